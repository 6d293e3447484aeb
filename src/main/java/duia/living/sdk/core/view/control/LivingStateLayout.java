/*
 * Lets one content view share a FrameLayout with overlay views: loading, network failure, live
 * ended, speed playback and playback ended. It shows only the child whose type tag matches the
 * requested state. The first child added becomes the content view. Each show method asks the
 * attached LivingStateView or RecordStateView for a fresh overlay, adds it hidden with a type tag,
 * then calls show to reveal that type and hide the other tagged children. The chosen state goes
 * into the static CURRENT_STATE_VIEW. The nested Builder either reuses a LivingStateLayout already
 * in place or wraps an existing view in a new one, and it can undo the wrap.
 */
package duia.living.sdk.core.view.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import duia.living.sdk.R;
import duia.living.sdk.core.utils.LivingJumpAppUtils;
import duia.living.sdk.core.view.control.living.LivingStateView;
import duia.living.sdk.core.view.control.record.RecordStateView;

/**
 * 封装页面各种视图切换控件
 */
public class LivingStateLayout extends FrameLayout {
    private static final String TAG = "StatusLayout";
    /**
     * Type codes stored under the tag_empty_add_type tag, which show() compares with each child's
     * tag; they are non-final statics shared by every instance.
     */
    public static int LOADING = 1;                 //加载数据中
    public static int BEISU = 2;                   //倍速回放
    public static int CONTENT = 3;      //视频
    public static int LIVINGEND = 4;       //直播结束
    public static int NET_FAILURE = 5;             //无网/网络加载失败
    public static int RECORD_END = 6;             //回放结束
    /**
     * Static, so it holds the type from the last show call on any LivingStateLayout instance; it
     * starts at CONTENT (3).
     */
    public static int CURRENT_STATE_VIEW = 3;  //当前显示的布局view类型


    private Context context;
    private LivingStateView mLivingStateView;     //直播UI切换视图
    private RecordStateView statusView;             //回放UI切换视图
    /**
     * Guards initStatusLayout so the content view is chosen at most once.
     */
    private boolean isInit = false;
    private View mContentView;
    private View mLivingEndView;                 //直播结束布局
    private View mLoadingView;                   //加载中
    private View NetFailureView;              //网络加载失败
    private View RecordBeisuView;                  //加速播放
    private View RecordPlayEndView;           //回放播放结束


    /**
     * MATCH_PARENT params used for every overlay; assigned only in initStatusLayout, so overlays
     * depend on a content view having been added first.
     */
    private LayoutParams layoutParams;

