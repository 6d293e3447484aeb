package app.tormevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.TimerManager;

import org.junit.After;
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

    @After
    public void signOut() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
        LoginUserInfoHelper.getInstance().resetUserInfo();
    }

    @Test
    public void upcomingLessonsGetReminders() throws Exception {
        ClassListBean bean = signInToRunningClass();
        bean.setClassNo("KJ2027-01");
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Collections.singletonList(bean)));
        TormeVelFrameHelper.getInstance().setClassLists();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", bean);

        screen = Robolectric.buildActivity(CourseActivity.class, intent).setup();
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
