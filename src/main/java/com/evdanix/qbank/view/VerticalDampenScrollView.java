/*
 * A ScrollView that lets its first child be dragged past the top or bottom edge, moving at a
 * quarter of the finger's distance. On release, the child animates back and listeners are told
 * whether it was pulled up far enough. originalRect records the resting bounds; while it is
 * non-empty, a pull is in progress. onScrollChanged is forwarded to a separate listener.
 */
package com.evdanix.qbank.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class VerticalDampenScrollView extends ScrollView {

    private float lastTouchY;
    private View child;
    /**
     * 按照顺序Left, Top, Right, Bottom
     */
    private Rect originalRect = new Rect();
    private boolean pulledUp = false;

    private OnScrollChangedListener changeListener = null;
    private OnPullReleaseListener scrollViewListener = null;

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (changeListener != null) {
            changeListener.onScrollChanged2(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged2(VerticalDampenScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public interface OnPullReleaseListener {
        void onPullRelease(boolean pulledUp2);
    }

    public VerticalDampenScrollView(final Context context) {
        super(context);
    }

    public VerticalDampenScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetPosition() {
        // 开启移动动画
        final TranslateAnimation tai = new TranslateAnimation(0, 0, child.getTop(), originalRect.top);
        tai.setDuration(200);
        child.startAnimation(tai);
        // 设置回到正常的布局位置
        child.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Emptying the rect makes hasPulled false, so the next edge move takes a new snapshot.
        originalRect.setEmpty();
    }

    public void handleTouch(final MotionEvent ev) {
        final int action = ev.getAction();
        int distanceY = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pulledUp = false;
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentY = ev.getY();
                // The cast comes before the division. For example, from 300.7 to 280, (int)20.7 =
                // 20 and 20 / 4 = 5. A finger moving up gives a positive value, which moves the
                // child up.
                distanceY = (int) (lastTouchY - currentY) / 4;
                lastTouchY = currentY;
                if (isAtScrollEdge()) {
                    // The first move at an edge only saves the resting bounds and does not shift
                    // the child.
                    if (originalRect.isEmpty()) {
                        originalRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        return;
                    }
                    int newTop = child.getTop() - distanceY;
                    // pulledUp is set when the new top goes above -100 px, and re-evaluated on
                    // every move.
                    if (newTop < -100) {//子view向上移动的像素值
                        pulledUp = true;
                    } else {
                        pulledUp = false;
                    }
                    child.layout(child.getLeft(), newTop, child.getRight(), child.getBottom() - distanceY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指松开的时候，回到初始位置，提供回调
                if (hasPulled()) {
                    resetPosition();
                    if (scrollViewListener != null) {
                        scrollViewListener.onPullRelease(pulledUp);
                    }
                }
            default:
                break;
        }
    }

    public boolean hasPulled() {
        return !originalRect.isEmpty();
    }

    /**
     * Returns true at the top (scrollY 0) or exactly at the bottom. If the child is shorter than
     * the view, innerHeight is negative and only scrollY 0 matches.
     */
    public boolean isAtScrollEdge() {
        final int scrolledy = getScrollY();
        final int innerHeight = child.getMeasuredHeight() - getHeight();
        if (scrolledy == 0 || scrolledy == innerHeight) {
            return true;
        }

        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // child is set only when a child exists at inflation; otherwise onTouchEvent leaves
            // touches to the plain ScrollView.
            child = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (child != null) {
            // handleTouch runs first, then the ScrollView's normal scrolling still handles the
            // same event.
            handleTouch(ev);
        } else {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    public void setChangeListener(OnScrollChangedListener changelistener) {
        changeListener = changelistener;
    }

    public void setScrollViewListener(OnPullReleaseListener listener) {
        scrollViewListener = listener;
    }
}
