/*
 * Wraps the smooth-scrolling linear list manager so that exceptions from laying out children or
 * scrolling vertically are printed and swallowed instead of crashing the list.
 */
package com.evdanix.cyleria.ui_new.course_home.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表rv 安全的扁平列表，捕获布局和滑动时的异常
 */
public class SafeLinearLayoutManager extends SmoothScrollLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Any exception from the parent layout is printed, and the layout pass ends with whatever the
     * parent had done so far.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the parent throws, 0 is returned, which tells RecyclerView that no pixels were scrolled
     * for this dy.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
         return    super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
