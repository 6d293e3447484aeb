/*
 * Defines the self-service restudy course service: its icon, its display name and the alias
 * "rebuild", plus a click action that routes on state. execute checks in order. An expired service
 * posts ServicePastEvent. A closed one (isOpen 0) toasts the server reason, or the default
 * not-open text. Otherwise status 0 or 1 posts the restudy action and status 4 posts the
 * restudy-to-pay action.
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
 * 自主重修
 */
public class RestudyNew extends AbsHasStatusServiceNew {
    @Override
    public int getDrawableRes() {
        return R.drawable.ai_v510_ic_course_service_cxbj;
    }

    @Override
    public String getName() {
        return "自主重修";
    }

    @Override
    public String getAlias() {
        return "rebuild";
    }

    @Override
    public void execute(Context context) {
        if (isPast()) {
            EventBus.getDefault().post(new ServicePastEvent());
            return;
        }
        if (getIsOpen() == 0) {
            if (CommonUtils2.isNotEmpty(getReason())) {
                ToastUtils.showCenterText(getReason());
            } else {
                ToastUtils.showCenter(getString(R.string.cyleria_not_open));
            }
            return;
        }
        // Any other status falls through with no event and no toast.
        if (getStatus() == 1 || getStatus() == 0) {
            EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_RESTUDY));
        } else if (getStatus() == 4) {
            EventBus.getDefault().post(new MyServiceEvent(MyServiceEvent.SERVICE_ACTION_RESTUDY_TO_PAY));
        }
    }
}
