/*
 * A close-class service entry that checks the past flag and the open flag before posting the close
 * action.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;
import com.evdanix.cyleria.event.ServicePastEvent;
import com.evdanix.tool_core.helper.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 关闭班级
 */
public class CloseClassNew extends AbsHasStatusServiceNew {

    /**
     * When the entry is past, a ServicePastEvent is posted and nothing else happens. Otherwise
     * open 0 shows the reason as a centred toast, and any other value posts the close action.
     */
    @Override
    public void execute(Context context) {
        if (isPast()){
            EventBus.getDefault().post(new ServicePastEvent());
            return;
        }
        if (getIsOpen()==0){
            ToastUtils.showCenter(getReason());
        }else {
            EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_CLOSE));
        }

    }

    @Override
    public String getName() {
        return "关闭班级";
    }

    @Override
    public String getAlias() {
        return "close_class";
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_gbbj;
    }
}
