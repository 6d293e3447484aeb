// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.SmartRefreshLayout
// (a layout around one content view with a header above it and a footer below it: pulling the content
// down past the header height and letting go refreshes, pulling it up at its end - or scrolling a
// RecyclerView content to its end - loads more; the listeners are called and finishRefresh /
// finishLoadMore bring the content back). Only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final float FOOTER_MAX_DRAG_RATE = 2.5f;
    private static final int REBOUND_DURATION = 300;

    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected float mHeaderMaxDragRate = 2.5f;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mManualLoadMore = false;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;

    protected RefreshInternal mRefreshHeader;
    protected RefreshInternal mRefreshFooter;
    protected View mRefreshContent;
    protected View mScrollableView;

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

    /**
     * The kernel has an empty body here, so a header or footer given it in onInitialized cannot
     * move the spinner or change the state through it, unlike the library's kernel.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    private final Runnable backToNone = new Runnable() {
        @Override
        public void run() {
            notifyStateChanged(RefreshState.None);
        }
    };

    /**
     * Loading at the end starts on its own only when the content is a RecyclerView scrolled down
     * to its last row, and this stub offers no switch to turn that off.
     */
    private final RecyclerView.OnScrollListener autoLoadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mState == RefreshState.None && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(100);
        mFooterHeight = dp2px(60);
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
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = addInternal(null, new ClassicsFooter(getContext()));
            mFooterInitialized = false;
        }
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshHeader.getView() && child != mRefreshFooter.getView()) {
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
    }

    private void bringFrontStyleToFront(RefreshInternal internal) {
        if (internal.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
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

    /** Puts a header or footer view in place of the old one: behind the content or in front of it. */
    private <T extends RefreshInternal> T addInternal(@Nullable RefreshInternal old, T internal) {
        if (old != null) {
            removeView(old.getView());
        }
        View view = internal.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int index = internal.getSpinnerStyle() == SpinnerStyle.FixedBehind ? 0 : getChildCount();
        addView(view, index, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return internal;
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
                    mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * FOOTER_MAX_DRAG_RATE));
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
            int maxDrag = (int) (mFooterHeight * FOOTER_MAX_DRAG_RATE);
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
            // header and footer lie outside this layout, which clips them: they show only while pulled
            header.setVisibility(mSpinner > 0 ? VISIBLE : INVISIBLE);
            if (mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                header.setTranslationY(mSpinner > 0 ? mHeaderHeight : 0);
            } else {
                header.setTranslationY(Math.max(mSpinner, 0));
            }
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            footer.setVisibility(mSpinner < 0 ? VISIBLE : INVISIBLE);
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
        reboundAnimator.setDuration(REBOUND_DURATION);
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
        return mEnableRefresh && mRefreshHeader != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mRefreshFooter != null;
    }

    private boolean canContentScroll(int direction) {
        View view = mScrollableView != null ? mScrollableView : mRefreshContent;
        return view != null && view.canScrollVertically(direction);
    }

    protected void startRefresh() {
        start(true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finish(true, 3000);
        }
    }

    protected void startLoadMore() {
        start(false);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finish(false, 2000);
        }
    }

    /** Releases the header (refresh) or the footer (load more) and holds it open while the job runs. */
    private void start(boolean header) {
        RefreshInternal internal = header ? mRefreshHeader : mRefreshFooter;
        int height = header ? mHeaderHeight : mFooterHeight;
        int maxDrag = (int) (height * (header ? mHeaderMaxDragRate : FOOTER_MAX_DRAG_RATE));
        notifyStateChanged(header ? RefreshState.RefreshReleased : RefreshState.LoadReleased);
        if (internal != null) {
            internal.onReleased(this, height, maxDrag);
        }
        animSpinnerTo(header ? height : -height, null);
        // Here the Refreshing or Loading state, onStartAnimator and the caller's listener all
        // follow at once, while the spinner is still animating open; the library reaches them only
        // when that opening animation ends.
        notifyStateChanged(header ? RefreshState.Refreshing : RefreshState.Loading);
        if (internal != null) {
            internal.onStartAnimator(this, height, maxDrag);
        }
    }

    /** Ends a running refresh (header) or load (footer) after the delay and brings the content back. */
    private SmartRefreshLayout finish(final boolean header, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean running = header
                        ? mState == RefreshState.Refreshing || mState == RefreshState.RefreshReleased
                        : mState == RefreshState.Loading || mState == RefreshState.LoadReleased;
                if (!running) {
                    return;
                }
                RefreshInternal internal = header ? mRefreshHeader : mRefreshFooter;
                int finishDelay = internal == null ? 0 : internal.onFinish(SmartRefreshLayout.this, true);
                notifyStateChanged(header ? RefreshState.RefreshFinish : RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animSpinnerTo(0, backToNone);
                    }
                }, Math.max(finishDelay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are seen only by intercepting touch events here; the stub does not take part in
        // nested scrolling, which the library supports as a nested scrolling parent.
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
                    boolean down = dy > 0 && (canRefresh() || mEnableOverScrollDrag) && !canContentScroll(-1);
                    boolean up = dy < 0 && (canLoadMore() || mEnableOverScrollDrag) && !canContentScroll(1);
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
                // The pull is the finger travel past the slop times DRAG_RATE, cut off flatly at
                // the max: with a 100 px header and rate 2.5, a 600 px drag gives 300, clamped to
                // 250; the library instead damps the pull on a curve that only nears the max.
                float offset = (ev.getY() - mDragStartY) * DRAG_RATE;
                if (offset >= 0) {
                    int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
                    int spinner = (int) Math.min(offset, max);
                    if (canRefresh()) {
                        notifyStateChanged(spinner >= mHeaderHeight
                                ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    }
                    moveSpinner(spinner, true);
                } else {
                    int max = (int) (mFooterHeight * FOOTER_MAX_DRAG_RATE);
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
            animSpinnerTo(0, backToNone);
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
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

    /** The content never bounces past its ends here, so there is nothing to turn off. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        mRefreshHeader = addInternal(mRefreshHeader, header);
        mHeaderInitialized = false;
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
    public SmartRefreshLayout finishRefresh() {
        // These close at once here, while the library's no-argument finishRefresh and
        // finishLoadMore keep the header or footer open until at least 300 ms have passed since it
        // opened.
        return finish(true, 0);
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finish(false, 0);
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }
}
