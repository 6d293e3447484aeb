/*
 * A complaint service entry whose execute() posts a complaint action on the default EventBus.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 投诉建议
 */

public class ConsultNew extends AbsServiceNew {

    /**
     * The Context argument is not used. Only the event is posted.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_COMPLAINT));
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_tsjy;
    }

    @Override
    public String getName() {
        return "投诉建议";
    }

    @Override
    public String getAlias() {
        return "consult";
    }
}
