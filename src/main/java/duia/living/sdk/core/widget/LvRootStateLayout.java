/*
 * Swaps a relative layout between its content children and one shared state view that shows
 * loading, not-started, replay-being-generated, network-failed or weak-network messages. Each
 * public show method goes through showState, which inflates and adds the state view once, hides
 * the other children by id, then fills the icon and text for the chosen status. Loading runs a
 * countdown that steps through three frame animations and falls back to the weak-network state
 * when it ends. The two network states make their panel tap-to-reload. showContent hides the ids
 * recorded in mOtherIds, stops the countdown and releases the loading animations.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import app.util.CommonUtils2;

import java.util.ArrayList;

/**
 * 一二三 ----> 加载中 -->未开课 --> 录播未生成
 * 四 --->网络失败
 * 五--->网络差
 * <br>
 * LiveSdk
 */
public class LvRootStateLayout extends RelativeLayout implements ClickListener {

    /**
     * Sentinel for "no content layout given", compared against mContentViewResId in showContent.
     */
    private static int NULL_RESOURCE_ID = -1;
    /**
     * Status codes stored in mViewStatus and returned by getViewStatus; the values 0 to 5 match
     * the list in that method's javadoc.
     */
    public static int STATUS_CONTENT = 0x00;
    public static int STATUS_LOADING = 0x01;
    public static int STATUS_NOTCOURSE = 0x02;
    public static int STATUS_RECORD_CREATE = 0x03;
    public static int STATUS_NET_ERROR = 0x04;
    public static int STATUS_NET_BAD = 0x05;

    private int mLoadingViewResId;
    private int mOtherViewResId;
    private int mContentViewResId;
    private ImageView mIv_in_lv_other_state;
    private TextView mTv_in_lv_other_state;
    private int mViewStatus;
    IReloadListener mReloadListener;
    CountDownTimer mDownTimer;
    AnimationDrawable living_loading_one;
    AnimationDrawable living_loading_two;
    AnimationDrawable living_loading_three;
    /**
     * Stage counter for the loading countdown: 0 before the first tick, then 1 to 3 pick which of
     * the three animations is shown.
     */
    int currtent;
    private IShowContentListener mShowContentListener;
    private ICloseRootViewListener mCloseRootViewListener;

    /**
     * The single state view, reused for every non-content status; set by the first showState and
     * set back to null by showContent when a content listener is present.
     */
    private View mStateView;
    private View.OnClickListener mOnRetryClickListener;
    private View mContentView;

    private LayoutInflater mInflater;

    public LvRootStateLayout(Context context) {
        this(context, null);
    }

