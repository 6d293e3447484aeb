package duia.living.sdk.core.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;


import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;


import app.live.jump.OpenLiveJumper;
import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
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
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setUsername("学员1001");
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        // Open class 801 is on air.
        DWLive.broadcast("cc801", "http://live.example/cc801.flv");
        OpenLive live = new OpenLive();
        live.setId(801);
        live.setStates(1);
        live.setTitle("会计要素精讲公开课");
        live.setTeacherName("李老师");
        live.setLiveId("L801");
        live.setCcliveId("cc801");
        live.setOperatorCompany(1);
        OpenLiveJumper.INSTANCE.jump(live);
        Intent started = StartedActivities.next();
        assertNotNull(started);
        LivingActivity activity = Robolectric.buildActivity(LivingActivity.class, started).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        int[] turns = {0};
        idleUntil(() -> ++turns[0] > 10);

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
