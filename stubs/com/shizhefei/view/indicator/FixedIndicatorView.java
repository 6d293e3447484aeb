// Stand-in for ViewPagerIndicator (com.shizhefei.view.indicator.FixedIndicatorView): a row of tabs from
// an Indicator.IndicatorAdapter; a click selects a tab, the selected tab gets the transition listener's
// "selected" look and the scroll bar is drawn under it, following the pager while it scrolls.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    /** Tabs share the width equally. */
    public static final int SPLITMETHOD_EQUALS = 0;
    /** Tabs take their own width and share what is left. */
    public static final int SPLITMETHOD_WEIGHT = 1;
    /** Tabs take their own width. */
    public static final int SPLITMETHOD_WRAP = 2;

    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnIndicatorItemClickListener onIndicatorItemClickListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int mSelectedTabIndex = -1;
    private int mPreSelectedTabIndex = -1;
    private boolean itemClickable = true;
    private int splitMethod = SPLITMETHOD_EQUALS;
    private int pageScrollPosition;
    private float pageScrollOffset;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateTabs();
        }
    };

    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!itemClickable) {
                return;
            }
            int position = (Integer) v.getTag();
            View itemView = ((ViewGroup) v).getChildAt(0);
            if (onIndicatorItemClickListener != null && onIndicatorItemClickListener.onItemClick(itemView, position)) {
                return;
            }
            int preSelect = mSelectedTabIndex;
            setCurrentItem(position);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getItemView(position), position, preSelect);
            }
        }
    };

    public FixedIndicatorView(Context context) {
        super(context);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setSplitMethod(int splitMethod) {
        this.splitMethod = splitMethod;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(groupParams());
        }
    }

    public int getSplitMethod() {
        return splitMethod;
    }

    private LinearLayout.LayoutParams groupParams() {
        switch (splitMethod) {
            case SPLITMETHOD_WRAP:
                return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            case SPLITMETHOD_WEIGHT:
                return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            default:
                return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unRegistDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registDataSetObserver(dataSetObserver);
        }
        updateTabs();
    }

    private void updateTabs() {
        int oldCount = getChildCount();
        View[] old = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            old[i] = getItemView(i);
        }
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            FrameLayout group = new FrameLayout(getContext());
            View convertView = i < oldCount ? old[i] : null;
            if (convertView != null && convertView.getParent() instanceof ViewGroup) {
                ((ViewGroup) convertView.getParent()).removeView(convertView);
            }
            View tab = mAdapter.getView(i, convertView, group);
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            ViewGroup.LayoutParams tabParams = tab.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    tabParams != null ? tabParams.width : LayoutParams.WRAP_CONTENT,
                    tabParams != null ? tabParams.height : LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            group.addView(tab, params);
            group.setTag(i);
            group.setOnClickListener(onClickListener);
            addView(group, groupParams());
        }
        if (count == 0) {
            mSelectedTabIndex = -1;
        } else if (mSelectedTabIndex < 0) {
            mSelectedTabIndex = 0;
        } else if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        pageScrollPosition = Math.max(mSelectedTabIndex, 0);
        pageScrollOffset = 0;
        updateSelectState();
    }

    private void updateSelectState() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = getItemView(i);
            boolean selected = i == mSelectedTabIndex;
            itemView.setSelected(selected);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(itemView, i, selected ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return onItemSelectedListener;
    }

    @Override
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener onIndicatorItemClickListener) {
        this.onIndicatorItemClickListener = onIndicatorItemClickListener;
    }

    @Override
    public OnIndicatorItemClickListener getOnIndicatorItemClickListener() {
        return onIndicatorItemClickListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
        updateSelectState();
    }

    @Override
    public OnTransitionListener getOnTransitionListener() {
        return onTransitionListener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return mAdapter;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * The anim flag is ignored in this stub: the selection changes and the bar jumps to the new
     * tab at once, whereas the library's FixedIndicatorView, with anim set, scrolls the bar from
     * the old tab to the new one.
     */
    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = getChildCount();
        if (count == 0 || item < 0 || item >= count) {
            return;
        }
        if (item != mSelectedTabIndex) {
            mPreSelectedTabIndex = mSelectedTabIndex;
            mSelectedTabIndex = item;
        }
        pageScrollPosition = item;
        pageScrollOffset = 0;
        updateSelectState();
    }

    @Override
    public int getCurrentItem() {
        return mSelectedTabIndex;
    }

    @Override
    public int getPreSelectItem() {
        return mPreSelectedTabIndex;
    }

    @Override
    public View getItemView(int item) {
        if (item < 0 || item >= getChildCount()) {
            return null;
        }
        ViewGroup group = (ViewGroup) getChildAt(item);
        return group.getChildAt(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pageScrollPosition = position;
        pageScrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (onTransitionListener != null && positionOffset > 0) {
            View current = getItemView(position);
            View next = getItemView(position + 1);
            if (current != null) {
                onTransitionListener.onTransition(current, position, 1 - positionOffset);
            }
            if (next != null) {
                onTransitionListener.onTransition(next, position + 1, positionOffset);
            }
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean isItemClickable() {
        return itemClickable;
    }

    @Override
    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean background = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (background) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (scrollBar != null && !background) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        int count = getChildCount();
        if (count == 0 || pageScrollPosition < 0 || pageScrollPosition >= count) {
            return;
        }
        View current = getChildAt(pageScrollPosition);
        View next = pageScrollPosition + 1 < count ? getChildAt(pageScrollPosition + 1) : current;
        float offset = next == current ? 0 : pageScrollOffset;
        int tabWidth = (int) (current.getWidth() + (next.getWidth() - current.getWidth()) * offset);
        int tabHeight = getHeight();
        int width = scrollBar.getWidth(tabWidth);
        int height = scrollBar.getHeight(tabHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        View slideView = scrollBar.getSlideView();
        slideView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        slideView.layout(0, 0, width, height);
        float currentCenter = current.getLeft() + current.getWidth() / 2f;
        float nextCenter = next.getLeft() + next.getWidth() / 2f;
        float x = currentCenter + (nextCenter - currentCenter) * offset - width / 2f;
        float y;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                y = 0;
                break;
            case CENTENT:
            case CENTENT_BACKGROUND:
                y = (tabHeight - height) / 2f;
                break;
            default:
                y = tabHeight - height;
                break;
        }
        int save = canvas.save();
        canvas.translate(x, y);
        slideView.draw(canvas);
        canvas.restoreToCount(save);
    }
}
