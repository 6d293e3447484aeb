/*
 * Adds an open flag, a numeric status, a reason text and a right-icon flag to a service entry. The
 * list builder fills these from server data, and the subclasses' execute() reads them.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.text.TextUtils;

import com.evdanix.cyleria.R;

/**
 * 有状态的服务。休学申请，切换班级
 */
public abstract class AbsHasStatusServiceNew extends AbsServiceNew {
    /**
     * The subclasses here treat 0 as closed and any other value as open.
     */
    private int isOpen =0;
    private int status = 0;
    private String reason;
    private boolean isRightIcon;
    public int getIsOpen() {
        return isOpen;
    }

    public String getReason() {
        // A null or empty reason falls back to a fixed string resource, so callers always get a
        // message to show.
        return TextUtils.isEmpty(reason)?getString(R.string.ai_str_duia_d_net_error_tip):reason;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRightIcon() {
        return isRightIcon;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRightIcon(boolean rightIcon) {
        isRightIcon = rightIcon;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
