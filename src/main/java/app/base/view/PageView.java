/*
 * Contract a page implements: it supplies its layout id and base view model, and sets up its
 * views, listeners, arguments and data.
 */
package app.base.view;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbank.base.BaseViewModel;

public interface PageView {
    void initListener();
    void initView(View view);
    BaseViewModel getBasePresenter();
    int getLayoutId2();
    void initData(Bundle args);
    void loadData();

}
