/*
 * Handles taps on the reminder notification: it removes the notification whose id is sent in the
 * "type" extra and, for the "notification_clicked" action, brings up the main activity unless a
 * playback, live or similar screen is on top.
 */
package com.evdanix.qbankapp.appqbank.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.tool_core.helper.ActivityManagerHelper;

/**
 * 点击状态栏提醒消息后打开主界面
 */
public class MyNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // -1 means no id was sent, so no notification is cancelled.
        int notificationId = intent.getIntExtra("type", -1);
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
        if (action.equals("notification_clicked")) {
            FragmentActivity topActivity = ActivityManagerHelper.getInstance().getTopActivity();
            Intent mainIntent ;
            if(topActivity!=null){
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(topActivity.getClass().getSimpleName());
                // When the top activity's simple class name contains any of these four names,
                // nothing is started, so the current screen stays in front.
                if(stringBuffer.toString().contains("VideoPlayActivity")||stringBuffer.toString().contains("LivingSDKActivity")||stringBuffer.toString().contains("RecordPlayActivity")||stringBuffer.toString().contains("StudentActivity")){
                }else{
                     mainIntent = new Intent(context, AQbankMainActivity.class);
                    // CLEAR_TOP reuses an existing main activity in the task and removes the
                    // screens above it.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(mainIntent);
                }

            }else{
                // With no tracked top activity, the main activity is started in a new task,
                // resetting the task if needed.
                mainIntent = new Intent(context, AQbankMainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(mainIntent);
            }

        }
    }

}
