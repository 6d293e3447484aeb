/*
 * Contract for a timed check flow: getNextJob supplies when to query next, and the other methods
 * send system-style notifications, show custom tips and handle their clicks.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evernote.android.job.JobRequest;

import io.reactivex.ObservableSource;

public interface TimerCallBack {

    /**
     * 获取下次查询的时间点接口
     */
    ObservableSource<TimeMangerEntity> getNextJob();

    /**
     * 模拟系统的通知样式，发通知请使用此函数
     */
    void sendNotification(JobRequest.Builder builder);

    /**
     * 定制类型的通知，发通知请使用此函数
     */
    void onCustomTimeTip(TimeMangerEntity timeMangerEntity);

    /**
     * 定制类型的通知点击事件
     */
    void onDialogClick(TimeMangerEntity timeMangerEntity);

}
