package duia.living.sdk.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.living.sdk.LivingRooms;
import duia.living.sdk.R;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * Sharing an open class's live room: the room's share button opens the share panel, and QQ sends
 * the share through the live SDK's broadcast to the app, which shares the server's open-class texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingShareTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void sharesTheOpenClassToQq() throws Exception {
        // Open class 801 is on air.
        LivingActivity activity = LivingRooms.enterOpenClassRoom().get();

        // The room's share button opens the share panel; the student picks QQ.
        long tasksBefore = taskReports();
        activity.findViewById(R.id.living_share).performClick();
        idleUntil(() -> activity.findViewById(R.id.tv_share_qq_p) != null);
        View qq = activity.findViewById(R.id.tv_share_qq_p);
        assertNotNull(qq);
        qq.performClick();
        // The app's receiver asks for the open class's live share texts and shares them; sharing
        // counts as the student's share task.
        idleUntil(() -> StubServer.get().lastRequest("appShare/findCommonShareList") != null);
        assertEquals("11", StubServer.get().lastRequest("appShare/findCommonShareList").param("shareTypeId", ""));
        idleUntil(() -> taskReports() > tasksBefore);
        assertTrue(taskReports() > tasksBefore);
        assertTrue(StubServer.get().store().taskDone(1001, 4));
        activity.finish();
    }

    /** The student's share-task reports the server got so far. */
    private static long taskReports() {
        return StubServer.get().requests().stream()
                .filter(r -> r.path().endsWith("integral/task/complete") && "4".equals(r.param("taskId", ""))).count();
    }
}
