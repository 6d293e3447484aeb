/*
 * Gives each fragment subclass a log tag and declares five abstract log-level methods.
 */
package com.evdanix.tool_core.base;

import android.text.TextUtils;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseLogFragment extends RxFragment {
    protected String tag;

    public BaseLogFragment() {
        // Anonymous subclasses have an empty simple name, so they get the fixed fallback tag
        // instead.
        this.tag = TextUtils.isEmpty(this.getClass().getSimpleName()) ? "BaseLogFragment" : this.getClass().getSimpleName();
    }

    protected abstract void v(Object o);

    protected abstract void d(Object o);

    protected abstract void w(Object o);

    protected abstract void i(Object o);

    protected abstract void e(Object o);
}
