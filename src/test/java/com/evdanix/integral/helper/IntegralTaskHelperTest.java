package com.evdanix.integral.helper;

import static org.junit.Assert.assertEquals;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralCheckTaskListener;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A points task done as the live room reports it (task 4, sharing): the app's task check completes it
 * on the server stand-in and the user's points grow by the task's award.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralTaskHelperTest extends ServerTest {

    @After
    public void logout() {
        signOut1001();
    }

    @Test
    public void doneTaskAddsItsPoints() throws Exception {
        Store store = StubServer.get().store();
        signIn1001();
        int before = store.points(1001);
        AtomicReference<String> result = new AtomicReference<>();
        IntegralAExportHelper.getInstance().checkCompleteTask(4, new IntegralCheckTaskListener() {
            @Override
            public void onSuccess() {
                result.set("done");
            }

            @Override
            public void onError() {
                result.set("error");
            }
        });
        idleUntil(() -> result.get() != null);
        assertEquals("done", result.get());
        assertEquals(before + 8, store.points(1001));
    }
}