    public LivingStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public LivingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LivingStateLayout(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("InflateParams")
    private void initStatusLayout() {
        if (isInit) {
            return;
        }
        // isInit is set before the child-count check, so only the first addView can pick the
        // content view; if that call leaves other than one child, none is recorded.
        isInit = true;
        if (getChildCount() != 1) {
            return;
        }
        log(getChildAt(0).getClass().getName());
        // The lone child becomes the content view and is tagged CONTENT, so show() hides it under
        // an overlay and showContent reveals it.
        mContentView = getChildAt(0);
        mContentView.setTag(R.id.tag_empty_add_type, CONTENT);
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void log(String str) {
        Log.e(TAG, str);
    }

    /**
     * 设置回放播放结束Layout
     */
    private LivingStateLayout setRecordPlayEndView() {
        Log.e("LivingStateLayout", "(setRecordPlayEndView:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") 设置回放结束");
        LivingJumpAppUtils.startCountDownTimer();//开始计时
        // Removes the previous playback-end overlay so repeated calls replace it instead of
        // stacking another copy.
        removeView(RecordPlayEndView);
        statusView.updatePlayEndView();
        RecordPlayEndView = statusView.getRecordPlayEndView();
        // tag_empty_add_view marks a view the layout added itself; the type tag is what show()
        // matches on.
        RecordPlayEndView.setTag(R.id.tag_empty_add_view, true);
        RecordPlayEndView.setTag(R.id.tag_empty_add_type, RECORD_END);
        addView(RecordPlayEndView, layoutParams);
        // Added hidden so visibility is decided only by the show() call that follows.
        RecordPlayEndView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 添加子View后，首个子View作为内容布局
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child.getTag(R.id.tag_empty_add_view) == null || !(Boolean) child.getTag(R.id.tag_empty_add_view)) {
            getChildCount();
        }
        super.addView(child, index, params);
        // Runs after super.addView, so the child count already includes the new child; ViewGroup's
        // shorter addView overloads all end in this one, so XML inflation and Builder.register
        // both pass through here.
        initStatusLayout();
    }

    public int getCurrentStateView() {
        // Static value: the type from the most recent show call on any instance.
        return CURRENT_STATE_VIEW;
    }

    /**
     * 设置直播结束布局
     */
    public LivingStateLayout setLivingEndView() {
        // Same replace-then-add-hidden steps as the playback-end overlay; needs mLivingStateView
        // set through setStatusView(LivingStateView).
        removeView(mLivingEndView);
        mLivingStateView.initLivingEndView();
        mLivingEndView = mLivingStateView.getLivingEndView();
        mLivingEndView.setTag(R.id.tag_empty_add_view, true);
        mLivingEndView.setTag(R.id.tag_empty_add_type, LIVINGEND);
        addView(mLivingEndView, layoutParams);
        mLivingEndView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置加载中视图
     *
     * @param type 1：直播 2：回放
     */
    public LivingStateLayout setLoadingView(int type) {
        removeView(mLoadingView);
        // 1 takes the live view's loading view; any other value takes the playback one, e.g. 2
        // uses statusView.getLoadingView().
        mLoadingView = (type == 1) ? mLivingStateView.getLoadingView() : statusView.getLoadingView(); //自定义网络加载中界面
        mLoadingView.setTag(R.id.tag_empty_add_view, true);
        mLoadingView.setTag(R.id.tag_empty_add_type, LOADING);
        addView(mLoadingView, layoutParams);
        mLoadingView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置无网状态提示界面
     * 1：直播 2 回放
     */
    public LivingStateLayout setNetFailureView(int type) {
        removeView(NetFailureView);
        // Same choice as setLoadingView: 1 selects the live state view, anything else the playback
        // state view.
        NetFailureView = (type == 1) ? mLivingStateView.getNetFailureView() : statusView.getNetFailureView(); //自定义网络加载失败界面
        NetFailureView.setTag(R.id.tag_empty_add_view, true);
        NetFailureView.setTag(R.id.tag_empty_add_type, NET_FAILURE);  //界面类型
        addView(NetFailureView, layoutParams);
        NetFailureView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置倍速回放布局
     */
    public LivingStateLayout setRecordBeisuView() {
        removeView(RecordBeisuView);
        RecordBeisuView = statusView.getRecordBeisuView();
        RecordBeisuView.setTag(R.id.tag_empty_add_view, true);
        RecordBeisuView.setTag(R.id.tag_empty_add_type, BEISU);
        addView(RecordBeisuView, layoutParams);
        RecordBeisuView.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置直播视图
     */
    public LivingStateLayout setStatusView(LivingStateView mLivingStateView) {
        // Attaching a state view resets the display to content; the live-stream show methods read
        // this field, so this overload must run before them.
        this.mLivingStateView = mLivingStateView;
        showContent();
        return this;
    }

    /**
     * 设置回放视图
     */
    public LivingStateLayout setStatusView(RecordStateView statusView) {
        // The playback show methods read statusView, so this overload must run before them.
        this.statusView = statusView;
        showContent();
        return this;
    }

    /**
     * 显示直播内容界面
     */
    public void showContent() {
        // CONTENT is 3, the tag of the first child, so this reveals the content view and hides
        // every overlay.
        show(CONTENT);
        CURRENT_STATE_VIEW = CONTENT;
    }

    /**
     * 显示直播结束界面
     */
    public void showLivingEnd() {
        // Each show method rebuilds its overlay before revealing it, so the shown view is newly
        // fetched from the state view.
        setLivingEndView();
        show(LIVINGEND);
        CURRENT_STATE_VIEW = LIVINGEND;
    }

    /**
     * 显示直播加载中界面
     */
    public void showLivingLoading() {
        log("showLoading");
        setLoadingView(1);
        show(LOADING);
        CURRENT_STATE_VIEW = LOADING;
    }

    /**
     * 显示直播网络加载失败界面
     */
    public void showLivingNetFailure() {
        log("showLivingNetFailure");
        setNetFailureView(1);
        show(NET_FAILURE);
        CURRENT_STATE_VIEW = NET_FAILURE;
    }

    /**
     * 显示回放加速布局
     */
    public void showRecordBeisu() {
        setRecordBeisuView();
        show(BEISU);
        CURRENT_STATE_VIEW = BEISU;
    }

    /**
     * 显示回放加载中界面
     */
    public void showRecordLoading() {
        log("showLoading");
        // Same LOADING type as the live variant; only the source view differs (2 = playback).
        setLoadingView(2);
        show(LOADING);
        CURRENT_STATE_VIEW = LOADING;
    }

    /**
     * 显示回放网络加载失败界面
     */
    public void showRecordNetFailure() {
        log("showLivingNetFailure");
        setNetFailureView(2);
        show(NET_FAILURE);
        CURRENT_STATE_VIEW = NET_FAILURE;
    }

    /**
     * 显示回放视频播放完成界面
     */
    public void showRecordPlayEnd() {
        Log.e("LivingStateLayout", "(showRecordPlayEnd:"+Thread.currentThread().getStackTrace()[2].getLineNumber()+") 回放播放结束");
        setRecordPlayEndView();
        show(RECORD_END);
        CURRENT_STATE_VIEW = RECORD_END;

    }

    /**
     * 显示指定布局界面
     */
    private void show(int showType) {
        // Walks every child; children without a type tag are left alone, so only the content view
        // and overlays are toggled.
        for (int i = 0; i < getChildCount(); i++) {
            try {
                View childAt = getChildAt(i);
                if (childAt.getTag(R.id.tag_empty_add_type) != null) {
                    Integer viewType = (Integer) getChildAt(i).getTag(R.id.tag_empty_add_type);
                    // Compares by unboxing; e.g. show(5) reveals the child tagged NET_FAILURE and
                    // hides visible children tagged 1, 3 or 4.
                    if (showType == viewType) {
                        // Only GONE children are made visible and only VISIBLE ones hidden, so an
                        // INVISIBLE child keeps its state.
                        if (getChildAt(i).getVisibility() == View.GONE) {
                            getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (getChildAt(i).getVisibility() == View.VISIBLE) {
                            getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one child, such as a type tag that is not an Integer, is printed
                // and the loop goes on to the next child.
                e.printStackTrace();
            }
        }
    }


    /**
     * 创建者
     */
    public static final class Builder {

        /**
         * Set only when build wraps a view, so unRegister has something to restore only in that
         * case.
         */
        private View mContentView;
        /**
         * Parent and slot of the view to wrap; a setContentView overload must fill these before
         * build.
         */
        private ViewGroup mParentView;
        private int index;
        private LivingStateLayout statusLayout;
        private RecordStateView statusView;
        /**
         * Limits register to one wrap per Builder.
         */
        private boolean isRegister = false;

        public LivingStateLayout build() {
            // Read before the checks below, so mParentView must already be set.
            View childAt = mParentView.getChildAt(index);
            // Three outcomes: the parent is already a LivingStateLayout, the child at index is
            // one, or the child is wrapped in a new instance through register.
            if (mParentView != null && mParentView instanceof LivingStateLayout) {
                statusLayout = (LivingStateLayout) mParentView;
            } else if (childAt != null && childAt instanceof LivingStateLayout) {
                statusLayout = (LivingStateLayout) childAt;
            } else {
                this.mContentView = childAt;
                statusLayout = new LivingStateLayout(mParentView.getContext());
                register();
            }
            // Only a RecordStateView can be given here; a live view is attached on the returned
            // layout directly.
            if (statusView != null) {
                statusLayout.setStatusView(statusView);
            }
            return statusLayout;
        }

        public Builder setContentView(Activity activity) {
            // The activity's content frame; index 0 targets its first child.
            mParentView = activity.findViewById(android.R.id.content);
            index = 0;
            return this;
        }

        public Builder setContentView(View view) {
            mParentView = (ViewGroup) view.getParent();
            // Finds the view's position in its parent; if it is not found, index keeps its
            // previous value, 0 for a new Builder.
            for (int i = 0; i < mParentView.getChildCount(); i++) {
                if (mParentView.getChildAt(i) == view) { //寻找子View 的索引
                    index = i;
                    break;
                }
            }
            return this;
        }

        public Builder setContentView(Fragment fragment) {
            // Uses the parent of the fragment's root view with index 0, so the parent's first
            // child is wrapped, whatever position the fragment view holds.
            mParentView = (ViewGroup) fragment.getView().getParent();
            index = 0;
            return this;
        }

        public Builder setStatusView(RecordStateView statusView) {
            this.statusView = statusView;
            return this;
        }


        public void unRegister() {
            if (isRegister) {
                if (mParentView != null && mContentView != null && statusLayout != null) {
                    // Clears the tag_empty_layout_manager tag on the parent.
                    mParentView.setTag(R.id.tag_empty_layout_manager, null);
                    mParentView.removeView(statusLayout);
                    // The content must leave the state layout before the parent can take it back,
                    // since a view has only one parent.
                    statusLayout.removeView(mContentView);
                    ViewGroup.LayoutParams lp = statusLayout.getLayoutParams();
                    // Returns to its original slot with the params the wrapper held, which
                    // register took from the content.
                    mParentView.addView(mContentView, index, lp);
                    // show() may have left the content GONE while an overlay was up, so it is made
                    // visible again.
                    mContentView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void register() {
            Log.d(TAG, "register: 添加布局");
            if (isRegister) {
                return;
            }
            if (mParentView != null && mContentView != null && statusLayout != null) {
                // Detached first because Android refuses to add a view that still has a parent.
                mParentView.removeView(mContentView);
                // The content's params go to the wrapper, so the wrapper takes the content's size
                // in the parent.
                ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                // The wrapper is new and empty, so this triggers initStatusLayout, which makes the
                // content the content view and sets the overlay params.
                statusLayout.addView(mContentView);
                // Inserted at the old index, so sibling order in the parent stays the same.
                mParentView.addView(statusLayout, index, lp);
                isRegister = true;
            }
        }
    }
}
