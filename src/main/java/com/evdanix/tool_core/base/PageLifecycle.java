package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

/**
 * Description:页面初始化规范,提供一个重置窗口
 */
public interface PageLifecycle {

    /**
     * 在oncreat中创建Activity的Window，所以在此之前配置好window
     */
    void resetWindowTheme(Bundle savedInstanceState);

    //create这个时期只做初始化参数 ,
    //例如extral 等等
    void initDataBeforeView();

    /**
     * 绑定控件
     *
     * @param savedInstanceState bundle
     */
    void findView(View view,Bundle savedInstanceState);

    /**
     * 初始化控件
     *
     * @param savedInstanceState bundle
     */
    void initView(View view,Bundle savedInstanceState);

    //初始化加载数据
    void initDataAfterView();

    /**
     * 绑定事件.
     */
    void initListener();

    /**
     * Used by onCreate and onCreateView to inflate the page; fragments returning 0 or less get no
     * view.
     */
    @LayoutRes
    int getCreateViewLayoutId();
}
