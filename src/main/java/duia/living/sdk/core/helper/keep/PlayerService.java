/*
 * Keeps playback in the foreground by posting an ongoing notification as soon as the service is
 * started. Tapping the notification opens RecordActivity, and the service cannot be bound.
 */
package duia.living.sdk.core.helper.keep;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import duia.living.sdk.R;
import duia.living.sdk.core.utils.AppUtils;
import duia.living.sdk.record.play.view.RecordActivity;

/**
 * 项目：livingsdk</br>
 * 类描述：PlayerService</br>
 */
public class PlayerService extends Service {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotification();
        // If the process is killed, the system does not recreate the service, so it runs only
        // while explicitly started.
        return START_NOT_STICKY;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void createNotification() {
        try {
            // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent across
            // starts, replacing its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, RecordActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // On Android 8 and later, the notification appears only if a channel with this id is
            // registered.
            Notification notification = new NotificationCompat.Builder(this,"subscribe")
                    .setContentTitle(AppUtils.getAppName())
                    .setContentText("正在播放中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.lv_notification_small_iv)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lv_notification_large_iv))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .build();
            // A repeat start reuses id 2 and replaces the notification. Exceptions are printed and
            // swallowed, so the service can keep running without being in the foreground.
            startForeground(2, notification);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }
}
