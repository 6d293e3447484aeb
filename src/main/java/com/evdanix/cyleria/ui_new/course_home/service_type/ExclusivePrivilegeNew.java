/*
 * An exclusive-privilege service entry whose execute() posts the matching action on the default
 * EventBus.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 专属特权
 */
public class ExclusivePrivilegeNew extends AbsServiceNew {

    /**
     * The Context argument is not used, and no flags are checked before the event is posted.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_EXCLUSIVE));
    }

    @Override
    public String getName() {
        return "专属特权";
    }

    @Override
    public String getAlias() {
        return "exclusive_privilege";
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v518_ic_service_privilege;
    }


}
