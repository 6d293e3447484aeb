package live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.net.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.callback.DataCallback;

/**
 * The open-class booking count as the open-class screens ask it through the live repository: the
 * server counts the bookings of that class; an unknown class reaches the caller as "no answer".
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRepositoryTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
        LocalServer.install();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** What reached the callback: the count, or "failed". */
    private static String await(AtomicReference<String> ref) throws Exception {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return ref.get();
    }

    private static DataCallback<String> into(final AtomicReference<String> ref) {
        return new DataCallback<String>() {
            @Override
            public void noDataCallBack(int page, boolean isFirstPage) {
                ref.set("no data");
            }

            @Override
            public void noNetCallBack(int page, boolean isFirstPage) {
                ref.set("failed");
            }

            @Override
            public void successCallBack(String data, int page, boolean isFirstPage) {
                ref.set(data);
            }
        };
    }

    @Test
    public void bookingCountOfAnOpenClassComesFromTheServer() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        LiveRepository.subscribeLiveCount(801, 1, into(got));
        assertEquals("12", await(got));
        assertTrue(StubServer.get().lastRequest("live/getSubscribeNum") != null);
    }

    @Test
    public void unknownClassReachesTheCallerAsFailed() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        LiveRepository.subscribeLiveCount(999999, 1, into(got));
        assertEquals("failed", await(got));
    }
}
