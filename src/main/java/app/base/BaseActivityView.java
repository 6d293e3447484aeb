/*
 * Declares the hooks an activity supplies: layout id, presenter, view and listener setup,
 * saved-state data setup and data loading.
 */
package app.base;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel;

public interface BaseActivityView {
    void initListener();

    void initView(View view);

    QbankBaseViewModel getPresenter();

    int getLayoutId3();

    void initData2(Bundle savedInstanceState);

    void loadData();


}
