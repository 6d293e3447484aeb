// Stand-in for the liveness SDK (com.megvii.lv5.sdk.base.DetectBaseActivity): the base of its detection
// screens: sets the layout, makes the presenter, then calls initView and initData.
package com.megvii.lv5.sdk.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class DetectBaseActivity extends Activity {

    private Object presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract Object createPresenter();

    public Object getPresenter() {
        return presenter;
    }
}
