// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.ScrollIndicatorView): the tab row of
// FixedIndicatorView inside a horizontal scroll view that keeps the selected tab in sight.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final FixedIndicatorView fixedIndicatorView;
    private boolean splitAuto;
    private boolean pinnedTabView;
    private Drawable pinnedTabBg;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        fixedIndicatorView = new FixedIndicatorView(context);
        fixedIndicatorView.setSplitMethod(FixedIndicatorView.SPLITMETHOD_WRAP);
        addView(fixedIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean splitAuto) {
        this.splitAuto = splitAuto;
        setFillViewport(splitAuto);
        fixedIndicatorView.setSplitMethod(splitAuto
                ? FixedIndicatorView.SPLITMETHOD_WEIGHT : FixedIndicatorView.SPLITMETHOD_WRAP);
        requestLayout();
    }

    public boolean isSplitAuto() {
        return splitAuto;
    }

    /**
     * The pinned flag and its background are only stored in this stub and nothing draws them,
     * whereas the library's ScrollIndicatorView keeps its first tab pinned at the start of the row
     * while the other tabs scroll.
     */
    public void setPinnedTabView(boolean pinnedTabView) {
        this.pinnedTabView = pinnedTabView;
    }

    public void setPinnedTabBg(Drawable tabBg) {
        this.pinnedTabBg = tabBg;
    }

    public void setPinnedTabBgColor(int tabBgColor) {
        this.pinnedTabBg = new android.graphics.drawable.ColorDrawable(tabBgColor);
    }

    public void setPinnedTabBgId(int tabBgID) {
        setPinnedTabBg(getResources().getDrawable(tabBgID));
    }

    private void scrollToTab(final int position, final boolean smooth) {
        final View tab = fixedIndicatorView.getChildAt(position);
        if (tab == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                if (smooth) {
                    smoothScrollTo(x, 0);
                } else {
                    scrollTo(x, 0);
                }
            }
        });
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        fixedIndicatorView.setAdapter(adapter);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        fixedIndicatorView.setOnItemSelectListener(onItemSelectedListener);
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return fixedIndicatorView.getOnItemSelectListener();
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener clickListener) {
        fixedIndicatorView.setOnIndicatorItemClickListener(clickListener);
    }

    @Override
    public OnIndicatorItemClickListener getOnIndicatorItemClickListener() {
        return fixedIndicatorView.getOnIndicatorItemClickListener();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        fixedIndicatorView.setOnTransitionListener(onTransitionListener);
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {
        return fixedIndicatorView.getOnTransitionListener();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        fixedIndicatorView.setScrollBar(scrollBar);
    }

    public ScrollBar getScrollBar() {
        return fixedIndicatorView.getScrollBar();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return fixedIndicatorView.getIndicatorAdapter();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        fixedIndicatorView.setCurrentItem(item, anim);
        scrollToTab(item, anim);
    }

    @Override
    public int getCurrentItem() {
        return fixedIndicatorView.getCurrentItem();
    }

    @Override
    public int getPreSelectItem() {
        return fixedIndicatorView.getPreSelectItem();
    }

    @Override
    public View getItemView(int item) {
        return fixedIndicatorView.getItemView(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fixedIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        fixedIndicatorView.onPageScrollStateChanged(state);
    }

    @Override
    public boolean isItemClickable() {
        return fixedIndicatorView.isItemClickable();
    }

    @Override
    public void setItemClickable(boolean clickable) {
        fixedIndicatorView.setItemClickable(clickable);
    }
}
