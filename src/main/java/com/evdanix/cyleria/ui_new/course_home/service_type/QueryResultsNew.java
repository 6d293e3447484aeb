/*
 * A results-upload service entry. It inherits the status fields, but its execute() posts the
 * results action unconditionally.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.event.MyServiceEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传成绩
 */
public class QueryResultsNew extends AbsHasStatusServiceNew {

    /**
     * The past flag, the open flag and the status are not checked. The event is posted on every
     * call.
     */
    @Override
    public void execute(Context context) {
        EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_QUERY_RESULTS));
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_cjcx;
    }

    @Override
    public String getName() {
        return "成绩上传";
    }

    @Override
    public String getAlias() {
        return "queryResult";
    }
}
