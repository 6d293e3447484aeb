package com.evdanix.qbankapp.appqbank.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the shell's activities. Start order: initDataBeforeView / initData / initData2 (with the
 * intent's extras), the view model (createViewModel, else getPresenter), the layout
 * (getLayoutId3, else getLayoutId), the status bar, initView, initListener, initDataAfterView,
 * loadData. The view model's loading codes show or hide a progress dialog, its messages a toast.
 */
public class AQbankBaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected ImmersionBar immersionBar;
    private QbankBaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        initDataBeforeView(extras);
        initData(extras);
        initData2(extras);
        baseViewModel = createViewModel();
        if (baseViewModel == null) {
            baseViewModel = getPresenter();
        }
        if (baseViewModel != null) {
            baseViewModel.getLoadingState().observe(this, this::onLoadingState);
            baseViewModel.getToastMessage().observe(this, this::showToast);
        }
        int layoutId = getLayoutId3();
        if (layoutId == 0) {
            layoutId = getLayoutId();
        }
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        applyImmersionBar();
        ViewGroup content = findViewById(android.R.id.content);
        View rootView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (rootView != null) {
            rootView.setFitsSystemWindows(isFitsSystemWindows());
        }
        initView(rootView);
        initListener();
        initDataAfterView();
        loadData();
    }

    /** Status bar: light background, dark text. */
    public void applyImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).init();
    }

    public boolean isFitsSystemWindows() {
        return true;
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutId3() {
        return 0;
    }

    public void initDataBeforeView(Bundle bundle) {
    }

    public void initData(Bundle extras) {
    }

    public void initData2(Bundle extras) {
    }

    public QbankBaseViewModel createViewModel() {
        return null;
    }

    public QbankBaseViewModel getPresenter() {
        return null;
    }

    public void initView(View view) {
    }

    public void initListener() {
    }

    public void initDataAfterView() {
    }

    public void loadData() {
    }

    /** The screen's context (Kotlin subclasses read it as {@code context}). */
    public Context getContext() {
        return mContext;
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoadingState(Integer state) {
        if (state == null) {
            return;
        }
        if (state == 1 || state == 2) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("加载中...");
            }
            progressDialog.setCancelable(state == 2);
            if (!isFinishing()) {
                progressDialog.show();
            }
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
