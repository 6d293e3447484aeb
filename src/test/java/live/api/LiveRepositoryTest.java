package live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.DataCallback;

/**
 * The open-class booking count (the open-class page asks LiveRepository for it): the server's
 * count of the class comes to the callback as text; a class the server does not know ends in the
 * "no network" branch.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRepositoryTest extends ServerTest {

    private static final class Result implements DataCallback<String> {
        String data;
        boolean failed;
        boolean done;

        @Override
        public void noDataCallBack(int page, boolean isFirstPage) {
            done = true;
        }

        @Override
        public void noNetCallBack(int page, boolean isFirstPage) {
            failed = true;
            done = true;
        }

        @Override
        public void successCallBack(String data, int page, boolean isFirstPage) {
            this.data = data;
            done = true;
        }
    }

    @Test
    public void bookingCountOfAnOpenClassComesFromTheServer() throws Exception {
        Result result = new Result();
        LiveRepository.subscribeLiveCount(801, 1, result);
        idleUntil(() -> result.done);

        assertEquals("12", result.data);
        assertEquals("801", StubServer.get().lastRequest("live/getSubscribeNum").param("liveCourseId"));
    }

    @Test
    public void unknownClassEndsInTheNoNetworkBranch() throws Exception {
        Result result = new Result();
        LiveRepository.subscribeLiveCount(999999, 1, result);
        idleUntil(() -> result.done);

        assertTrue(result.failed);
        assertNull(result.data);
    }
}
