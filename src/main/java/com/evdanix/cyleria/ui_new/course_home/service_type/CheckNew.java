/*
 * A device-check service entry whose execute() only posts a check action on the default EventBus
 * for a subscriber to handle.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备检测
 */

public class CheckNew extends AbsServiceNew {

    /**
     * The Context argument is not used. The action is carried out by whoever subscribes to
     * MyServiceEvent.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_CHECK));
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_sbjc;
    }

    @Override
    public String getName() {
        return "设备检测";
    }

    @Override
    public String getAlias() {
        return "check";
    }
}
