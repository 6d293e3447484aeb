package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evernote.android.job.b_2;

import io.reactivex.o_2;

/**
 * Callbacks used by timed notification jobs.
 */
public interface TimerCallBack {

    /**
     * 获取下次查询的时间点接口
     */
    o_2<TimeMangerEntity> getNextJob();

    /**
     * 模拟系统的通知样式，发通知请使用此函数
     */
    void sendNotification(b_2.b_3 builder);

    /**
     * 定制类型的通知，发通知请使用此函数
     */
    void onCustomTimeTip(TimeMangerEntity timeMangerEntity);

    /**
     * 定制类型的通知点击事件
     */
    void onDialogClick(TimeMangerEntity timeMangerEntity);

}
