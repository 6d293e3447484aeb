package com.evdanix.qbankapp.appqbank.base;

import androidx.lifecycle.LiveData;

import com.evdanix.qbank.base.BaseViewModel;

/**
 * Base view model of the shell's screens. The screen (AQbankBaseActivity / AQbankBaseFragment)
 * observes {@link #getLoadingState()} and {@link #getToastMessage()}: the codes are those of
 * {@link BaseViewModel} (1 blocking loading, 3 hide loading, 4 empty view, 5 content view).
 */
public class QbankBaseViewModel extends BaseViewModel {

    public LiveData<Integer> getLoadingState() {
        return loadingState;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    /** Shows the blocking progress dialog. */
    public void requestProgressDialog() {
        showLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    /** Hides the progress dialog. */
    public void dismissProgress() {
        hideLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showContentView() {
        showContent();
    }

    public void showEmptyView() {
        showEmptyState();
    }
}