    public LvRootStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LvRootStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the state layout, which defaults to lv_in_living_state_view, and an optional
        // content layout; the TypedArray is recycled once both ids are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        mOtherViewResId = ta.getResourceId(R.styleable.MultipleStatusView_otherstate, R.layout.lv_in_living_state_view);
        mContentViewResId = ta.getResourceId(R.styleable.MultipleStatusView_contentView, NULL_RESOURCE_ID);
        ta.recycle();
        mInflater = LayoutInflater.from(getContext());
    }

    /**
     * Ids of state views added by showState; showContentView hides any child whose id appears here
     * and shows all others.
     */
    private ArrayList<Integer> mOtherIds = new ArrayList<Integer>();

    private void checkNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Removes each non-null view from this layout; a null array does nothing, and any exception
     * from removal is printed instead of thrown.
     */
    private void clear(View... views) {
        if (views == null) {
            return;
        }
        try {
            for (View v : views) {
                if (v != null) {
                    removeView(v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View inflateView(int resId) {
        // Inflated with no parent, so the caller must add the view with its own layout params.
        return mInflater.inflate(resId, null);
    }

    private void initStateView(int viewStatus) {
        // Cancels any running loading countdown first, so switching status cannot leave a timer
        // that later overwrites this view or jumps to the weak-network state.
        stopTimer();
        if (mStateView != null) {
            mViewStatus = viewStatus;
            // Child views are looked up again on every call, so the state layout must contain
            // these ids.
            mIv_in_lv_other_state = (ImageView) mStateView.findViewById(R.id.iv_in_lv_other_state);
            mTv_in_lv_other_state = (TextView) mStateView.findViewById(R.id.tv_in_lv_other_state);
            LinearLayout ll_in_lv_layout = (LinearLayout) mStateView.findViewById(R.id.ll_in_lv_layout);
            ImageView iv_in_lv_close = (ImageView) mStateView.findViewById(R.id.iv_in_other_close);
            BindingClickHelper.bindClick(iv_in_lv_close, this);
            if (viewStatus == STATUS_LOADING) {//----- 加载中
                // The three animations are kept in fields so the countdown, setNoWifiDefaultAnim
                // and clearLoadingAnimation can reach them.
                living_loading_one = (AnimationDrawable) ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_anim_in_living_loading_one);
                living_loading_two = (AnimationDrawable) ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_anim_in_living_loading_two);
                living_loading_three = (AnimationDrawable) ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_anim_in_living_loading_three);
                // The state view is reused, so a reload click left by a network state is removed
                // here.
                ll_in_lv_layout.setOnClickListener(null);
                startTimer(mIv_in_lv_other_state, mTv_in_lv_other_state);
                BindingClickHelper.bindClick(iv_in_lv_close, this);
            } else if (viewStatus == STATUS_NOTCOURSE) {//-----未开课
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_notcourse);
                mTv_in_lv_other_state.setText("课程尚未开始，同学请稍等待");
            } else if (viewStatus == STATUS_RECORD_CREATE) {//----录播回放生成
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_record_create);
                mTv_in_lv_other_state.setText("回放生成中，再等一会儿哦");
            } else if (viewStatus == STATUS_NET_ERROR) {//-----网络错误
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_net_error);
                mTv_in_lv_other_state.setText("网络连接失败，点击重新加载");
                // A tap retries only when a reload listener is set and the network is available:
                // the view first switches to loading, which starts a new countdown, and then the
                // listener reloads. Otherwise a centered toast, styled by the skin flag, shows the
                // network error text.
                ll_in_lv_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReloadListener != null && CommonUtils2.isNetworkAvailable()) {
                            initStateView(STATUS_LOADING);
                            mReloadListener.reloadListener();
                        } else {
                            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                        }
                    }
                });
            } else if (viewStatus == STATUS_NET_BAD) {//----网络不给力
                mIv_in_lv_other_state.setImageResource(R.drawable.lv_icon_in_net_bad);
                mTv_in_lv_other_state.setText("您的网络不太给力，点击重新加载");
                // Same retry behaviour as the network-failed state.
                ll_in_lv_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mReloadListener != null && CommonUtils2.isNetworkAvailable()) {
                            initStateView(STATUS_LOADING);
                            mReloadListener.reloadListener();
                        } else {
                            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                        }
                    }
                });
            }
        }
    }

    /**
     * Match-parent in both directions (-1, -1), shared by every view this layout adds.
     */
    private RelativeLayout.LayoutParams DEFAULT_LAYOUT_PARAMS = new RelativeLayout.LayoutParams(-1, -1);

    public void showContent() {
        mViewStatus = STATUS_CONTENT;
        // The XML content layout is inflated and appended only on the first call; later calls
        // reuse mContentView.
        if (mContentView == null && mContentViewResId != NULL_RESOURCE_ID) {
            mContentView = mInflater.inflate(mContentViewResId, null);
            addView(mContentView, getChildCount(), DEFAULT_LAYOUT_PARAMS);
        }
        showContentView();
        // The timer is always stopped. When a show-content listener is set, the state view is also
        // removed and its reference dropped. The next showState then inflates and adds a fresh state view.
        stopTimer();
        if (mShowContentListener != null) {
            mShowContentListener.showContentListener();
            if (mStateView != null) {
                clear(mStateView);
                mStateView = null;
            }
        }
        // Stops the three loading animations and detaches their frame callbacks.
        clearLoadingAnimation();
    }

    public void showLoading() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_LOADING);
    }

    public void showNotCourse() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NOTCOURSE);
    }

    public void showRecordCreate() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_RECORD_CREATE);
    }

    public void showNetError() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NET_ERROR);
    }

    public void showNetBad() {
        showState(mOtherViewResId, DEFAULT_LAYOUT_PARAMS, STATUS_NET_BAD);
    }

    private void showState(int resId, ViewGroup.LayoutParams params, int viewStatus) {
        // Reuses the existing state view when there is one, so resId only matters on the first
        // call.
        View v = mStateView == null ? inflateView(resId) : mStateView;
        showState(v, params, viewStatus);
    }

    private void showState(View view, ViewGroup.LayoutParams params, int viewStatus) {
        checkNull(view, "Loading view is null.");
        checkNull(params, "Layout params is null.");
        // First call only: keep the view, record its id so showContentView can hide it, and append
        // it above the existing children.
        if (mStateView == null) {
            mStateView = view;
            mOtherIds.add(mStateView.getId());
            addView(mStateView, getChildCount(), params);
        }
        // The state view becomes the only visible child before its icon and text are filled in for
        // the status.
        showViewById(mStateView.getId());
        initStateView(viewStatus);
    }

    private void showContent(int resId, ViewGroup.LayoutParams params) {
        View view = inflateView(resId);
        showContent(view, params);
    }

    /**
     * Replaces any current content view with the given one, appends it last and shows it alone.
     */
    private void showContent(View view, ViewGroup.LayoutParams params) {
        checkNull(view, "Content view is null.");
        checkNull(params, "Layout params is null.");
        mViewStatus = STATUS_CONTENT;
        clear(mContentView);
        mContentView = view;
        addView(mContentView, getChildCount(), params);
        showViewById(mContentView.getId());
    }

    /**
     * Shows only children whose id equals viewId and hides the rest; any children that share that
     * id all become visible.
     */
    private void showViewById(int viewId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setVisibility(view.getId() == viewId ? View.VISIBLE : View.GONE);
        }
    }

    private void showContentView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setVisibility(mOtherIds.contains(view.getId()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * @return 0 内容 1 加载中 2 未开课 3 回放生成中 4 网络失败 5 网络差
     */
    public int getViewStatus() {
        return mViewStatus;
    }

    private String TAG = "LvRootStateLayout";

    /**
     * 开始加载动画
     * 每 5 秒切换到下一个动画，依次播放三个
     * 计时结束后显示网络差
     */
    private void startTimer(ImageView imageView, TextView textView_str) {
        stopTimer();
        currtent = 0;
        // Runs for 4000 * 3 + 3000 = 15000 ms with a 5000 ms interval. Ticks near 0, 5 and 10
        // seconds move currtent to 1, 2 and 3, and onFinish follows at about 15 seconds.
        mDownTimer = new CountDownTimer(4000 * 3 + 3000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // currtent is reset in startTimer, so each run of the counter steps through the
                // stages from the first.
                currtent += 1;
                if (currtent == 1) {
                    imageView.setImageDrawable(living_loading_one);
                    living_loading_one.start();
                    textView_str.setText("正在连接教室...");
                } else if (currtent == 2) {
                    imageView.setImageDrawable(living_loading_two);
                    living_loading_two.start();
                    textView_str.setText("正在加速连接教室...");
                    if (living_loading_one == null) return;
                    // Stops the previous stage's animation once the next one is showing.
                    living_loading_one.stop();
                } else if (currtent == 3) {
                    imageView.setImageDrawable(living_loading_three);
                    living_loading_three.start();
                    textView_str.setText("拼了命的连接教室....");
                    if (living_loading_two == null) return;
                    living_loading_two.stop();
                }
            }

            @Override
            public void onFinish() {
                // If no other state or showContent arrives before the countdown ends, loading ends
                // in the weak-network state, whose panel offers a reload.
                clearLoadingAnimation();
                showNetBad();
            }
        }.start();
    }

    private void stopTimer() {
        // Cancelling keeps the timer object, so startContinueAnim can start it again.
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    /**
     * Used by the reload taps in the network states; without a listener those taps only show the
     * error toast.
     */
    public void setReloadListener(IReloadListener reloadListener) {
        this.mReloadListener = reloadListener;
    }

    public void startContinueAnim() {
        // Restarts the same countdown for its full 15 seconds. currtent is not reset here, so the
        // stage count carries on from where it stopped.
        if (mDownTimer != null) mDownTimer.start();
    }

    /**
     * Shows the first loading animation as a still state with no countdown. It depends on
     * showLoading having run, so that the view fields and living_loading_one are set.
     */
    public void setNoWifiDefaultAnim() {
        stopTimer();
        mIv_in_lv_other_state.setImageDrawable(living_loading_one);
        living_loading_one.start();
        mTv_in_lv_other_state.setText("正在连接教室...");
    }

    public interface IReloadListener {
        void reloadListener();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After the XML children are inflated, the layout starts in the content status, so content
        // is visible before any state is shown.
        showContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the countdown is cancelled, the state view is removed and the recorded state
        // ids are cleared.
        stopTimer();
        clear(mStateView);
        if (mOtherIds != null) {
            mOtherIds.clear();
        }
        if (mOnRetryClickListener != null) {
            mOnRetryClickListener = null;
        }
    }

    public void setShowContentListener(IShowContentListener showContentListener) {
        this.mShowContentListener = showContentListener;
    }

    public interface IShowContentListener {
        void showContentListener();
    }

    private void clearLoadingAnimation() {
        Log.e(TAG, "(clearLoadingAnimation:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 电视释放 ");
        // Releases each animation that has been loaded, then requests garbage collection.
        if (living_loading_one != null)
            tryRecycleAnimationDrawable(living_loading_one);
        if (living_loading_two != null)
            tryRecycleAnimationDrawable(living_loading_two);
        if (living_loading_three != null)
            tryRecycleAnimationDrawable(living_loading_three);
        System.gc();
    }

    /**
     * 停止动画并解除各帧的回调
     */
    private void tryRecycleAnimationDrawable(AnimationDrawable animationDrawable) {
        Log.e(TAG, "(clearLoadingAnimation:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 释放 ");
        if (animationDrawable != null) {
            try {
                animationDrawable.stop();
                // Each frame's callback is detached, then the drawable's own, so the drawables
                // stop referring back to the view they were drawn in; errors are printed and
                // logged instead of thrown.
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                    Drawable frame = animationDrawable.getFrame(i);
                    boolean isBitmapDrawable = frame instanceof BitmapDrawable;
                    frame.setCallback(null);     //关键解放代码
                }
                animationDrawable.setCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "(clearLoadingAnimation:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 电视释放error");
            }
        }
    }

    public void setCloseRootViewListener(ICloseRootViewListener closeRootViewListener) {
        this.mCloseRootViewListener = closeRootViewListener;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is bound to this listener; the close listener runs before the
        // countdown is cancelled.
        if (v.getId() == R.id.iv_in_other_close) {
            if (mCloseRootViewListener != null) mCloseRootViewListener.closeRootViewListener();
            stopTimer();//关闭时停止计时
        }
    }

    public interface ICloseRootViewListener {
        void closeRootViewListener();
    }
}
