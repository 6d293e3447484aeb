package app.tormevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.evdanix.cyleria.dao.CourseBeanDao;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.TimerManager;

import app.popup.PuwManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * Opening a class's course list queues reminders for its lessons still to come: a silent tip and a
 * "上课提醒" entry per lesson, due the class's entry lead time (30 minutes for a non-big class)
 * before the lesson; lessons already begun get none.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassReminderTest extends ServerTest {

    private ActivityController<CourseActivity> screen;
    private Application utilsApp;

    /**
     * The reminder shows through the popup queue, one for the process: popups are allowed again and
     * the check timer an earlier test started on its own main looper (whose messages are gone) goes,
     * with the popups that went with that test's screens. The queue shows it over the top activity
     * the utility library tracks for the Application it was first asked for (in a whole run, an
     * earlier test's, with a screen such a test finished and kept): it tracks this test's, and the
     * earlier one again afterwards.
     */
    @Before
    public void restartPopupQueue() {
        utilsApp = Utils.getApp();
        Utils.init(RuntimeEnvironment.getApplication());
        PuwManager manager = PuwManager.getInstance();
        manager.allowShow();
        ReflectionHelpers.callInstanceMethod(manager, "cancelTimer");
        ReflectionHelpers.setField(manager, "lastShown", null);
        ReflectionHelpers.<List<?>>getField(manager, "queue").clear();
    }

    @After
    public void signOut() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
        LoginUserInfoHelper.getInstance().resetUserInfo();
        Utils.init(utilsApp);
    }

    @Test
    public void upcomingLessonsGetReminders() throws Exception {
        ClassListBean bean = signInToRunningClass();
        bean.setClassNo("KJ2027-01");
        openCourseList(bean);
        idleUntil(() -> reminder("7203") != null);

        TimeMangerEntity lesson = reminder("7203");
        assertEquals("上课提醒", lesson.getTitle());
        assertEquals("会计要素", lesson.getContent());
        assertEquals("19:00-21:00", lesson.getShowTime());
        assertEquals(30 * 60 * 1000L, lesson.getDelayedTime());
        assertFalse(lesson.isNoShowDialog());
        TimeMangerEntity tip = reminder("7203_tip");
        assertTrue(tip.isNoShowDialog());
        assertEquals(lesson.getRealTime(), tip.getRealTime());
        // the lesson of a week ago is over
        assertEquals(null, reminder("7201"));
    }

    /** The first reminder also gets its background job; run, the job raises the reminder, as the timer shows it, over the screen, and its 进入教室 opens the lesson's room. */
    @Test
    public void reminderJobIsScheduledAndRaisesTheReminder() throws Exception {
        ClassListBean bean = signInToRunningClass();
        openCourseList(bean);
        // the job backs up the first reminder due (today's lesson until its reminder is past)
        com.evernote.android.job.JobRequest[] job = new com.evernote.android.job.JobRequest[1];
        TimeMangerEntity[] first = new TimeMangerEntity[1];
        idleUntil(() -> reminder("7203") != null && (first[0] = firstDue()) != null
                && (job[0] = scheduledJob(first[0].getId())) != null);
        assertEquals(first[0].getContent(), job[0].getExtras().getString("time_content", null));

        // the job runs as the system runs it
        com.evernote.android.job.JobProxy.Common common = new com.evernote.android.job.JobProxy.Common(
                RuntimeEnvironment.getApplication(), new com.evernote.android.job.util.JobCat("test"), job[0].getJobId());
        assertEquals(com.evernote.android.job.Job.Result.SUCCESS,
                common.executeJobRequest(common.getPendingRequest(true, true), null));
        android.app.Dialog[] shown = new android.app.Dialog[1];
        idleUntil(() -> (shown[0] = shownDialogWith(com.evdanix.tool_core.R.id.tv_action)) != null);
        assertEquals("上课提醒", text(shown[0], com.evdanix.tool_core.R.id.tv_title));
        assertEquals(first[0].getContent(), text(shown[0], com.evdanix.tool_core.R.id.tv_content));
        assertEquals("19:00-21:00", text(shown[0], com.evdanix.tool_core.R.id.tv_time));
        // the heading, lesson and time span the dialog, 4/5 of the screen wide as the app's other centred dialogs
        // (the host's text is 1 px a character, so their lines cannot show a wrap here)
        int wide = (int) (RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f);
        for (int id : new int[]{com.evdanix.tool_core.R.id.tv_title, com.evdanix.tool_core.R.id.tv_content, com.evdanix.tool_core.R.id.tv_time}) {
            assertEquals(wide, shown[0].findViewById(id).getWidth());
        }

        // 进入教室 opens the lesson's room (the exam type picked at the first start names the room)
        com.evdanix.qbankapp.appqbank.bean.BigMainBean sku = new com.evdanix.qbankapp.appqbank.bean.BigMainBean();
        sku.setSkuId(1);
        com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils.saveMainList(RuntimeEnvironment.getApplication(), Collections.singletonList(sku));
        StartedActivities.clear();
        shown[0].findViewById(com.evdanix.tool_core.R.id.tv_action).performClick();
        Intent[] room = new Intent[1];
        idleUntil(() -> (room[0] = StartedActivities.next()) != null);
        assertEquals(duia.living.sdk.living.play.view.LivingActivity.class.getName(), room[0].getComponent().getClassName());
    }

    /** The reminder over the screen keeps its lesson, time and close mark when the screen turns. */
    @Test
    public void reminderKeepsItsLessonWhenTheScreenTurns() throws Exception {
        ClassListBean bean = signInToRunningClass();
        openCourseList(bean);
        idleUntil(() -> reminder("7203") != null);
        ReflectionHelpers.callInstanceMethod(TimerManager.getInstance(), "handleDueEntity",
                ReflectionHelpers.ClassParameter.from(TimeMangerEntity.class, reminder("7203")));
        idleUntil(() -> shownDialogWith(com.evdanix.tool_core.R.id.tv_action) != null);

        screen.recreate();
        android.app.Dialog[] shown = new android.app.Dialog[1];
        idleUntil(() -> (shown[0] = shownDialogWith(com.evdanix.tool_core.R.id.tv_action)) != null);
        assertEquals("会计要素", text(shown[0], com.evdanix.tool_core.R.id.tv_content));
        assertEquals("19:00-21:00", text(shown[0], com.evdanix.tool_core.R.id.tv_time));
        assertEquals(android.view.View.VISIBLE, shown[0].findViewById(com.evdanix.tool_core.R.id.iv_close).getVisibility());
    }

    /** A reminder that comes due while a lecture video plays is held back, and shows over the course list after the player closes. */
    @Test
    public void reminderDueDuringAVideoShowsAfterThePlayerCloses() throws Exception {
        ClassListBean bean = signInToRunningClass();
        openCourseList(bean);
        idleUntil(() -> reminder("7203") != null);
        TimeMangerEntity lesson = reminder("7203");
        StartedActivities.clear();
        app.util3.VideoIntentUtils.startVideoActivityById(RuntimeEnvironment.getApplication(), com.evdanix.video.VideoPlayActivity.class, 602, null, 0);
        ActivityController<com.evdanix.video.VideoPlayActivity> player = Robolectric.buildActivity(
                com.evdanix.video.VideoPlayActivity.class, StartedActivities.next()).setup();

        ReflectionHelpers.callInstanceMethod(TimerManager.getInstance(), "handleDueEntity",
                ReflectionHelpers.ClassParameter.from(TimeMangerEntity.class, lesson));
        idle();
        assertEquals(null, shownDialogWith(com.evdanix.tool_core.R.id.tv_action));
        player.pause().stop().destroy();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        android.app.Dialog[] shown = new android.app.Dialog[1];
        idleUntil(() -> (shown[0] = shownDialogWith(com.evdanix.tool_core.R.id.tv_action)) != null);
        assertEquals("会计要素", text(shown[0], com.evdanix.tool_core.R.id.tv_content));
    }

    /** The silent tip before a lesson, when due, posts a notification of the lesson. */
    @Test
    public void dueTipPostsTheLessonsNotification() throws Exception {
        ClassListBean bean = signInToRunningClass();
        openCourseList(bean);
        idleUntil(() -> reminder("7203_tip") != null);

        // the timer hands the due tip on as it does when its moment comes
        ReflectionHelpers.callInstanceMethod(TimerManager.getInstance(), "handleDueEntity",
                ReflectionHelpers.ClassParameter.from(TimeMangerEntity.class, reminder("7203_tip")));
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = org.robolectric.Shadows.shadowOf(manager).getNotification(7203);
        assertEquals("上课提醒", posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("会计要素 19:00-21:00", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
    }

    /** The reminder check gives the stored bought lesson not yet begun as its reminder. */
    @Test
    public void reminderCheckGivesTheStoredLesson() {
        CourseBeanDao courses = DBHelper.getInstance().getDaoSession().getCourseBeanDao();
        CourseBean lesson = new CourseBean();
        lesson.setCourseId(99402);
        lesson.setCourseName("会计等式");
        lesson.setCourseIsBuy(true);
        lesson.setCourseDate(new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 86400000L));
        lesson.setCourseStartTime("19:00");
        lesson.setCourseEndTime("21:00");
        courses.insert(lesson);
        try {
            TimeMangerEntity tip = TormeVelFrameHelper.handleCourseTimeTip(System.currentTimeMillis());
            assertEquals("99402", tip.getId());
            assertEquals("会计等式", tip.getContent());
            assertEquals("19:00-21:00", tip.getShowTime());
        } finally {
            courses.delete(lesson);
        }
    }

    /** The class is the signed-in student's only class; its course list opens. */
    private void openCourseList(ClassListBean bean) {
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(bean)));
        TormeVelFrameHelper.getInstance().setClassLists();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", bean);
        screen = Robolectric.buildActivity(CourseActivity.class, intent).setup();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    private static TimeMangerEntity firstDue() {
        List<TimeMangerEntity> queued = ReflectionHelpers.getField(TimerManager.getInstance(), "entities");
        return queued == null || queued.isEmpty() ? null : queued.get(0);
    }

    private static com.evernote.android.job.JobRequest scheduledJob(String id) {
        for (com.evernote.android.job.JobRequest r : com.evernote.android.job.JobManager.instance().getAllJobRequestsForTag("time_job_tag")) {
            if (id.equals(r.getExtras().getString("time_id", null))) {
                return r;
            }
        }
        return null;
    }

    private static TimeMangerEntity reminder(String id) {
        List<TimeMangerEntity> queued = ReflectionHelpers.getField(TimerManager.getInstance(), "entities");
        if (queued != null) {
            for (TimeMangerEntity e : new ArrayList<>(queued)) {
                if (id.equals(e.getId())) {
                    return e;
                }
            }
        }
        return null;
    }
}
