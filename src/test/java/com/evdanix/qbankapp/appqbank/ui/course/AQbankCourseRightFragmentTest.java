package com.evdanix.qbankapp.appqbank.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.ui_new.course_home.CourseHomeActivity;
import com.evdanix.cyleria.ui_new.rollcard.view.RollForClassActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.qbank.StartedActivities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.living.play.view.LivingActivity;

/**
 * The course tab's second page (the student's classes): for a student of a running class it asks
 * the server for the student's classes and lists them; a class whose lesson is on air opens its live room, and a
 * class's 进班学习 opens its class home, which asks the student for the roll card first.
 */
@RunWith(RobolectricTestRunner.class)
public class AQbankCourseRightFragmentTest extends ServerTest {

    private ActivityController<AQbankMainActivity> mainScreen;

    private ActivityController<CourseHomeActivity> classHome;

    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        if (classHome != null) {
            classHome.pause().stop().destroy();
            ClassListFiltHelper.getInstance().setIsRollFill(-1);
        }
        LoginUserInfoHelper.getInstance().resetUserInfo();
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        StubServer.get().store().logout(1003);
        StubServer.get().store().logout(1005);
    }

    @Test
    public void classesPageListsTheStudentsClasses() throws Exception {
        // the running class's lesson of today is on all day; its student signs in
        Store store = StubServer.get().store();
        JsonObject today = store.byId("classLessons", 7202);
        today.addProperty("startTime", "00:00");
        today.addProperty("endTime", "23:59");
        RecyclerView classes = openClassesPage("13800000003", "gang789");

        // The class's lesson of today is on air: its row's "正在直播" opens the lesson's live room.
        layOut(classes);
        View live = viewWithText(classes, "正在直播");
        assertNotNull(live);
        StartedActivities.clear();
        live.performClick();
        idleUntil(() -> StubServer.get().lastRequest("classes/course/extraInfo") != null);
        idle();
        assertEquals("7202", StubServer.get().lastRequest("classes/course/extraInfo").param("courseId", ""));
        android.content.Intent started = StartedActivities.next();
        assertNotNull(started);
        assertEquals(LivingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lr7202", LVDataTransfer.getInstance().getLvData().liveId);
        // the lesson is a Gensee lesson: the room plays it with Gensee
        assertEquals(PlayTypeUtils.playType.GenseeOnLine, PlayTypeUtils.PlayType());
    }

    @Test
    public void aClassWhoseLessonOfTodayEndedNamesItsNextLesson() throws Exception {
        // the running class's lesson of today has ended (it took no time at midnight); its next is 会计要素, in a week
        JsonObject today = StubServer.get().store().byId("classLessons", 7202);
        today.addProperty("startTime", "00:00");
        today.addProperty("endTime", "00:00");
        RecyclerView classes = openClassesPage("13800000003", "gang789");
        layOut(classes);
        assertNotNull(viewWithText(classes, "会计要素   19:00-21:00"));
    }

    @Test
    public void aMockOnAirTodayOpensItsLiveRoom() throws Exception {
        // the course today of user 1005's class is the class mock 8803's live (all day)
        RecyclerView classes = openClassesPage("13800000005", "wei555");
        layOut(classes);
        View live = viewWithText(classes, "正在直播");
        assertNotNull(live);
        StartedActivities.clear();
        live.performClick();
        idleUntil(() -> StubServer.get().lastRequest("classes/getMockPlay") != null);
        idle();
        assertEquals("8803", StubServer.get().lastRequest("classes/getMockPlay").param("mockId"));
        android.content.Intent started = StartedActivities.next();
        assertNotNull(started);
        assertEquals(LivingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g8803", LVDataTransfer.getInstance().getLvData().liveId);
    }

    @Test
    public void enteringTheRunningClassOpensItsClassHome() throws Exception {
        // user 1003's class 404 (初级会计 全程班) is a class with a class home; the user's class 402 is a special course
        RecyclerView classes = openClassesPage("13800000003", "gang789");
        layOut(classes);
        View enter = null;
        for (int i = 0; i < classes.getChildCount(); i++) {
            if (viewWithText(classes.getChildAt(i), "初级会计 全程班") != null) {
                enter = viewWithText(classes.getChildAt(i), "进班学习");
            }
        }
        assertNotNull(enter);
        StartedActivities.clear();
        enter.performClick();
        idle();
        android.content.Intent started = StartedActivities.next();
        assertNotNull(started);
        assertEquals(CourseHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(404, started.getIntExtra("classId", 0));
        // the student's live period comes with the class: it has not ended
        ClassListBean bean = started.getParcelableExtra("classBean");
        assertTrue(bean.getClassStudentStopTime() > System.currentTimeMillis());

        // the class home's first tip is the roll card the student has not filled (its agreement is signed: no 课程未激活),
        // and the tip's 立即前往 opens the roll card (the class flags an earlier test kept for the student go first)
        ApplicationHolder.getApplication().getSharedPreferences("cyleria_class_prefs", 0).edit().clear().commit();
        ClassListFiltHelper.getInstance().setIsRollFill(-1);
        classHome = Robolectric.buildActivity(CourseHomeActivity.class, started).setup();
        // its service line names the day the class's live lessons end and the end of the student's service
        TextView service = classHome.get().findViewById(com.evdanix.cyleria.R.id.tv_title_tip);
        idleUntil(() -> service.getText().toString().startsWith("直播课至"));
        assertEquals("直播课至2027.09.30结课，重修服务期至2027.09.30", service.getText().toString());
        Dialog[] tip = new Dialog[1];
        idleUntil(() -> (tip[0] = shownDialogWith(com.evdanix.cyleria.R.id.tv_action_right)) != null);
        assertEquals("学籍信息未完善", ((TextView) tip[0].findViewById(com.evdanix.cyleria.R.id.tv_title)).getText().toString());
        tip[0].findViewById(com.evdanix.cyleria.R.id.tv_action_right).performClick();
        assertEquals(RollForClassActivity.class.getName(),
                shadowOf(classHome.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The course views' pull-down header, laid out: its loading circle sits below the arrow and draws there. */
    @Test
    public void refreshHeaderPutsItsLoadingCircleBelowTheArrow() {
        com.evdanix.qbankapp.appqbank.ui.course.view.RefreshHeaderNewView header =
                new com.evdanix.qbankapp.appqbank.ui.course.view.RefreshHeaderNewView(ApplicationHolder.getApplication());
        layOut(header);
        View arrow = header.findViewById(R.id.ai_dv_refresh_state);
        View loading = header.findViewById(R.id.ai_crv_refresh_load);
        assertTrue(loading.getTop() + " < " + arrow.getBottom(), loading.getTop() >= arrow.getBottom());
        header.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 400, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Signs the student in (the main screen checks the login with the server) and gives the course tab's class list. */
    private RecyclerView openClassesPage(String mobile, String password) throws Exception {
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login(mobile, password)), UserInfoEntity.class));
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        // the exam type the student picked (classes of other types are not listed)
        loadClassListOfSku1();
        mainScreen = MainScreen.open();
        AQbankMainActivity activity = mainScreen.get();
        activity.findViewById(R.id.aqbank_main_tab_ll_course).performClick();
        Fragment[] course = new Fragment[1];
        idleUntil(() -> (course[0] = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_course")) != null
                && course[0].getView() != null);
        ViewPager pages = course[0].getView().findViewById(R.id.vp_course);
        pages.setCurrentItem(1);
        AQbankCourseRightFragment[] right = new AQbankCourseRightFragment[1];
        idleUntil(() -> {
            for (Fragment f : course[0].getChildFragmentManager().getFragments()) {
                if (f instanceof AQbankCourseRightFragment && f.getView() != null) {
                    right[0] = (AQbankCourseRightFragment) f;
                }
            }
            return right[0] != null;
        });
        assertNotNull(right[0]);
        RecyclerView classes = right[0].getView().findViewById(R.id.rlv_ai_comm_list_data);
        idleUntil(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() > 0);
        assertTrue(classes.getAdapter() != null && classes.getAdapter().getItemCount() > 0);
        return classes;
    }
}
