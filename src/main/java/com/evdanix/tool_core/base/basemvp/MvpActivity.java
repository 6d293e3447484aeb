package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.DActivity;

import mvp.MvpView;

/**
 * DActivity with a presenter: the presenter is made from this screen (its view) before the page
 * steps run, so findView / initView / initListener can already use {@link #getPresenter()}.
 */
public abstract class MvpActivity<P> extends DActivity implements MvpView {

    private P presenter;

    protected abstract P createPresenter(MvpView mvpView);

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?, ?>) presenter).onDestroy();
        }
    }
}
