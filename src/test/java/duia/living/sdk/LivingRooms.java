package duia.living.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.openlive.bean.OpenLive;
import com.evdanix.qbankapp.appqbank.ui.course.AQbankCourseRightFragment;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.qbank.StartedActivities;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.live.jump.OpenLiveJumper;
import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

/**
 * The live room and the replay as the open-class list opens them (the set-up of LivingActivityTest
 * and RecordActivityTest): user 1001 on wifi taps open class 801, which is on air in CC room
 * cc801, or open class 804, which has ended and has a CC record.
 */
public final class LivingRooms {

    /** The rooms a test entered: the chat's timer of a room that stays open would lay it out in later tests. */
    private static final List<ActivityController<?>> ENTERED = new ArrayList<>();

    private LivingRooms() {
    }

    /** Leaves the rooms the test entered and did not leave. */
    public static void leaveAll() {
        for (ActivityController<?> room : ENTERED) {
            if (!room.get().isDestroyed()) {
                room.pause().stop().destroy();
            }
        }
        ENTERED.clear();
        // a login result a room shows 3 s after its resume goes too, with the rooms' tasks still waiting: such a task
        // would find its room's screen destroyed (a sign-in of the next test sets the login result again)
        duia.living.sdk.core.helper.jump.LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = -1;
        duia.living.sdk.core.helper.common.ThreadPoolHelper.Companion.getInstance().schedule().getQueue().clear();
    }

    public static ActivityController<LivingActivity> enterOpenClassRoom() throws Exception {
        return enterOpenClassRoom(null);
    }

    /** Open class 801's room, its teacher the given user (9801 is the teacher the server keeps its gifts for). */
    public static ActivityController<LivingActivity> enterOpenClassRoom(String teacherId) throws Exception {
        NetworkInfo wifi = onWifiAs1001();
        DWLive.broadcast("cc801", "http://live.example/cc801.flv");
        OpenLive live = new OpenLive();
        live.setId(801);
        live.setStates(1);
        live.setTitle("会计要素精讲公开课");
        live.setTeacherName("李老师");
        live.setAuthorityUserId(teacherId);
        live.setLiveId("L801");
        live.setCcliveId("cc801");
        live.setOperatorCompany(1);
        StartedActivities.clear();
        OpenLiveJumper.INSTANCE.jump(live);
        return openOnWifi(LivingActivity.class, wifi, 10);
    }

    /**
     * The room of today's lesson 9102 of class 401 (Gensee room gs9102), as the class list opens it for
     * student 501, 学员小明 (user 1001), on wifi.
     */
    public static ActivityController<LivingActivity> enterClassLessonRoom() throws Exception {
        NetworkInfo wifi = onWifiWithExamTypes();
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setStudentId(501);
        user.setUsername("学员小明");
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        // Today's lesson 9102 of the student's class 401 is live: the class list opens its room.
        ClassListBean classBean = new ClassListBean();
        classBean.setClassId(401);
        classBean.setSkuId(1);
        classBean.setClassStudentId(9001);
        classBean.setClassTypeId(71);
        classBean.setClassTypeTitle("初级会计 全程班");
        classBean.setTodayCourseId(9102);
        CourseExtraInfoBean extra = new CourseExtraInfoBean();
        extra.setLiveRoomId("gs9102");
        extra.setType(2);
        extra.setTeacherName("王老师");
        extra.setStartTime("19:00");
        extra.setEndTime("21:00");
        extra.setScheduleLectureName("第二讲");
        new AQbankCourseRightFragment().showClassInfo(classBean, extra);
        return openOnWifi(LivingActivity.class, wifi, 10);
    }

    public static ActivityController<RecordActivity> replayEndedOpenClass() throws Exception {
        NetworkInfo wifi = onWifiAs1001();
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
        StartedActivities.clear();
        OpenLiveJumper.INSTANCE.jump(live);
        return openOnWifi(RecordActivity.class, wifi, 40);
    }

    /** The screen the app started, of the given class, told by the system that wifi is up. */
    public static <T extends Activity> ActivityController<T> openOnWifi(Class<T> type, NetworkInfo wifi, int idles)
            throws InterruptedException {
        Intent started = StartedActivities.next();
        assertNotNull(started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
        ENTERED.add(screen);
        screen.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        idle(idles);
        return screen;
    }

    /** User 1001 on wifi, with the exam types the launcher cached (as a class's lesson is opened). */
    public static NetworkInfo onWifiWithExamTypes() throws InterruptedException {
        NetworkInfo wifi = onWifiAs1001();
        BigMainBean sku = new BigMainBean();
        sku.setSkuId(1);
        sku.setSkuName("初级会计");
        SkuCacheUtils.saveMainList(RuntimeEnvironment.getApplication(), Collections.singletonList(sku));
        return wifi;
    }

    private static NetworkInfo onWifiAs1001() throws InterruptedException {
        // An earlier room's stream end is posted to the main thread late: let it land before this room opens.
        idle(8);
        Application app = RuntimeEnvironment.getApplication();
        CourseHelper.setSkuId(app, 1);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setUsername("学员1001");
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        return wifi;
    }

    public static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Waits out the one-second guard the room's buttons keep against double taps. */
    public static void nextTap() throws InterruptedException {
        Thread.sleep(1100);
        idle(2);
    }

    /** Lets the given time pass on the main looper's clock (timers, delayed posts). */
    public static void pass(Duration time) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        idle(4);
    }

    /** The device turns: the configuration the room's views read changes. */
    public static void setOrientation(int orientation) {
        android.content.res.Resources resources = com.evdanix.tool_core.helper.ApplicationHolder.getApplication().getResources();
        android.content.res.Configuration config = new android.content.res.Configuration(resources.getConfiguration());
        config.orientation = orientation;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The dialog of the given type the screen shows, or null. */
    public static <T> T shownDialog(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The text of the given TextView of a list item or dialog. */
    public static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The room's bottom-menu view whose function is the given one ("quiz", ...), or null. */
    public static View withFunction(View v, String function) {
        if (function.equals(v.getTag(R.id.bottom_function))) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = withFunction(((android.view.ViewGroup) v).getChildAt(i), function);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static boolean holdsText(View v, String text) {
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
