// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuListView): a ListView whose rows
// slide sideways under the finger to show menu buttons made by a SwipeMenuCreator; a button click goes
// to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private int mDirection = DIRECTION_LEFT;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private SwipeMenuLayout touchView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return mOnMenuItemClickListener;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public int getSwipeDirection() {
        return mDirection;
    }

    /**
     * Opens the row at once, with no animation, and does not record it as the touched row, so a
     * later smoothCloseMenu leaves it open; the library animates the opening, first closes any
     * other open row and tracks this one as touched.
     */
    public void smoothOpenMenu(int position) {
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) view).openMenu();
        }
    }

    /**
     * Closes at once, with no animation, unlike the library's animated close.
     */
    public void smoothCloseMenu() {
        if (touchView != null) {
            touchView.closeMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View view = getChildAt(position - getFirstVisiblePosition());
                SwipeMenuLayout layout = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                if (touchView != null && touchView != layout && touchView.isOpen()) {
                    touchView.closeMenu();
                }
                touchView = layout;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (touchView != null && touchView.hasMenu() && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping && touchView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float base = touchView.isOpen()
                            ? (mDirection == DIRECTION_LEFT ? -touchView.getMenuWidth() : touchView.getMenuWidth()) : 0;
                    touchView.swipe(base + ev.getX() - downX);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchView.settle();
                    swiping = false;
                    return true;
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
