/*
 * A ViewPager whose swipe paging can be turned off with setNoScroll.
 */
package com.evdanix.qbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class QbankNoScrollViewPager extends ViewPager {
    private boolean noScroll = false;

    public QbankNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //如果不允许滑动
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //如果不允许滑动
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    /**
     * When true, both touch methods return false, so the pager neither intercepts nor consumes
     * swipes. setCurrentItem is not affected by this flag.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
