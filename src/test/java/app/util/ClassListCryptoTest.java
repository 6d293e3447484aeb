package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import util.PreferenceUtils;

/**
 * The "my classes" lists are cached on the device ciphered; the list screens read them back when
 * offline. Each list (current, work, past) has its own slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassListCryptoTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // the slots start empty (the preference files stay cached for the run, with the lists earlier screens kept)
        ClassListCrypto.clearClassLists(app);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void aSavedListReadsBackAndIsNotStoredInPlainText() {
        String json = "[{\"classId\":12,\"className\":\"会计实务精讲班\"}]";

        ClassListCrypto.saveClassList(app, json, "_work");

        assertEquals(json, ClassListCrypto.getClassList(app, "_work"));
        String stored = PreferenceUtils.getStringWithDefault(app, "des_lg", "des_class_list_work", null);
        assertNotNull(stored);
        assertNotEquals(json, stored);
        assertNull("another slot stays empty", ClassListCrypto.getClassList(app, "_past"));
    }

    @Test
    public void clearingEmptiesAllThreeSlots() {
        ClassListCrypto.saveClassList(app, "[1]", "");
        ClassListCrypto.saveClassList(app, "[2]", "_work");
        ClassListCrypto.saveClassList(app, "[3]", "_past");

        ClassListCrypto.clearClassLists(app);

        assertNull(ClassListCrypto.getClassList(app, ""));
        assertNull(ClassListCrypto.getClassList(app, "_work"));
        assertNull(ClassListCrypto.getClassList(app, "_past"));
    }

    @Test
    public void aDamagedCacheReadsAsNoList() {
        PreferenceUtils.putString5(app, "des_lg", "des_class_list", "bm90IGNpcGhlcmVk");

        assertNull(ClassListCrypto.getClassList(app, ""));
    }
}
