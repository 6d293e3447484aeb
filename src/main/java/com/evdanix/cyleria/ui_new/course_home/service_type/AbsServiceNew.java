/*
 * Base type for one entry in the course service list. Each subclass supplies a name, an icon, an
 * alias matched against the server's hide list, and an execute() action. The base class holds the
 * show and past flags.
 */
package com.evdanix.cyleria.ui_new.course_home.service_type;

import android.content.Context;

import androidx.annotation.StringRes;

import com.evdanix.tool_core.helper.ApplicationHolder;

public abstract class AbsServiceNew {
    /**
     * Starts true. The list builder switches it off for entries that must not appear.
     */
    private boolean isShow = true;//是否显示
    private boolean isPast =false;
    /**
     * Resolves strings through the application context, so an entry needs no Context of its own.
     */
    public String getString(@StringRes int id) {
        return ApplicationHolder.getApplication().getString(id);
    }

    public abstract void  execute(Context context);
    public  abstract  String getName();
    public abstract  int getDrawableRes(); //获取图标
    public abstract String getAlias();//获取标志，与隐藏列表匹配
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Returns this, so an entry can be created and flagged in one expression, as the list builder
     * does.
     */
    public AbsServiceNew setPast(boolean past) {
        isPast = past;
        return this;
    }

    public boolean isPast() {
        return isPast;
    }
}
