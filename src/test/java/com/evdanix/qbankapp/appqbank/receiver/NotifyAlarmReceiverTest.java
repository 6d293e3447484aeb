/*
 * Drives the daily reminder end to end: a saved reminder time and a tap on the me tab lead the app
 * to schedule a repeating alarm. The alarm's own intent is then broadcast by hand to make it go
 * off. Last, the posted notice's content intent is sent to check that it starts the main screen.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The daily study reminder: the "me" tab sets the day's alarm at the chosen time; when it goes off,
 * the alarm receiver posts the reminder, and a tap on it (the notification receiver) brings the main
 * screen back.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyAlarmReceiverTest extends ServerTest {

    /**
     * Kept in a field so that leave() can take the main screen through pause, stop and destroy
     * even when an assertion fails midway.
     */
    private ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        // Removing the saved time keeps the 23:59 set by this test from reaching later tests that
        // share the process's preferences.
        SPUtils.getInstance("aqbank_sp_setting").remove("aqbank_sp_study_warn_time");
    }

    @Test
    public void reminderAlarmPostsANoticeThatOpensTheMainScreen() throws Exception {
        SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_study_warn_time", "23:59");
        mainScreen = MainScreen.open();
        AQbankMainActivity activity = mainScreen.get();
        activity.findViewById(R.id.aqbank_main_tab_ll_me).performClick();
        AlarmManager alarms = (AlarmManager) ApplicationHolder.getApplication().getSystemService(Context.ALARM_SERVICE);
        // A one-element array lets the lambda below store the alarm it finds, since a local
        // captured by a lambda must be effectively final.
        ShadowAlarmManager.ScheduledAlarm[] alarm = new ShadowAlarmManager.ScheduledAlarm[1];
        // the day's alarm among the app's alarms (the class reminder's job sets its own)
        idleUntil(() -> (alarm[0] = dailyAlarm(alarms)) != null);
        assertNotNull(alarm[0]);
        // 86400000 ms is 24 × 60 × 60 × 1000, one day, so the alarm repeats daily.
        assertEquals(86400000L, alarm[0].getIntervalMs());

        // the alarm goes off
        Application app = RuntimeEnvironment.getApplication();
        // The alarm's PendingIntent keeps the Intent it wraps; broadcasting that Intent and idling
        // the main looper lets the alarm receiver run as if the alarm had gone off.
        Intent fired = shadowOf(alarm[0].operation).getSavedIntent();
        assertEquals("WARN_EVERYDAY", fired.getAction());
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getNotification(12);
        assertNotNull(notice);
        // the built-in sentence names the app
        assertEquals("做题数量少，做题速度慢？来题库，名师传授方法，提升学习效率【点击了解】",
                shadowOf(notice).getContentText().toString());

        // Cleared so that the next started activity is the one the notice's tap starts, not one
        // left from opening the main screen.
        StartedActivities.clear();
        notice.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = StartedActivities.next();
        assertNotNull(main);
        assertEquals(AQbankMainActivity.class.getName(), main.getComponent().getClassName());
    }

    /**
     * Scans the scheduled alarms and returns the first whose PendingIntent carries the
     * WARN_EVERYDAY action, or null while none is set; alarms without an operation are skipped
     * because they have no intent to read.
     */
    private static ShadowAlarmManager.ScheduledAlarm dailyAlarm(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (a.operation != null && "WARN_EVERYDAY".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
