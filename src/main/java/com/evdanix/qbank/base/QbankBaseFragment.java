/*
 * Fragment counterpart of QbankBaseActivity. The first onCreateView inflates and wraps the layout
 * and caches it in rootView; later calls reuse that view after detaching it from its old parent.
 * onViewCreated rebinds the page's BaseViewModel and runs initData, initView, initListener and
 * loadData. Unlike the activity, handled codes and messages are not reset, so each new observation
 * replays the latest loadingState and toastMessage values. Dialogs and toasts use the Activity
 * stored in onAttach.
 */
package com.evdanix.qbank.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evdanix.qbank.R;
import com.evdanix.qbank.view.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import status.OnRetryListener;
import status.StatusLayout;
import app.base.view.PageView;

public abstract class QbankBaseFragment extends RxFragment implements PageView, OnRetryListener {

    protected String tag;
    /**
     * Kept across view re-creation so the same view tree is returned again.
     */
    public View rootView; //根View
    /**
     * Set in onAttach; dialogs and toasts need it, so they work only after attachment.
     */
    public Activity activity;
    protected StatusLayout statusLayout;
    protected BaseViewModel viewModel;

    private Dialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        String simpleName = getClass().getSimpleName();
        // getSimpleName() is empty for anonymous classes, hence the fallback name.
        tag = TextUtils.isEmpty(simpleName) ? "QbankBaseActivity" : simpleName;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view must be removed from its previous parent, because a view can belong to
        // only one parent and adding it again would throw.
        if (rootView == null && getLayoutId2() > 0) {
            rootView = createView(inflater, container);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses a showing dialog before the fragment loses its activity.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Runs on every onViewCreated. A null view model leaves the page without loading or toast
        // handling.
        viewModel = getBasePresenter();
        observeViewModel();

        initData(savedInstanceState);
        initView(view);
        initListener();

        loadData();
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        int layoutId = getLayoutId2();
        if (layoutId == 0) {
            throw new IllegalStateException("getLayoutId() 必须调用,且返回正常的布局ID");
        }

        // The container supplies layout params without attaching; the fragment manager attaches
        // the returned view.
        View contentView = inflater.inflate(layoutId, container, false);

        if (useStatusLayout()) {
            return wrapWithStatusLayout(contentView);
        }
        contentView.setVisibility(View.VISIBLE);
        return contentView;
    }

    private void observeViewModel() {
        if (viewModel != null) {
            // Removing earlier observers first stops repeated onViewCreated calls from stacking
            // extra observers on the same fragment owner.
            viewModel.loadingState.removeObservers(this);
            viewModel.toastMessage.removeObservers(this);
            viewModel.loadingState.observe(this, this::handleViewEvent);
            viewModel.toastMessage.observe(this, this::handleToast);
        }
    }

    private View wrapWithStatusLayout(View contentView) {

        // Uses the inflated view's context; defaults apply when the layout getters return 0.
        statusLayout = StatusLayout.Companion.with(contentView.getContext())
                .setContentLayout(contentView)
                .setEmptyLayout(getEmptyLayoutId() == 0 ? R.layout.nqbank_fragment_not_data : getEmptyLayoutId())
                .setErrorLayout(getErrorLayoutId() == 0 ? R.layout.nqbank_fragment_net_error_data : getErrorLayoutId())
                .setRetryViewId(R.id.qbank_status_retry)
                .setOnRetryListener(this)
                .build();
        return statusLayout.getRootLayout();
    }

    /**
     * Private and always true, so every inflated fragment layout is wrapped and statusLayout is
     * set.
     */
    private boolean useStatusLayout() {
        return true;
    }

    private void handleViewEvent(Integer event) {
        // Codes outside 1 to 6 do nothing, and the value stays in loadingState.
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
        }
    }

    private void handleToast(String message) {
        // Null and empty messages are skipped; the message is not cleared afterwards.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    protected int getEmptyLayoutId() {
        return 0;
    }

    protected int getErrorLayoutId() {
        return 0;
    }

    // 加载提示
    public void showLoadingDialog(boolean cancelable) {
        // HOME and SEARCH are consumed. BACK falls to the dialog's default handling, which cancels
        // only when cancelable is true.
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        };

        // Replaces any dialog still showing so at most one is held.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Built on the stored activity, so this fails if called before onAttach.
        progressDialog = new LoadingDialog(activity, R.style.qbank_LoadingDialog);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * Clears the reference only when the dialog is showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showCancelableProgress() {
        showLoadingDialog(true);
    }

    public void showProgressDialog() {
        showLoadingDialog(false);
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the StatusLayout retry view; empty here, so pages that need retry override it.
     */
    @Override
    public void onRetry() {
    }

    /** Reloads the page's data; pages that load override it (the list screen's reset calls it). */
    public void refreshData() {
    }
}
