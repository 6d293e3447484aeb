package com.evdanix.qbankapp.appqbank.utils;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evernote.android.job.JobRequest;

import duia.living.sdk.core.utils.NotificationUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * The class reminders' callback, handed to TimerManager at start: 进入教室 on the reminder opens the
 * lesson its entity names (entity id = course id); the silent "_tip" entity before a lesson posts a
 * notification of that lesson.
 */
public class ClassTimerCallBack implements TimerCallBack {

    private static final String CHANNEL_ID = "class_tip";
    private final Application application;

    public ClassTimerCallBack(Application application) {
        this.application = application;
    }

    @Override
    public ObservableSource<TimeMangerEntity> getNextJob() {
        return Observable.empty();
    }

    @Override
    public void sendNotification(JobRequest.Builder builder) {
    }

    @Override
    public void onCustomTimeTip(TimeMangerEntity timeMangerEntity) {
        CourseBean course = TormeVelHelper.getCourseById(Integer.parseInt(timeMangerEntity.getId().replace("_tip", "")));
        if (course == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtil.createNotificationChannel(application, CHANNEL_ID, "上课提醒", NotificationManager.IMPORTANCE_HIGH);
        manager.notify(course.getCourseId(), new NotificationCompat.Builder(application, CHANNEL_ID)
                .setSmallIcon(R.mipmap.aqbank_ic_launcher)
                .setContentTitle("上课提醒")
                .setContentText(course.getCourseName() + " " + course.getCourseStartTime() + "-" + course.getCourseEndTime())
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void onDialogClick(TimeMangerEntity timeMangerEntity) {
        TormeVelFrameHelper.playCourseVideoByCourseId(Integer.parseInt(timeMangerEntity.getId()));
    }
}
