/*
 * A class-notice service entry whose execute() posts a notice action on the default EventBus.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级公告
 */

public class ClassNoticeNew extends AbsServiceNew {

    /**
     * The Context argument is not used. Only the event is posted, for a subscriber to handle.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_NOTICE));
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_bjgg;
    }

    @Override
    public String getName() {
        return "班级公告";
    }

    @Override
    public String getAlias() {
        return "class_notice";
    }
}
