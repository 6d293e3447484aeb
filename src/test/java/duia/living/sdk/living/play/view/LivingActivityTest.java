package duia.living.sdk.living.play.view;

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
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.LocalServer;
import com.google.gson.JsonObject;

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

import java.util.Collections;
import java.util.List;

import app.live.jump.OpenLiveJumper;
import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * An open class that is on air: tapping "enter live" opens the live room, which logs in to the
 * room and plays the teacher's stream once the network is up, and a chat message passes the server's content check, goes to the
 * room and comes back into the room's chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {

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
        DWLive.broadcast("cc801", null);
    }

    @Test
    public void entersTheOpenClassRoomAndChats() throws Exception {
        LivingActivity activity = enterOpenClassRoom();
        assertTrue(LVDataTransfer.getInstance().getDataBean().successPlay);
        assertEquals("李老师", ((TextView) activity.findViewById(R.id.tv_teacher_name)).getText().toString());
        // The room's functions came from the exam type's own room configuration.
        assertEquals("1", StubServer.get().lastRequest("liveConfig/config").param("skuId", ""));

        EditText input = activity.findViewById(R.id.ev_input_chat);
        input.setText("老师讲得真清楚");
        activity.findViewById(R.id.iv_right_upsend).performClick();
        RecyclerView chat = activity.findViewById(R.id.rv_chat_content);
        for (int i = 0; i < 200 && chat.getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        List<JsonObject> checks = StubServer.get().store().all("livingChecks");
        JsonObject check = checks.get(checks.size() - 1);
        assertEquals("老师讲得真清楚", check.get("message").getAsString());
        assertEquals("0", check.get("verdict").getAsString());
        assertTrue(chat.getAdapter().getItemCount() > 0);
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        assertTrue(holdsText(chat, "学员1001: 老师讲得真清楚"));
        activity.finish();
    }

    /** A class's lesson of today: the class list opens its (Gensee) room, where the chat works too. */
    @Test
    public void entersAClassLessonRoomAndChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setUsername("学员1001");
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The exam types the launcher cached.
        BigMainBean sku = new BigMainBean();
        sku.setSkuId(1);
        sku.setSkuName("初级会计");
        SkuCacheUtils.saveMainList(app, Collections.singletonList(sku));

        // Today's lesson 9001 of class 1 is held in a Gensee room: the class list opens its room.
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("gs9001");
        extra.setType(2);
        extra.setTeacherName("王老师");
        extra.setStartTime("19:00");
        extra.setEndTime("21:00");
        extra.setScheduleLectureName("第一讲");
        LivingVodHelperProxy.toMNChapterLiving(1L, 9001, extra);
        Intent started = nextStartedActivity();
        assertNotNull(started);
        LivingActivity activity = Robolectric.buildActivity(LivingActivity.class, started).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        idle(10);
        EditText input = activity.findViewById(R.id.ev_input_chat);
        input.setText("老师好");
        activity.findViewById(R.id.iv_right_upsend).performClick();
        RecyclerView chat = activity.findViewById(R.id.rv_chat_content);
        for (int i = 0; i < 200 && chat.getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        // A class's room asks for the class-room configuration (room type 3).
        assertEquals("3", StubServer.get().lastRequest("liveConfig/config").param("roomType", ""));
        assertEquals("老师好", StubServer.get().lastRequest("verify/yunDunCheckMsg").param("message", ""));
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        assertTrue(holdsText(chat, "老师好"));
        activity.finish();
    }

    /** The room's score page (the exam type's room has "score"): the four marks go to the server once. */
    @Test
    public void ratesTheLessonOnTheScorePage() throws Exception {
        LivingActivity activity = enterOpenClassRoom();
        ((ViewPager) activity.findViewById(R.id.vp_bottom_layout)).setCurrentItem(1, false);
        idle(10);
        int[] bars = {R.id.lv_mark_score1, R.id.lv_mark_score2, R.id.lv_mark_score3, R.id.lv_mark_score4};
        for (int id : bars) {
            ((RatingBar) activity.findViewById(id)).setRating(4);
        }
        ((EditText) activity.findViewById(R.id.lv_mark_comment)).setText("讲得很清楚");
        activity.findViewById(R.id.lv_mark_submit).performClick();
        for (int i = 0; i < 200 && StubServer.get().store().where("livingCourseGrades", "userId", 1001L).isEmpty(); i++) {
            idle(1);
        }
        idle(4);
        JsonObject grade = StubServer.get().store().where("livingCourseGrades", "userId", 1001L).get(0);
        assertEquals(801, grade.get("lessonId").getAsInt());
        assertEquals(16, grade.get("score").getAsInt());
        assertEquals("已评分：16分", ((TextView) activity.findViewById(R.id.lv_mark_state)).getText().toString());
        assertFalse(activity.findViewById(R.id.lv_mark_submit).isEnabled());
        activity.finish();
    }

    /** User 1001 taps "enter live" on open class 801, which is on air, on a device on wifi. */
    private static LivingActivity enterOpenClassRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setUsername("学员1001");
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        // The device is on wifi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);

        // Open class 801 of the exam type is on air (state 1): its teacher broadcasts in room cc801,
        // and its row opens the live room.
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
        Intent started = nextStartedActivity();
        assertNotNull(started);
        assertEquals(LivingActivity.class.getName(), started.getComponent().getClassName());

        LivingActivity activity = Robolectric.buildActivity(LivingActivity.class, started).setup().get();
        // The system tells the room's network receiver that wifi is up: the room logs in and plays
        // the teacher's stream.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        idle(10);
        return activity;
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

    private static boolean holdsText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (holdsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
