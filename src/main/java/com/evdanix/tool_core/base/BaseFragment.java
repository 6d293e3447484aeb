/*
 * Base fragment that inflates its layout once, keeps it in inflateView, and runs the PageLifecycle
 * hooks from onViewCreated in a fixed order. The host activity is cached at attach time. Both
 * references are cleared only in onDetach, so a view recreated after onDestroyView reuses the same
 * inflated instance.
 */
package com.evdanix.tool_core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public abstract class BaseFragment extends BaseLogFragment implements PageLifecycle {

    private static final String TAG = "BaseFragment";
    /**
     * 通过 inflate 加载的 view。
     */
    public View inflateView;
    public Activity activity;

    /**
     * Child lookup under inflateView, valid only between onCreateView and onDetach.
     */
    public final <VIEW extends View> VIEW FBIF(@IdRes int resId) {
        return inflateView.findViewById(resId);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 or less leaves inflateView null, so null is returned and the framework
        // does not call onViewCreated.
        if (inflateView == null && getCreateViewLayoutId() > 0) {
            inflateView = inflater.inflate(getCreateViewLayoutId(), container, false);
        }
        return inflateView;
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        initDataBeforeView();//初始化数据
        findView(view, savedInstanceState);//绑定控件
        initView(view, savedInstanceState);//初始化控件
        initDataAfterView();//加载数据
        initListener();//绑定事件
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        inflateView = null;
        activity = null;
    }
}
