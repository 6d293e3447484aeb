/*
 * Course tab fragment of type 1 with no top view and a scroll range of 0, so it ignores header
 * scroll callbacks.
 */
package com.evdanix.cyleria.ui_new.course.view.other;

import android.view.View;

import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseFragment;

public class OtherFragment extends ClassBaseFragment {
    @Override
    protected int getFragmentType() {
        return 1;
    }

    @Override
    protected View getTopView() {
        return null;
    }

    @Override
    protected int getScrollRange() {
        return 0;
    }

    @Override
    protected void onHeaderScrolled(float v) {

    }
}
