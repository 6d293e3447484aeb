/*
 * Posts and removes the SDK's player notification; tapping it opens the live or recorded player,
 * chosen by the id. A static NotificationManager is refreshed by each showNotification and fetched
 * by cancelNotification only while it is still null.
 */
package duia.living.sdk.core.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import duia.living.sdk.R;
import duia.living.sdk.living.play.view.LivingActivity;
import duia.living.sdk.record.play.view.RecordActivity;

public class NotificationUtil {
    /**
     * The id both keys the notification and picks its target: NOTIFICATION_LIVING_ID opens
     * LivingActivity, and any other value opens RecordActivity.
     */
    public static final int NOTIFICATION_LIVING_ID = 10;
    public static final int NOTIFICATION_RECORD_ID = 11;

    static NotificationManager manager;

    //取消通知
    public static void cancelNotification(Context context, int id) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.cancel(id);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 发送通知
     */
    public static void showNotification(Context context, String title, int id) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target class. The
        // two targets differ in component, so they stay separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, id == NOTIFICATION_LIVING_ID ? LivingActivity.class : RecordActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses channel "subscribe", which on API 26 and later must first be created via
        // createNotificationChannel or the notification is not shown. setOngoing blocks
        // swipe-dismiss, and setAutoCancel removes the notification when tapped.
        Notification notification = new NotificationCompat.Builder(context, "subscribe")
                .setContentTitle(AppUtils.getAppName())
                .setContentText(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.lv_notification_small_iv)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.lv_notification_large_iv))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(pendingIntent).build();
        manager.notify(id, notification);
    }
}
