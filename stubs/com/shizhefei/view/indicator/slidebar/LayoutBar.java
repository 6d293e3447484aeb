// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.slidebar.LayoutBar): a bar made from a
// layout resource; a side without a size takes the tab's.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {

    protected Gravity gravity;
    protected View slideView;
    protected int height;
    protected int width;
    protected Context context;
    protected ViewGroup.LayoutParams layoutParams;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.slideView = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.layoutParams = slideView.getLayoutParams();
        this.height = layoutParams.height;
        this.width = layoutParams.width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        if (height <= 0) {
            layoutParams.height = tabHeight;
            return tabHeight;
        }
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        if (width <= 0) {
            layoutParams.width = tabWidth;
            return tabWidth;
        }
        return width;
    }

    @Override
    public View getSlideView() {
        return slideView;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
