/*
 * A points-centre service entry whose execute() posts the points action on the default EventBus.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 积分中心
 */

public class IntegralCenterNew extends AbsServiceNew {

    /**
     * The Context argument is not used. Whether this entry is shown at all is decided by the list
     * builder.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_INTEGRAL));
    }

    @Override
    public String getName() {
        return "积分中心";
    }

    @Override
    public String getAlias() {
        return "integral_center";
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v512_ic_course_service_jfzx;
    }

}
