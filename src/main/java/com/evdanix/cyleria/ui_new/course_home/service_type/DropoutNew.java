/*
 * A dropout service entry whose execute() picks between a past event, a toast and the dropout
 * action, based on the past flag, the open flag and the status.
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
 * 休学
 */

public class DropoutNew extends AbsHasStatusServiceNew {

    @Override
    public void execute(Context context) {
        if (isPast()){
            EventBus.getDefault().post(new ServicePastEvent());
            return;
        }
        // When open is 0, a toast is shown. When open is set and status is 0 or 3, the action is
        // posted. Status 1 toasts the reason. Any other status does nothing, so open 1 with status
        // 2 has no effect.
        if (getIsOpen()==0||getStatus()==0||getStatus()==3) {
            if (getIsOpen() == 0) {
                ToastUtils.showCenter(CommonUtils2.isValidString(getReason()) ? getReason() : getString(R.string.cyleria_not_open));
            } else {
                EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_DROPOUT));
            }
        }else if (getStatus()==1){
            ToastUtils.showCenter(getReason());
        }
    }

    @Override
    public String getName() {
        return "休学申请";
    }

    @Override
    public String getAlias() {
        return "dropout";
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_xxsq;
    }
}
