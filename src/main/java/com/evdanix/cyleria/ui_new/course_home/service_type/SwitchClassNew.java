/*
 * Defines the self-service class-switch course service, with its icon, its name and the alias
 * "change". execute uses the same gate order as the restudy service: an expired service posts
 * ServicePastEvent, and a closed one toasts the reason or the default not-open text. Every other
 * case posts the switch action, with no status check.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;
import com.evdanix.cyleria.event.ServicePastEvent;
import com.evdanix.tool_core.helper.ToastUtils;

import app.util.CommonUtils2;
import org.greenrobot.eventbus.EventBus;

/**
 * 自主转班
 */
public class SwitchClassNew extends AbsHasStatusServiceNew {
    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_zbsq;
    }

    @Override
    public String getName() {
        return "自主转班";
    }

    @Override
    public String getAlias() {
        return "change";
    }

    @Override
    public void execute(Context context) {
        if (isPast()) {
            EventBus.getDefault().post(new ServicePastEvent());
            return;
        }
        if (getIsOpen() == 0) {
            ToastUtils.showCenter(CommonUtils2.isNotEmpty(getReason())?getReason():getString(R.string.cyleria_not_open));
            return;
        }

        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_SWITCH));
    }
}
