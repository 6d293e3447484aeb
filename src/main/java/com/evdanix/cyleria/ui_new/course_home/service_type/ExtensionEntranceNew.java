/*
 * A course-extension service entry. It inherits the status fields, but its execute() posts the
 * extension action unconditionally.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程延期入口
 */
public class ExtensionEntranceNew extends AbsHasStatusServiceNew {

    /**
     * The past flag, the open flag and the status are all ignored. The event is posted on every
     * call.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_EXTENSION));
    }

    @Override
    public String getName() {
        return "课程延期";
    }

    @Override
    public String getAlias() {
        return "ExtensionEntrance";
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v556_ic_3_and_2;
    }


}
