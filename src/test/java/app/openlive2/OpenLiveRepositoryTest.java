/*
 * Checks that OpenLiveRepository's two list calls reach the stub server with the exam type stored
 * through CourseHelper, and that their answer comes back through a ResultCallback. A small
 * recording callback notes which path fired and always sets done, so each test can wait on that
 * flag with idleUntil before it asserts. The first test stores exam type 1 and reads today's list
 * and then the coming list on one repository. The second test stores type 3 and expects the empty
 * path.
 */
package app.openlive2;

import static com.evdanix.openlive.http.OpenLiveApiTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.openlive.http.ResultCallback;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import common.CourseHelper;

/**
 * The open-class lists (the open-class home asks OpenLiveRepository): today's and the coming
 * classes of the current exam type come from the server; an exam type without classes reaches the
 * caller as onStart(), the "nothing found" signal.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLiveRepositoryTest extends ServerTest {

    /**
     * Records the outcome of one request. All four callback methods set done, so the wait ends
     * whichever path the repository takes.
     */
    private static final class Result implements ResultCallback<List<OpenLive>> {
        List<OpenLive> lives;
        boolean nothing;
        boolean done;

        @Override
        public void onStart() {
            // Only this path sets nothing. lives stays null here, which the empty-exam-type test
            // asserts.
            nothing = true;
            done = true;
        }

        @Override
        public void onFailure(int resCode) {
            done = true;
        }

        @Override
        public void onNetworkUnavailable() {
            done = true;
        }

        @Override
        public void onResult(List<OpenLive> result, boolean isCache) {
            lives = result;
            done = true;
        }
    }

    @Test
    public void todayAndComingClassesOfTheExamType() throws Exception {
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        OpenLiveRepository repository = new OpenLiveRepository();

        Result today = new Result();
        repository.findToday(today);
        idleUntil(() -> today.done);
        assertEquals(2, today.lives.size());
        assertTrue(titles(today.lives).contains("会计要素精讲公开课"));
        // The stub server keeps the last request per path, so its skuId of "1" shows that the exam
        // type stored above was sent.
        assertEquals("1", StubServer.get().lastRequest("live/findToday").param("skuId"));

        Result coming = new Result();
        repository.findRecent(coming);
        idleUntil(() -> coming.done);
        assertEquals(1, coming.lives.size());
        assertEquals("考前冲刺串讲", coming.lives.get(0).getTitle());
        // The test passes no day itself, so the "7" must come from findRecent.
        assertEquals("7", StubServer.get().lastRequest("live/findRecent").param("day"));
    }

    @Test
    public void examTypeWithoutClassesEndsInOnStart() throws Exception {
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 3);
        Result today = new Result();
        new OpenLiveRepository().findToday(today);
        idleUntil(() -> today.done);

        assertTrue(today.nothing);
        assertNull(today.lives);
    }
}
