/*
 * Activity base that adds Mars xlog logging under the class tag, a four-state loading view, window
 * feature setup, Umeng page statistics and EventBus registration. BaseActivity.onCreate runs
 * first, so resetWindowTheme and all PageLifecycle hooks finish before this class registers. It
 * unregisters after the base onDestroy. Subclasses attach the loading view with initLoadingView
 * from a hook, then switch it with setLoadingLayoutState.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DActivity extends BaseActivity implements ClickListener {

    /**
     * 加载框
     */
    public ProgressFrameLayout loading_layout;
    /**
     * LoadingState lets lint check these values, and each one selects a branch in
     * setLoadingLayoutState.
     */
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int EMPTY = 2;
    public static final int RELOAD = 3;

    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {

    }

    @Override
    public abstract void onClick(View v);

    @Override
    protected void e(Object o) {
        // A null message is logged as an empty string instead of failing on toString.
        Log.e(tag, o == null ? "" : o.toString());
    }

    @Override
    protected void w(Object o) {
        Log.w(tag, o == null ? "" : o.toString());
    }

    @Override
    protected void i(Object o) {
        Log.i(tag, o == null ? "" : o.toString());
    }

    @Override
    protected void d(Object o) {
        Log.d(tag, o == null ? "" : o.toString());
    }

    @Override
    protected void v(Object o) {
        Log.v(tag, o == null ? "" : o.toString());
    }

    /**
     * 初始化loading状态视图
     */
    protected void initLoadingView(int progressId) {
        // Needs the inflated root, so call it from findView or later, not before onCreate.
        loading_layout = FBIA(progressId);
    }

    /***
     * 再次请求
     */
    public void RequestInterfaceAgain() {
    }
    /**
     * 配置窗口
     */

    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {
        // Runs from BaseActivity.onCreate before any content is set, as Android requires when
        // requesting window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    public void onResume() {
        // The page name is the tag, so each onPageStart here pairs with the onPageEnd in onPause.
        super.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面结束
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    /**
     * 设置loading展示方式
     *
     * @param state 加载状态
     */
    protected void setLoadingLayoutState(@LoadingState int state) {
        try {
            // Without a prior initLoadingView call this does nothing.
            if (loading_layout == null) {
                return;
            }
            switch (state) {
                // 加载中
                case LOADING:
                    loading_layout.showLoading();
                    break;
                // 加载完成
                case SUCCESS:
                    loading_layout.showContent();
                    break;
                // 显示空数据
                case EMPTY:
                    loading_layout.showEmpty("暂无数据");
                    break;
                // 显示错误页
                case RELOAD:
                    // Clicking the error view calls RequestInterfaceAgain, which is empty here, so
                    // subclasses override it to retry.
                    loading_layout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestInterfaceAgain();
                        }
                    });
                    break;
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading_layout != null) {
            loading_layout = null;
        }
        //反注册EventBus
        EventBusHelper.unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration follows super.onCreate, so it happens after every PageLifecycle hook has
        // run.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBusHelper.registerIfAbsent(this);
        EventBusHelper.register("0");
    }

    /**
     * Both String subscribers match the same event type, so each posted String reaches both this
     * method and basegetEvent.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.POSTING)
    public void onEvent(String string) {
    }

    /**
     * Being sticky, it can also receive the latest sticky String posted before registration; the
     * text is logged at error level.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void basegetEvent(String str) {
        e(str);
    }
}
