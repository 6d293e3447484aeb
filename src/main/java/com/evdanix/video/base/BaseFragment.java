/*
 * Fixes the view life cycle for RxLifecycle fragments: the layout named by getLayoutId is inflated
 * once and cached, and each time the view is created the four init hooks run in order.
 * onCreateView and onViewCreated are final, so subclasses work only through the hooks.
 */
package com.evdanix.video.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener {
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public Activity activity;
    private View rootView;

    public BaseFragment() {
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of zero or less yields no view; once inflated, the same root view is
        // returned on later calls instead of inflating again.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a cached root view that is reused still receives
        // initView and the other hooks again.
        initParams();
        initView(view, savedInstanceState);
        initData();
        initListener();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract int getLayoutId();

    public abstract void initParams();

    public abstract void initView(View rootView, Bundle bundle);

    public abstract void initData();

    public abstract void initListener();

}
