package com.evdanix.qbankapp.appqbank.base;

import com.evdanix.qbank.base.BaseViewModel;

/**
 * Base view model of the shell's screens: the loading/toast state of {@link BaseViewModel}, with the
 * progress dialog steps the shell's view models call.
 */
public class QbankBaseViewModel extends BaseViewModel {

    public QbankBaseViewModel() {
    }

    /** Shows the progress dialog (the loading state). */
    public void requestProgressDialog() {
        showLoading();
    }

    /** Hides the progress dialog. */
    public void dismissProgress() {
        hideLoading();
    }
}
