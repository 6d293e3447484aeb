/*
 * A ScrollIndicatorView whose one added behaviour is in onInterceptTouchEvent. It takes over a
 * gesture once the finger has moved more than 10 pixels vertically from where it went down, so
 * vertical drags stop reaching the tab children. Every other override only calls the superclass
 * and changes nothing.
 */
package com.evdanix.cyleria.ui_new.report.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class MyScrollIndicatorView extends ScrollIndicatorView {

    /**
     * 记录ACTION_DOWN时的X坐标
     */
    private int downX;

    /**
     * 记录ACTION_DOWN时的Y坐标
     */
    private int downY;

    /**
     * Only the two-argument constructor is declared, so the view can be inflated from XML but
     * cannot be built in code from a Context alone.
     */
    public MyScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This and the overrides down to setSplitAuto pass their arguments and results straight
     * through to ScrollIndicatorView, adding no state or behaviour.
     */
    @Override
    public View getItemView(int position) {
        return super.getItemView(position);
    }

    @Override
    public void setCurrentItem(int position, boolean immediate) {
        super.setCurrentItem(position, immediate);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.IndicatorAdapter getIndicatorAdapter() {
        return super.getIndicatorAdapter();
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener getOnIndicatorItemClickListener() {
        return super.getOnIndicatorItemClickListener();
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.OnItemSelectedListener getOnItemSelectListener() {
        return super.getOnItemSelectListener();
    }

    @Override
    public com.shizhefei.view.indicator.Indicator.OnTransitionListener getOnTransitionListener() {
        return super.getOnTransitionListener();
    }

    @Override
    public int getPreSelectItem() {
        return super.getPreSelectItem();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void setAdapter(com.shizhefei.view.indicator.Indicator.IndicatorAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setItemClickable(boolean itemClickable) {
        super.setItemClickable(itemClickable);
    }

    @Override
    public void setOnIndicatorItemClickListener(com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener clickListener) {
        super.setOnIndicatorItemClickListener(clickListener);
    }

    @Override
    public void setOnItemSelectListener(com.shizhefei.view.indicator.Indicator.OnItemSelectedListener indicatorItemSelectListener) {
        super.setOnItemSelectListener(indicatorItemSelectListener);
    }

    @Override
    public void setOnTransitionListener(com.shizhefei.view.indicator.Indicator.OnTransitionListener onTransitionListener) {
        super.setOnTransitionListener(onTransitionListener);
    }

    @Override
    public void setPinnedTabBg(Drawable tabBg) {
        super.setPinnedTabBg(tabBg);
    }

    @Override
    public void setPinnedTabBgColor(int tabBgColor) {
        super.setPinnedTabBgColor(tabBgColor);
    }

    @Override
    public void setPinnedTabBgId(int tabBgID) {
        super.setPinnedTabBgId(tabBgID);
    }

    @Override
    public void setPinnedTabView(boolean pinnedTabView) {
        super.setPinnedTabView(pinnedTabView);
    }

    @Override
    public void setScrollBar(com.shizhefei.view.indicator.slidebar.ScrollBar scrollBar) {
        super.setScrollBar(scrollBar);
    }

    @Override
    public void setSplitAuto(boolean splitAuto) {
        super.setSplitAuto(splitAuto);
    }


    /**
     * Layout and size changes are likewise left entirely to the superclass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Android calls this for each event passed down through the view before its children see it.
     * Returning true takes the rest of the gesture away from the child that had it; that child
     * receives ACTION_CANCEL, and later events go to this view's own touch handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the start point does not shift if the view
                // itself moves during the gesture.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                Log.e("MyScrollIndicator","moveY:"+moveY+" downY "+downY);
                //垂直方向移动超过10像素时拦截事件
                if (Math.abs(moveY - downY)>10) {
                    // Only vertical distance counts. For example, down at y=400 and a move to
                    // y=412 gives 12 > 10 and intercepts. A move to y=409 gives 9, so the event
                    // goes on to the superclass decision whatever the horizontal distance.
                    return true;
                }
                break;
        }
        // Down events, small moves and all other actions are decided by the superclass.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Dispatch and the attach and detach hooks below only delegate as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
