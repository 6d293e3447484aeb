/*
 * Posts the daily study reminder when the "WARN_EVERYDAY" alarm broadcast arrives. onReceive
 * stores the context in a field, showAlarmNotification builds a one-shot broadcast to
 * MyNotificationBroadcastReceiver with the "notification_clicked" action, and postNotification
 * shows the notification with that intent and text from StudyWarnUtils.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;

import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.utils.StudyWarnUtils;

/**
 * 每日提醒闹钟到时发送通知
 *
 */
public class NotifyAlarmReceiver extends BroadcastReceiver {
    /**
     * Assigned at the start of each onReceive; both helper methods read it, so they must run only
     * after that assignment.
     */
    private Context context;
    /**
     * Channel id given to the notification builder.
     */
    private final String channelId = "alarm_id";
    private final String alarmName = "alarm_name";

    /**
     * 发送提醒通知
     *
     * @param pintent 点击通知时发出的广播
     */

    private void postNotification(PendingIntent pintent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 构建每日提醒通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.aqbank_ic_launcher);
        builder.setTicker(context.getString(R.string.aqbank_app_name));
        builder.setContentTitle(context.getString(R.string.aqbank_app_name));
        builder.setContentText(StudyWarnUtils.getWarnMessage(context));
        builder.setWhen(System.currentTimeMillis());
        // 1 is the DEFAULT_SOUND flag of the notification defaults.
        builder.setDefaults(1);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.aqbank_ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentIntent(pintent);
        builder.setSound(RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // 通过通知管理器来发起通知
        notificationManager.notify(12, builder.build());
    }


    private void showAlarmNotification() {
        Intent intent = new Intent(this.context, MyNotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        // Request code 0 with FLAG_ONE_SHOT lets the pending intent fire once; the intent carries
        // no "type" extra, so the click receiver cancels nothing and the notification relies on
        // auto-cancel to disappear.
        PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        postNotification(pi);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String name = intent.getAction();
        // Any other action is ignored.
        if ("WARN_EVERYDAY".equals(name)) {
            showAlarmNotification();
        }
    }

}
