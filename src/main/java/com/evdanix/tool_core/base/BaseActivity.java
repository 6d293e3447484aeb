/*
 * Base activity that inflates the layout named by getCreateViewLayoutId and sets it as content. It
 * can then apply an ImmersionBar status-bar style, and it runs the PageLifecycle hooks in a fixed
 * order. The inflated root is kept so FBIA can look up child views by id. It is released together
 * with the inflater and the bar in onDestroy.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends BaseLogActivity implements PageLifecycle {

    private View inflateView;

    private static final String TAG = "BaseActivity";

    LayoutInflater inflater;
    public ImmersionBar mImmersionBar;


    /**
     * Looks up a child of the inflated root. inflateView is null before onCreate inflates it and
     * after onDestroy, so call this only in between.
     */
    public final <VIEW extends View> VIEW FBIA(int resId) {
        return inflateView.findViewById(resId);
    }

    /**
     * Subclasses return false to skip initImmersionBar, which leaves mImmersionBar null.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.cl_ffffff)
                .navigationBarWithKitkatEnable(false)
                .fullScreen(false)
                .init();     //所有子类都将继承这些相同的属性

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView add content.
        resetWindowTheme(savedInstanceState);//配置窗口
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        inflateView = inflater.inflate(getCreateViewLayoutId(), null);
        setContentView(inflateView);

        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        initDataBeforeView();//初始化数据
        findView(inflateView, savedInstanceState);//绑定控件
        initView(inflateView, savedInstanceState);//初始化控件
        initDataAfterView();//加载数据
        initListener();//绑定事件
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inflateView = null;
        inflater = null;
        if (mImmersionBar != null) {
            mImmersionBar = null;
        }
    }
}
