/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a slower
 * per-pixel speed, so animated jumps to a position take longer.
 */
package com.evdanix.cyleria.ui_new.course_home.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 扁平化列表rv，将smoothScrollToPosition 速度变慢
 * <p>
 * com.evdanix.cyleria.ui_new.course_home.other
 */

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A new scroller is made for every call. The RecyclerView and State arguments are used
        // only for the context.
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel. 50/densityDpi is about 0.104 ms/px at 480
                // dpi, twice the default of 25/densityDpi, so the scroll runs slower.
                return 50f / displayMetrics.densityDpi;
            }
        };
        // Starting a new smooth scroll replaces any smooth scroll still running on this layout
        // manager.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
