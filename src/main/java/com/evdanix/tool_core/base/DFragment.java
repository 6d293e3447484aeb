/*
 * Fragment counterpart of DActivity: xlog logging, a four-state view, Umeng page start and end,
 * and EventBus registration. Registration is tied to attach and detach rather than to the view, so
 * it starts before onCreateView and before state_layout is found. Subclasses find the state view
 * with initStateView from a hook and switch it with setStateView.
 */
package com.evdanix.tool_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IntDef;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DFragment extends BaseFragment implements ClickListener{
    /**
     * Set by initStateView and cleared in onDetach; setStateView does nothing while it is null.
     */
    public ProgressFrameLayout state_layout;
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int EMPTY = 2;
    public static final int RELOAD = 3;

    @IntDef({LOADING, SUCCESS, EMPTY, RELOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadingState {

    }

    @Override
    protected void e(Object o) {
        // A null message becomes an empty string.
        Log.e(tag, o == null ? "" : o.toString() );
    }

    @Override
    protected void w(Object o) {
        Log.w(tag, o == null ? "" : o.toString() );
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
     * 设置loading展示方式
     */
    protected void setStateView(@LoadingState int state) {
        if (state_layout == null) {
            return;
        }
        switch (state) {
            // 加载中
            case LOADING:
                state_layout.showLoading();
                break;
            // 加载完成
            case SUCCESS:
                state_layout.showContent();
                break;
            // 显示空数据
            case EMPTY:
                state_layout.showEmpty("暂无数据");
                break;
            // Tapping the error view calls RequestInterfaceAgain, which is empty by default, for
            // subclasses to override.
            case RELOAD:
                // 显示错误页
                state_layout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestInterfaceAgain();
                    }
                });
                break;

        }

    }

    /***
     * 初始化状态视图
     */
    protected void initStateView(int progressId) {
        // Uses FBIF on inflateView, so call it from findView or initView, after onCreateView.
        state_layout = FBIF(progressId);
    }

    /***
     * 再次请求
     */
    public void RequestInterfaceAgain() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //注册EventBus
        EventBusHelper.registerIfAbsent(this);
        EventBusHelper.register("0");
    }

    @Override
    public void onResume() {
        // Only page start and end are reported here, keyed by the tag.
        super.onResume();
        // 友盟页面统计
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面结束
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onDetach() {
        // Unregistration pairs with the registration made in onAttach.
        super.onDetach();
        if (state_layout != null) {
            state_layout = null;
        }
        //反注册EventBus
        EventBusHelper.unregister(this);
    }

    /**
     * 配置窗口
     */
    @Override
    public void resetWindowTheme(Bundle savedInstanceState) {

    }

    /**
     * Being sticky, it can still receive a String posted as sticky before attach, once
     * registration happens.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.POSTING)
    public void onEvent(String string){
    }
}
