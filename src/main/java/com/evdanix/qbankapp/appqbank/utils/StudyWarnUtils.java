/*
 * Supplies the study reminder text and schedules the daily reminder alarm. getWarnMessage prefers
 * the online "warn_msg" config and otherwise builds a built-in message around
 * AppConfig.getInstance().getAppSecret(). scheduleDailyWarn reads an "HH:mm" time from the
 * "aqbank_sp_setting" preferences, defaulting to "17:00", and moves it to the next occurrence. It
 * then sets a repeating wake-up alarm that broadcasts WARN_EVERYDAY to NotifyAlarmReceiver.
 */
package com.evdanix.qbankapp.appqbank.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.qbankapp.appqbank.receiver.NotifyAlarmReceiver;
import com.evdanix.tool_core.helper.ApplicationHolder;

import config.AppConfig;

import java.util.Calendar;
import java.util.Locale;

public class StudyWarnUtils {

    /**
     * 通知提醒语
     */
    public static String getWarnMessage(Context context) {
        OnlineConfigManager api = OnlineConfigManager.getInstance();
        api.fetchConfig(context);
        String warnMsg = api.getConfigValue(context, "warn_msg");
        // An empty or null config value falls through to the built-in text.
        if (!TextUtils.isEmpty(warnMsg)) {
            return warnMsg;
        } else {
            return "做题数量少，做题速度慢？来" + AppConfig.getInstance().getAppSecret() + "，名师传授方法，提升学习效率【点击了解】";
        }
    }

    /**
     * 设置每日学习提醒闹钟
     */
    public static void scheduleDailyWarn() {
        String studyWarnTime= SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_study_warn_time","17:00");
        // Example: "17:00" splits to {"17", "00"}, giving hour 17 and minute 0 below.
        String[] times = studyWarnTime.split(":");
        if(times.length>0) {
            AlarmManager alarmMgr = (AlarmManager) ApplicationHolder.getApplication().getSystemService(Context.ALARM_SERVICE);
            // Starts from now, then overwrites hour and minute and zeroes seconds and
            // milliseconds, so the trigger lands exactly on the minute. Example: a saved "08:30"
            // checked at 09:00 is already past, so the first alarm is 08:30 the next day.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(times[0]));
            calendar.set(Calendar.MINUTE, Integer.valueOf(times[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    ApplicationHolder.getApplication(), NotifyAlarmReceiver.class));
            intent.setAction("WARN_EVERYDAY");
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
            // and creates a new one, so each call replaces the previous alarm target.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationHolder.getApplication()
                    , 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Only schedules when the reminder switch is on (default true); if today's time is
            // already past, the first alarm is tomorrow. 86400000 ms is 24 hours between repeats.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            if (SPUtils.getInstance("aqbank_sp_setting").getBoolean("aqbank_sp_study_warn",true)) {
                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                        86400000L,
                        pendingIntent);
            }
        }
    }
}
