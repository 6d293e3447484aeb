/*
 * Fragment base that turns the user-visible hint into two callbacks: onFirstVisible once per
 * fragment instance, and onVisibilityChanged on each change. setUserVisibleHint ignores a hint
 * that arrives before the view exists, and onViewCreated picks it up instead. The flags are reset
 * in onCreate and onDestroy, while rootView also follows the view lifecycle.
 */
package com.evdanix.tool_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 懒加载基类。
 */
@SuppressWarnings("unused")
public abstract class BaseLazyFragment extends Fragment {
    /**
     * True until onFirstVisible has run; only resetState sets it back to true.
     */
    private boolean firstLoadPending;
    private boolean viewReusable;
    /**
     * Records whether onVisibilityChanged(true) was sent, so that false is dispatched only after a
     * true.
     */
    private boolean visibleDispatched;
    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * The current view is kept in rootView; rootView is cleared in onDestroyView and onDestroy.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                // Covers a hint set to true before the view existed, which setUserVisibleHint
                // skipped.
                if (firstLoadPending) {
                    onFirstVisible();
                    firstLoadPending = false;
                }

                onVisibilityChanged(true);
                visibleDispatched = true;
            }
        }

        // viewReusable is always true after resetState, so super receives rootView, which is the
        // current view.
        view = viewReusable ? rootView : view;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }

        // Trace: a pager calls setUserVisibleHint(true) after the view exists, so onFirstVisible
        // runs and then onVisibilityChanged(true). A later false sends false and clears
        // visibleDispatched. Another true sends true again without onFirstVisible.
        if (firstLoadPending && isVisibleToUser) {
            onFirstVisible();
            firstLoadPending = false;
        }

        // A true hint dispatches true every time, even when the fragment is already visible.
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            visibleDispatched = true;
        } else if (visibleDispatched) {
            visibleDispatched = false;
            onVisibilityChanged(false);
        }
    }

    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * 子类可重写此方法填充初始数据。
     */
    protected void onFirstVisible() {
    }

    /**
     * 可见性改变回调。{@link #onFirstVisible()} 先于此回调。
     *
     * @param isVisible true 为用户可见，false 为不可见。
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    /**
     * Uses rootView, which is null before onViewCreated and after onDestroyView.
     */
    protected <T extends View> T FBIF(@IdRes int id) {
        return getRootView().findViewById(id);
    }

    private void resetState() {
        firstLoadPending = true;
        visibleDispatched = false;
        rootView = null;
        viewReusable = true;
    }

    public View getRootView() {
        return rootView;
    }
}
