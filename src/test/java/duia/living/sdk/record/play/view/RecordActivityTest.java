package duia.living.sdk.record.play.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import app.live.jump.OpenLiveJumper;
import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.R;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;

/**
 * An open class that has ended: its row opens the replay, which logs in to the class's record,
 * plays it, reports the watching to the statistics server, and pauses on the pause button.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
        LocalServer.install();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void replaysAnEndedOpenClassAndPauses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        // The device is on wifi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        // Open class 804 has ended (state 2) and has a CC record: its row opens the replay.
        OpenLive live = new OpenLive();
        live.setId(804);
        live.setStates(2);
        live.setTitle("真题解析回放");
        live.setTeacherName("赵老师");
        live.setLiveId("L804");
        live.setCcliveId("cc804");
        live.setRecordRoomId("r804");
        live.setCcPlaybackId("pb804");
        live.setOperatorCompany(1);
        OpenLiveJumper.INSTANCE.jump(live);
        Intent started = nextStartedActivity();
        assertNotNull(started);
        assertEquals(RecordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cc804", started.getStringExtra("record_playurl"));

        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class, started).setup().get();
        // Wifi is up: the replay logs in to the record and plays it.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        idle(40);
        DWReplayPlayer player = RecordCCKitControl.INSTANCE.getPlayer();
        assertTrue(player.isPlaying());
        assertEquals("赵老师", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        // Watching is reported to the statistics server for the open class.
        Request track = StubServer.get().lastRequest("track/v1/000000001/video");
        assertNotNull(track);
        String report = new String(Base64.getDecoder().decode(track.param("track", "")), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("\"publicCourseId\":\"804\""));

        // The pause button stops the replay.
        activity.findViewById(R.id.iv_record_playorpause).performClick();
        idle(4);
        assertFalse(player.isPlaying());
        activity.finish();
    }

    /**
     * The screen the app started. The live-class SDK starts it from the Application it keeps
     * (ApplicationHolder), which is an earlier test's when other tests ran first in this JVM.
     */
    private static Intent nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            ActivityThread thread = ReflectionHelpers.getField(ApplicationHolder.getApplication().getBaseContext(), "mMainThread");
            ShadowInstrumentation instrumentation = Shadow.extract(thread.getInstrumentation());
            intent = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
        }
        return intent;
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
