// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.SmartRefreshLayout
// (a layout around one content view with a header above it and a footer below it: pulling the content
// down past the header height and letting go refreshes, pulling it up at its end - or scrolling a
// RecyclerView content to its end - loads more; the listeners are called and finishRefresh /
// finishLoadMore bring the content back).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mDragRate = 0.5f;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;
    protected int mReboundDuration = 300;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnablePureScrollMode = false;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mEnableNestedScroll = true;
    protected boolean mFooterNoMoreData = false;
    protected boolean mManualLoadMore = false;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    protected RefreshInternal mRefreshHeader;
    protected RefreshInternal mRefreshFooter;
    protected View mRefreshContent;
    protected View mScrollableView;
    protected int[] mPrimaryColors;

    protected RefreshState mState = RefreshState.None;
    protected int mSpinner;
    protected ValueAnimator reboundAnimator;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private boolean mIsBeingDragged;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            notifyStateChanged(state);
            return this;
        }

        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            SmartRefreshLayout.this.moveSpinner(spinner, isDragging);
            return this;
        }

        @Override
        public RefreshKernel animSpinner(int endSpinner) {
            animSpinnerTo(endSpinner, null);
            return this;
        }
    };

    private final RecyclerView.OnScrollListener autoLoadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mState == RefreshState.None && canLoadMore() && mEnableAutoLoadMore
                    && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipToPadding(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(100);
        mFooterHeight = dp2px(60);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
        mDragRate = ta.getFloat(R.styleable.SmartRefreshLayout_srlDragRate, mDragRate);
        mHeaderMaxDragRate = ta.getFloat(R.styleable.SmartRefreshLayout_srlHeaderMaxDragRate, mHeaderMaxDragRate);
        mFooterMaxDragRate = ta.getFloat(R.styleable.SmartRefreshLayout_srlFooterMaxDragRate, mFooterMaxDragRate);
        mEnableRefresh = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableRefresh, mEnableRefresh);
        mReboundDuration = ta.getInt(R.styleable.SmartRefreshLayout_srlReboundDuration, mReboundDuration);
        mEnableLoadMore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableLoadMore, mEnableLoadMore);
        mHeaderHeight = ta.getDimensionPixelOffset(R.styleable.SmartRefreshLayout_srlHeaderHeight, mHeaderHeight);
        mFooterHeight = ta.getDimensionPixelOffset(R.styleable.SmartRefreshLayout_srlFooterHeight, mFooterHeight);
        mEnableAutoLoadMore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableAutoLoadMore, mEnableAutoLoadMore);
        mEnableOverScrollBounce = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableOverScrollBounce, mEnableOverScrollBounce);
        mEnablePureScrollMode = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnablePureScrollMode, mEnablePureScrollMode);
        mEnableOverScrollDrag = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableOverScrollDrag, mEnableOverScrollDrag);
        mEnableLoadMoreWhenContentNotFull = ta.getBoolean(
                R.styleable.SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull, mEnableLoadMoreWhenContentNotFull);
        mEnableNestedScroll = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableNestedScrolling, mEnableNestedScroll);
        mManualLoadMore = ta.hasValue(R.styleable.SmartRefreshLayout_srlEnableLoadMore);
        int primaryColor = ta.getColor(R.styleable.SmartRefreshLayout_srlPrimaryColor, 0);
        int accentColor = ta.getColor(R.styleable.SmartRefreshLayout_srlAccentColor, 0);
        if (accentColor != 0) {
            mPrimaryColors = new int[]{primaryColor, accentColor};
        } else if (primaryColor != 0) {
            mPrimaryColors = new int[]{primaryColor};
        }
        ta.recycle();
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null && child instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshFooter == null && child instanceof RefreshFooter) {
                mRefreshFooter = (RefreshFooter) child;
                mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        applyPrimaryColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                        && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                    mRefreshContent = child;
                    break;
                }
            }
        }
        if (mRefreshContent != null) {
            // the content is drawn over a header or footer that stays behind it
            bringChildToFront(mRefreshContent);
            bringFrontStyleToFront(mRefreshHeader);
            bringFrontStyleToFront(mRefreshFooter);
            mScrollableView = findScrollableView(mRefreshContent);
            if (mScrollableView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) mScrollableView;
                recyclerView.removeOnScrollListener(autoLoadMoreListener);
                recyclerView.addOnScrollListener(autoLoadMoreListener);
            }
        }
        applyPrimaryColors();
    }

    private void bringFrontStyleToFront(RefreshInternal internal) {
        if (internal != null && internal.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
            bringChildToFront(internal.getView());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (reboundAnimator != null) {
            reboundAnimator.removeAllListeners();
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        if (mScrollableView instanceof RecyclerView) {
            ((RecyclerView) mScrollableView).removeOnScrollListener(autoLoadMoreListener);
        }
    }

    private static View findScrollableView(View content) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof NestedScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontalPadding, lp.width);
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.measure(childWidthSpec, heightSpecFor(lp, mHeaderHeight));
                if (child.getMeasuredHeight() > 0 && lp.height != LayoutParams.MATCH_PARENT) {
                    mHeaderHeight = child.getMeasuredHeight();
                }
                if (!mHeaderInitialized) {
                    mHeaderInitialized = true;
                    mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
                }
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.measure(childWidthSpec, heightSpecFor(lp, mFooterHeight));
                if (child.getMeasuredHeight() > 0 && lp.height != LayoutParams.MATCH_PARENT) {
                    mFooterHeight = child.getMeasuredHeight();
                }
                if (!mFooterInitialized) {
                    mFooterInitialized = true;
                    mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
                }
            } else {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
                contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
            }
        }
        setMeasuredDimension(
                resolveSize(Math.max(contentWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    private static int heightSpecFor(LayoutParams lp, int defaultHeight) {
        if (lp.height > 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        if (lp.height == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(defaultHeight, 0), MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int footerTop = height - getPaddingBottom();
                child.layout(left, footerTop, left + w, footerTop + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // ------------------------------------------------------------------ spinner

    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            int maxDrag = (int) (mHeaderHeight * mHeaderMaxDragRate);
            mRefreshHeader.onMoving(isDragging, mHeaderHeight == 0 ? 0 : 1f * spinner / mHeaderHeight,
                    spinner, mHeaderHeight, maxDrag);
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int maxDrag = (int) (mFooterHeight * mFooterMaxDragRate);
            mRefreshFooter.onMoving(isDragging, mFooterHeight == 0 ? 0 : 1f * -spinner / mFooterHeight,
                    -spinner, mFooterHeight, maxDrag);
        }
    }

    private void applySpinner() {
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            if (mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                header.setTranslationY(mSpinner > 0 ? mHeaderHeight : 0);
            } else {
                header.setTranslationY(Math.max(mSpinner, 0));
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            if (mRefreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                footer.setTranslationY(mSpinner < 0 ? -mFooterHeight : 0);
            } else {
                footer.setTranslationY(Math.min(mSpinner, 0));
            }
        }
    }

    protected void animSpinnerTo(int endSpinner, @Nullable final Runnable then) {
        if (reboundAnimator != null) {
            reboundAnimator.removeAllListeners();
            reboundAnimator.cancel();
        }
        if (mSpinner == endSpinner) {
            reboundAnimator = null;
            if (then != null) {
                then.run();
            }
            return;
        }
        reboundAnimator = ValueAnimator.ofInt(mSpinner, endSpinner);
        reboundAnimator.setDuration(mReboundDuration);
        reboundAnimator.setInterpolator(new DecelerateInterpolator());
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        reboundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reboundAnimator = null;
                if (then != null) {
                    then.run();
                }
            }
        });
        reboundAnimator.start();
    }

    protected void notifyStateChanged(RefreshState state) {
        final RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
    }

    private boolean canRefresh() {
        return mEnableRefresh && !mEnablePureScrollMode && mRefreshHeader != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mEnablePureScrollMode && !mFooterNoMoreData && mRefreshFooter != null;
    }

    private boolean canContentScrollUp() {
        View view = mScrollableView != null ? mScrollableView : mRefreshContent;
        return view != null && view.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View view = mScrollableView != null ? mScrollableView : mRefreshContent;
        return view != null && view.canScrollVertically(1);
    }

    protected void startRefresh() {
        notifyStateChanged(RefreshState.RefreshReleased);
        final int maxDrag = (int) (mHeaderHeight * mHeaderMaxDragRate);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, maxDrag);
        }
        animSpinnerTo(mHeaderHeight, null);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, maxDrag);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
    }

    protected void startLoadMore() {
        notifyStateChanged(RefreshState.LoadReleased);
        final int maxDrag = (int) (mFooterHeight * mFooterMaxDragRate);
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, mFooterHeight, maxDrag);
        }
        animSpinnerTo(-mFooterHeight, null);
        notifyStateChanged(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterHeight, maxDrag);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(2000);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None || !isEnabled()) {
                    break;
                }
                float dx = ev.getX() - mTouchX;
                float dy = ev.getY() - mTouchY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean down = dy > 0 && (canRefresh() || mEnableOverScrollDrag) && !canContentScrollUp();
                    boolean up = dy < 0 && (canLoadMore() || mEnableOverScrollDrag) && !canContentScrollDown();
                    if (down || up) {
                        mIsBeingDragged = true;
                        mDragStartY = mTouchY + (dy > 0 ? mTouchSlop : -mTouchSlop);
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mIsBeingDragged;
            case MotionEvent.ACTION_MOVE: {
                if (!mIsBeingDragged) {
                    return false;
                }
                float offset = (ev.getY() - mDragStartY) * mDragRate;
                if (offset >= 0) {
                    int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
                    int spinner = (int) Math.min(offset, max);
                    if (canRefresh()) {
                        notifyStateChanged(spinner >= mHeaderHeight
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    }
                    moveSpinner(spinner, true);
                } else {
                    int max = (int) (mFooterHeight * mFooterMaxDragRate);
                    int spinner = (int) Math.max(offset, -max);
                    if (canLoadMore()) {
                        notifyStateChanged(-spinner >= mFooterHeight
                                ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                    moveSpinner(spinner, true);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                overSpinner();
                return true;
            default:
                return mIsBeingDragged;
        }
    }

    protected void overSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            if (mState == RefreshState.PullDownToRefresh) {
                notifyStateChanged(RefreshState.PullDownCanceled);
            } else if (mState == RefreshState.PullUpToLoad) {
                notifyStateChanged(RefreshState.PullUpCanceled);
            }
            animSpinnerTo(0, new Runnable() {
                @Override
                public void run() {
                    notifyStateChanged(RefreshState.None);
                }
            });
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = dp2px(dp);
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterHeight(float dp) {
        mFooterHeight = dp2px(dp);
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        mEnablePureScrollMode = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        mEnableNestedScroll = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        return setRefreshHeader(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header, int width, int height) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderInitialized = false;
        View view = header.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (header.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
            addView(view, 0, new MarginLayoutParams(width, height));
        } else {
            addView(view, getChildCount(), new MarginLayoutParams(width, height));
        }
        applyPrimaryColors();
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        return setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer, int width, int height) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterInitialized = false;
        View view = footer.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (footer.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
            addView(view, 0, new MarginLayoutParams(width, height));
        } else {
            addView(view, getChildCount(), new MarginLayoutParams(width, height));
        }
        if (mFooterNoMoreData) {
            footer.setNoMoreData(true);
        }
        applyPrimaryColors();
        return this;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... primaryColors) {
        mPrimaryColors = primaryColors;
        applyPrimaryColors();
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        return setPrimaryColors(colors);
    }

    private void applyPrimaryColors() {
        if (mPrimaryColors == null) {
            return;
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(mPrimaryColors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter instanceof RefreshFooter) {
            ((RefreshFooter) mRefreshFooter).setNoMoreData(noMoreData);
        }
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    @Override
    public SmartRefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(0, true, Boolean.TRUE);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
                    if (noMoreData != null) {
                        setNoMoreData(noMoreData);
                    }
                    return;
                }
                int finishDelay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                notifyStateChanged(RefreshState.RefreshFinish);
                if (noMoreData != null) {
                    setNoMoreData(noMoreData);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinnerTo(0, new Runnable() {
                            @Override
                            public void run() {
                                notifyStateChanged(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(finishDelay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) {
                    if (noMoreData) {
                        setNoMoreData(true);
                    }
                    return;
                }
                int finishDelay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                notifyStateChanged(RefreshState.LoadFinish);
                if (noMoreData) {
                    setNoMoreData(true);
                }
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinnerTo(0, new Runnable() {
                            @Override
                            public void run() {
                                notifyStateChanged(RefreshState.None);
                            }
                        });
                    }
                }, Math.max(finishDelay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader instanceof RefreshHeader ? (RefreshHeader) mRefreshHeader : null;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter instanceof RefreshFooter ? (RefreshFooter) mRefreshFooter : null;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    /** Shows the header and calls the refresh listener, as a pull-down and release would. */
    @Override
    public boolean autoRefresh() {
        if (mState == RefreshState.None && canRefresh()) {
            startRefresh();
            return true;
        }
        return false;
    }

    /** Shows the footer and calls the load-more listener, as a pull-up and release would. */
    @Override
    public boolean autoLoadMore() {
        if (mState == RefreshState.None && canLoadMore()) {
            startLoadMore();
            return true;
        }
        return false;
    }
}
