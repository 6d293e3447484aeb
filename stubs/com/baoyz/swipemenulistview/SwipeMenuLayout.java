// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuLayout): a row with its menu
// buttons lying under it; the row slides aside to show them.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mPosition;
    private int mDirection = SwipeMenuListView.DIRECTION_LEFT;
    private boolean open;

    interface OnMenuItemClick {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    public SwipeMenuLayout(Context context, View contentView, SwipeMenu menu, final OnMenuItemClick listener) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            if (item.getTitle() != null) {
                button.setText(item.getTitle());
            }
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            if (item.getIcon() != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            }
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        setContentView(contentView);
    }

    void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        closeMenu();
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
        LayoutParams lp = (LayoutParams) mMenuView.getLayoutParams();
        lp.gravity = direction == SwipeMenuListView.DIRECTION_LEFT ? Gravity.END : Gravity.START;
        mMenuView.setLayoutParams(lp);
    }

    int getMenuWidth() {
        return mMenuView.getWidth();
    }

    boolean hasMenu() {
        return !mMenu.getMenuItems().isEmpty();
    }

    /** Moves the row by the finger's horizontal travel (negative: to the left). */
    void swipe(float dx) {
        int width = getMenuWidth();
        float translation = mDirection == SwipeMenuListView.DIRECTION_LEFT
                ? Math.max(-width, Math.min(0, dx)) : Math.min(width, Math.max(0, dx));
        mContentView.setTranslationX(translation);
    }

    /**
     * Opens only when the row has moved past half the menu width; the library also opens the menu
     * on a fast fling, which this stub ignores.
     */
    void settle() {
        if (Math.abs(mContentView.getTranslationX()) > getMenuWidth() / 2f) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void openMenu() {
        open = true;
        int width = getMenuWidth();
        mContentView.setTranslationX(mDirection == SwipeMenuListView.DIRECTION_LEFT ? -width : width);
    }

    public void closeMenu() {
        open = false;
        if (mContentView != null) {
            mContentView.setTranslationX(0);
        }
    }
}
