package com.evdanix.cyleria.ui_new.course_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.cyleria.ui_new.rollcard.view.RollForClassActivity;
import com.evdanix.cyleria.view.RatingBarView;
import com.evdanix.cyleria.ui_new.course_home.presenter.CourseHomePresenter;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.view.wheelview.WheelView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The class home as the class list opens a live class (the frame helper's sys_course_home scheme): its title is the
 * class's type and number, and it takes the class's dates from the server by the student's class. A student whose
 * roll card is not filled is sent to the roll card; once it is saved, the course entry opens the course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeActivityTest extends ServerTest {

    /** The class homes a test opened: they are left as it ends (a late answer would lay them out as the next test sets up). */
    private final java.util.List<ActivityController<CourseHomeActivity>> homes = new java.util.ArrayList<>();

    private CourseHomeActivity open(Intent intent) {
        ActivityController<CourseHomeActivity> home = Robolectric.buildActivity(CourseHomeActivity.class, intent).setup();
        homes.add(home);
        return home.get();
    }

    @After
    public void signOut() {
        for (ActivityController<CourseHomeActivity> home : homes) {
            if (!home.get().isDestroyed()) home.pause().stop().destroy();
        }
        ClassListFiltHelper.getInstance().setIsRollFill(-1);
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
    }

    /**
     * Signs user 1001 in and gives the scheme intent the frame helper's jumpSysCourseHomeActivity starts
     * for the student's class 401 of the given type (the app holder may keep an earlier test's
     * application, so the intent is made here, not caught); the intent opens the given screen.
     */
    static Intent openClass401(int scheme, int type, Class<?> screen) {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        // the student id a sign-in gives (else the class home fetches it, and an answer still on its way as the test ends
        // lands on the next test's user)
        user.setStudentId(501);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        ClassListBean bean = new ClassListBean();
        bean.setClassId(401);
        bean.setSkuId(1);
        bean.setClassStudentId(9001);
        bean.setType(type);
        bean.setClassTypeTitle("初级会计 全程班");
        bean.setClassNo("KJ2026-01");
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        Intent intent = SchemeHelper.createSchemeIntent(scheme, bundle);
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void showsTheClassAndItsDatesFromTheServer() throws Exception {
        Intent intent = openClass401(61554, 0, CourseHomeActivity.class);
        CourseHomeActivity activity = open(intent);
        assertEquals("初级会计 全程班", ((TextView) activity.findViewById(R.id.tv_title_name_fl)).getText().toString());
        assertEquals("KJ2026-01", ((TextView) activity.findViewById(R.id.tv_title_num)).getText().toString());
        CourseHomePresenter presenter = ReflectionHelpers.getField(activity, "presenter");
        idleUntil(() -> presenter.getClassShortInfo() != null);
        assertEquals("初级会计 2026 春季班", presenter.getClassShortInfo().getClassName());
    }

    @Test
    public void serviceAnchorFoldsTheHeaderAway() throws Exception {
        Intent intent = openClass401(61554, 0, CourseHomeActivity.class);
        CourseHomeActivity activity = open(intent);
        com.google.android.material.appbar.AppBarLayout header = activity.findViewById(R.id.abl_course_home);
        assertTrue(header.getTotalScrollRange() > 0);

        activity.findViewById(R.id.tv_title_anchor_3).performClick();
        idle();
        assertEquals(-header.getTotalScrollRange(), header.getTop());
    }

    /** The course entry, once the class home's list has scrolled to the row that holds it. */
    private static android.view.View courseEntry(CourseHomeActivity home) {
        return entry(home, R.id.v_main_course_bg);
    }

    /** The entry of the given id, once the class home's list has scrolled to the row that holds it. */
    private static android.view.View entry(CourseHomeActivity home, int id) {
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.rlv_course_home);
        for (int i = 0; home.findViewById(id) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layOut(list);
        }
        return home.findViewById(id);
    }

    /** Picks the given row of the shown picker (row 0 is "请选择") and confirms it. */
    private static void pick(int row) throws Exception {
        Dialog[] picker = new Dialog[1];
        idleUntil(() -> (picker[0] = shownDialogWith(R.id.wheel_first)) != null);
        WheelView wheel = picker[0].findViewById(R.id.wheel_first);
        wheel.setValue(row);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, row);
        picker[0].findViewById(R.id.iv_sure).performClick();
    }

    /** The class mock's courseware: a tap adds it to the offline cache; once it is downloaded, the next tap opens it and adds nothing. */
    @Test
    public void mockCoursewareOpensOnceDownloaded() throws Exception {
        app.download.CoursewareDownloaderTest.onWifi(RuntimeEnvironment.getApplication());
        ClassListBean bean = signInToRunningClass();
        // the student has filled the roll card (else each tap on the class home asks for it)
        addRollCard();
        com.evdanix.textdown.dao.TextDownBeanDao dao = database.DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        org.greenrobot.greendao.query.QueryBuilder<com.evdanix.textdown.TextDownBean> rows = dao.queryBuilder().where(
                com.evdanix.textdown.dao.TextDownBeanDao.Properties.CourseId.eq(8804), com.evdanix.textdown.dao.TextDownBeanDao.Properties.DownType.eq(2));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseHomeActivity.class);
            intent.putExtra("classId", bean.getClassId());
            intent.putExtra("classBean", bean);
            CourseHomeActivity home = open(intent);
            CourseHomePresenter presenter = ReflectionHelpers.getField(home, "presenter");
            idleUntil(() -> presenter.getMockExamBean() != null && ClassListFiltHelper.getInstance().getIsRollFill() == 1
                    && ReflectionHelpers.getField(presenter, "filtStatusBean") != null);

            // the mock's block gives its exam's start and the time its report opens, the exam's end
            entry(home, R.id.v_mock_video_1);
            assertEquals("09:00", ((TextView) home.findViewById(R.id.tv_mock_exam_time_1)).getText().toString());
            assertEquals("11:00", ((TextView) home.findViewById(R.id.tv_mock_exam_time_2)).getText().toString());
            // and its teacher's live review, not begun
            assertEquals("19:00", ((TextView) home.findViewById(R.id.tv_mock_video_time_1)).getText().toString());
            assertEquals("未开始", ((TextView) home.findViewById(R.id.tv_mock_video_2)).getText().toString());

            // the file is served once the class home has looked up the row the tap added (over a network the lookup
            // comes first; the local server, holding its store, waits for it)
            synchronized (StubServer.get().store()) {
                entry(home, R.id.v_mock_video_1).performClick();
                idleUntil(() -> presenter.getTextDownBean(2) != null);
            }
            idleUntil(() -> presenter.getTextDownBean(2).getDownState() == 1);
            Thread.sleep(1000);
            entry(home, R.id.v_mock_video_1).performClick();
            idle();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(com.evdanix.mock.view.OpenTextActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(1, rows.list().size());
            assertEquals(rows.list().get(0).getFilePath(), opened.getStringExtra("filePath"));
        } finally {
            // the card goes, with what the class home kept of it (in the prefs of the Application the helpers hold)
            StubServer.get().store().remove("studentRecords", 503);
            com.evdanix.tool_core.helper.ApplicationHolder.getApplication().getSharedPreferences("cyleria_class_prefs", 0).edit().clear().commit();
            dao.deleteInTx(rows.list());
        }
    }

    @Test
    public void courseEntryOpensOnceTheRollCardIsSaved() throws Exception {
        ClassListBean bean = signInToRunningClass();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseHomeActivity.class);
        intent.putExtra("classId", bean.getClassId());
        intent.putExtra("classBean", bean);
        CourseHomeActivity home = open(intent);

        // the student of class 402 has no roll card yet: the course entry asks for it
        idleUntil(() -> ClassListFiltHelper.getInstance().getIsRollFill() == 0);
        courseEntry(home).performClick();
        Dialog[] tip = new Dialog[1];
        idleUntil(() -> (tip[0] = shownDialogWith(R.id.tv_action_right)) != null);
        assertEquals("学籍信息未完善", ((TextView) tip[0].findViewById(R.id.tv_title)).getText().toString());
        tip[0].findViewById(R.id.tv_action_right).performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(RollForClassActivity.class.getName(), card.getComponent().getClassName());

        RollForClassActivity roll = Robolectric.buildActivity(RollForClassActivity.class, card).setup().get();
        ((EditText) roll.findViewById(R.id.et_name)).setText("赵小刚");
        roll.findViewById(R.id.bg_basics).performClick();
        pick(1);
        assertEquals("零基础", ((TextView) roll.findViewById(R.id.et_basics)).getText().toString());
        roll.findViewById(R.id.bg_recommend).performClick();
        pick(2);
        roll.findViewById(R.id.tv_save).performClick();
        idleUntil(roll::isFinishing);
        assertTrue("last toast: " + duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest.toast(), roll.isFinishing());
        assertEquals("1", StubServer.get().lastRequest("classStudentDetail/updateStudentInfo-V3").param("levelId"));

        // the entry takes one tap a second
        Thread.sleep(1000);
        courseEntry(home).performClick();
        idle();
        assertEquals(CourseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceFeedbackRatingIsKept() throws Exception {
        Store store = StubServer.get().store();
        JsonObject feedback = store.byId("serviceFeedbacks", 1);
        feedback.remove("shown");
        // the student filled the roll card before (the class home asks for it first); the other tests' student has not,
        // so the class home starts with no class flags kept and the roll state unknown (the run's flags are put back after)
        addRollCard();
        SharedPreferences flags = ApplicationHolder.getApplication().getSharedPreferences("cyleria_class_prefs", 0);
        Map<String, ?> kept = new HashMap<>(flags.getAll());
        flags.edit().clear().commit();
        ClassListFiltHelper.getInstance().setIsRollFill(-1);
        ClassListBean bean = signInToRunningClass();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseHomeActivity.class);
        intent.putExtra("classId", bean.getClassId());
        intent.putExtra("classBean", bean);
        ActivityController<CourseHomeActivity> home = Robolectric.buildActivity(CourseHomeActivity.class, intent).setup();
        try {
            // the class's notice comes first; once it is closed, the service's answer to the user's feedback asks for a rating
            Dialog[] rating = new Dialog[1];
            idleUntil(() -> {
                Dialog notice = shownDialogWith(R.id.iv_notice_close);
                if (notice != null) {
                    notice.findViewById(R.id.iv_notice_close).performClick();
                }
                return (rating[0] = shownDialogWith(R.id.tv_evaluation)) != null;
            });
            RatingBarView stars = rating[0].findViewById(R.id.rating_view);
            stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
            rating[0].findViewById(R.id.tv_evaluation).performClick();
            idleUntil(() -> feedback.has("praiseLevel"));
            assertEquals(1, feedback.get("evaluateStatus").getAsInt());
            assertEquals((int) stars.getmSelectedNumber(), feedback.get("praiseLevel").getAsInt());
        } finally {
            home.pause().stop().destroy();
            store.remove("studentRecords", 503);
            SharedPreferences.Editor restore = flags.edit().clear();
            kept.forEach((k, v) -> {
                if (v instanceof Integer) restore.putInt(k, (Integer) v);
                if (v instanceof Boolean) restore.putBoolean(k, (Boolean) v);
            });
            restore.commit();
        }
    }

    /**
     * The class's services: the points centre opens the main screen's points tab; a closed service
     * tells why; a class not held in the small-class room offers no device check, though the server
     * hides no service.
     */
    @Test
    public void serviceEntriesOpenThePointsTabOrTellWhyTheyAreClosed() throws Exception {
        ClassListBean bean = signInToRunningClass();
        // the question bank home found the exam type's points shop
        com.blankj.utilcode.util.SPUtils.getInstance("qbank-setting").put("sp_qbank_have_integral_shop", true);
        addRollCard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseHomeActivity.class);
        intent.putExtra("classId", bean.getClassId());
        intent.putExtra("classBean", bean);
        try {
            CourseHomeActivity home = open(intent);
            CourseHomePresenter presenter = ReflectionHelpers.getField(home, "presenter");
            idleUntil(() -> ClassListFiltHelper.getInstance().getIsRollFill() == 1
                    && ReflectionHelpers.getField(presenter, "filtStatusBean") != null
                    && ReflectionHelpers.getField(presenter, "mServiceAndStatusBean") != null);
            androidx.recyclerview.widget.RecyclerView services = (androidx.recyclerview.widget.RecyclerView) entry(home, R.id.rlv_service_subject);
            layOut(services);
            assertTrue(serviceEntry(services, "投诉建议") != null);
            assertEquals(null, serviceEntry(services, "设备检测"));

            serviceEntry(services, "积分中心").performClick();
            idle();
            Intent main = com.evdanix.qbank.StartedActivities.next();
            assertEquals(com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals("tag_tab_integral", org.greenrobot.eventbus.EventBus.getDefault()
                    .removeStickyEvent(com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent.class).mTabTag);

            Thread.sleep(1000);
            serviceEntry(services, "关闭班级").performClick();
            idle();
            assertEquals("开课期间不可关闭班级", duia.duiaapp.login.ui.userlogin.login.view.AccountLoginActivityTest.toast());
        } finally {
            StubServer.get().store().remove("studentRecords", 503);
            ApplicationHolder.getApplication().getSharedPreferences("cyleria_class_prefs", 0).edit().clear().commit();
            com.blankj.utilcode.util.SPUtils.getInstance("qbank-setting").remove("sp_qbank_have_integral_shop");
        }
    }

    /** The roll card of user 1003's student 503, as the roll card screen saves it (remove it by id 503 after). */
    private static void addRollCard() {
        JsonObject card = new JsonObject();
        card.addProperty("id", 503);
        card.addProperty("name", "赵小刚");
        card.addProperty("sid", "S2027000503");
        StubServer.get().store().add("studentRecords", card);
    }

    private static android.view.View serviceEntry(androidx.recyclerview.widget.RecyclerView services, String name) {
        for (int i = 0; i < services.getChildCount(); i++) {
            if (viewWithText(services.getChildAt(i), name) != null) {
                return services.getChildAt(i).findViewById(R.id.v_service_replace);
            }
        }
        return null;
    }
}
