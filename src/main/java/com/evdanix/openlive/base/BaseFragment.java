/*
 * Fragment base on RxFragment that stores the attaching activity in two Context fields during
 * onAttach. Both fields are null until the fragment is attached.
 */
package com.evdanix.openlive.base;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * @Description: fragment基类
 */

public class BaseFragment extends RxFragment {
    protected Context context;
    protected Context activityContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        activityContext = activity;
    }
}
