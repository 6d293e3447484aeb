/*
 * Base activity that builds each page in onCreate. It sets window flags and orientation, inflates
 * the layout, and optionally wraps it in a StatusLayout with empty and error views. It then
 * observes the page's BaseViewModel: loadingState codes open or close a loading dialog or switch
 * the status layout, and toastMessage shows toasts. Handled values are reset so a re-observing
 * owner is not replayed the old value. Subclass hooks run in the fixed order initData, initView,
 * initListener, loadData.
 */
package com.evdanix.qbank.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evdanix.qbank.R;
import com.evdanix.qbank.view.LoadingDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechUtility;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.evdanix.qbank_transfer.init.QbankInitHelper;

import status.OnRetryListener;
import status.StatusLayout;
import app.base.view.PageView;

public abstract class QbankBaseActivity extends RxAppCompatActivity implements PageView, OnRetryListener {

    // 全屏 landscape 横屏
    protected boolean immersionEnabled = true;
    /**
     * Read only once, in applyWindowConfig during onCreate, so a subclass must set it in a field
     * initializer or its constructor.
     */
    protected boolean fullScreen = false;   // 是否全屏
    protected boolean landscape = false;    // 是否 横屏
    /**
     * Overwritten by isStatusBarDark() in onCreate before the immersion bar is built;
     * initImmersionBar passes it to keyboardEnable.
     */
    protected boolean statusBarDark = true;
    /**
     * Stays null when useStatusLayout() returns false, so codes 4 to 6 then do nothing.
     */
    protected StatusLayout statusLayout;

    protected ImmersionBar immersionBar;

    protected Context context;

    protected String tag;
    private BaseViewModel viewModel;

    public QbankBaseActivity() {
        String simpleName = getClass().getSimpleName();
        // getSimpleName() is empty for anonymous classes, hence the fallback.
        tag = TextUtils.isEmpty(simpleName) ? "QbankBaseActivity" : simpleName;
    }

    /**
     * At most one dialog is held; showLoadingDialog replaces any that is still showing.
     */
    private Dialog progressDialog;

    /**
     * Returning 0 selects the default nqbank_fragment_not_data layout in wrapWithStatusLayout.
     */
    protected int getEmptyLayoutId() {
        return 0;
    }

    protected int getErrorLayoutId() {
        return 0;
    }

    public int getStatusBarColor() {
        return R.color.qbank_c_ffffff;
    }

    /**
     * When false, the inflated layout is used directly and no StatusLayout exists.
     */
    public boolean useStatusLayout() {
        return true;
    }

    /**
     * 初始化沉浸式
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // The bar's fullScreen is always false here; the fullScreen field is applied separately as
        // a window flag in applyWindowConfig.
        immersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(getStatusBarColor())
                .navigationBarEnable(false)
                .fullScreen(false)
                .keyboardEnable(statusBarDark)
                .keyboardMode(16)
                .init();
    }

    @Override
    public void onRetry() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so both calls come before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setTheme(R.style.qbank_Theme); //设置主题
        // Must run before applyWindowConfig, which reads statusBarDark through initImmersionBar.
        statusBarDark = isStatusBarDark();

        this.context = this;

        applyWindowConfig();                // 配置 immersive bar / fullscreen / orientation

        View contentView = createContentView();             // 创建 layoutId 内容视图（可能被 StatusLayout 包裹）

        // The layout was inflated without a parent, so its own root layout params were dropped;
        // these supply full-size params instead.
        setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // May be null. In that case observeViewModel does nothing and no loading or toast events
        // reach this page.
        viewModel = getBasePresenter();
        observeViewModel();

        // Initialises the speech SDK on every activity creation, with the app id read from
        // QbankInitHelper's sync callback.
        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" +
                QbankInitHelper.Companion.getLazyInstance().getSyncCallBack().getSpeechAppId());

        initData(savedInstanceState);
        initView(contentView);
        initListener();

        // loadData runs last, after views and listeners exist, so it can show loading or status
        // layouts.
        loadData();

    }

    private void applyWindowConfig() {
        if (immersionEnabled) {
            initImmersionBar();
        }

        if (fullScreen) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private View createContentView() {
        int layoutId = getLayoutId2();
        // A layout id of 0 aborts creation with an IllegalStateException.
        if (layoutId == 0) {
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");
        }

        View contentView = LayoutInflater.from(this).inflate(layoutId, null);

        if (useStatusLayout()) {
            return wrapWithStatusLayout(contentView);
        } else {
            contentView.setVisibility(View.VISIBLE);
            return contentView;
        }
    }

    private void observeViewModel() {
        if (viewModel != null) {
            viewModel.loadingState.observe(this, this::handleViewEvent);
            viewModel.toastMessage.observe(this, this::handleToast);
        }
    }

    /**
     * Error and empty views fall back to the module's default layouts when the getters return 0.
     * Tapping qbank_status_retry calls onRetry.
     */
    private View wrapWithStatusLayout(View contentView) {
        statusLayout = StatusLayout.Companion.with(this)
                .setContentLayout(contentView)
                .setEmptyLayout(getEmptyLayoutId() == 0 ? R.layout.nqbank_fragment_not_data : getEmptyLayoutId())
                .setErrorLayout(getErrorLayoutId() == 0 ? R.layout.nqbank_fragment_net_error_data : getErrorLayoutId())
                .setRetryViewId(R.id.qbank_status_retry)
                .setOnRetryListener(this)
                .build();
        return statusLayout.getRootLayout();
    }

    private void handleViewEvent(Integer event) {
        // -1 marks a code already handled. For example, showLoading sets 1, the dialog opens, and
        // then -1 is posted; that -1 triggers this method again and is skipped. LiveData replays
        // its last value to a re-activated observer, so without the reset the dialog would reopen.
        if (event != -1) {
            switch (event) {
                case 1:
                    showProgressDialog();
                    break;
                case 2:
                    showCancelableProgress();
                    break;
                case 3:
                    dismissProgressDialog();
                    break;
                case 4:
                    if (statusLayout != null) statusLayout.showEmptyLayout();
                    break;
                case 5:
                    if (statusLayout != null) statusLayout.showContentLayout();
                    break;
                case 6:
                    if (statusLayout != null) statusLayout.showErrorLayout();
                    break;
                default:
                    break;
            }
            // Unknown codes are reset too. postValue applies the -1 later on the main thread, not
            // immediately.
            viewModel.loadingState.postValue(-1);
        }
    }

    private void handleToast(String message) {
        // Null and empty messages are skipped; posting null afterwards stops a returning observer
        // from repeating the toast.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
            viewModel.toastMessage.postValue(null);
        }
    }

    private void showLoadingDialog(boolean cancelable) {
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // HOME and SEARCH are consumed. BACK is not, so the dialog's default back handling
                // applies, and that cancels only when setCancelable(true) was used.
                if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return false;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        };

        // Any dialog still showing is dismissed before a new one is created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new LoadingDialog(this, R.style.qbank_LoadingDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keyListener);
        // true only for showCancelableProgress (code 2), letting back close the dialog.
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it does not outlive its activity window.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 抽象方法，由子类实现初始化view
    public abstract void initView(View contentView);

    public void showProgressDialog() {
        showLoadingDialog(false);
    }

    /**
     * Clears the reference only when the dialog is showing; a dismissed dialog stays referenced
     * until the next show or onDestroy.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showCancelableProgress() {
        showLoadingDialog(true);
    }

    /**
     * Subclasses override to change the value copied into statusBarDark in onCreate.
     */
    protected boolean isStatusBarDark() {
        return true;
    }
}
