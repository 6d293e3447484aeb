/*
 * Carries two LiveData channels that QbankBaseActivity and QbankBaseFragment observe. loadingState
 * holds an integer code from 1 to 6, set by each show or hide method, and toastMessage holds text
 * to display. setValue must be called on the main thread.
 */
package com.evdanix.qbank.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    protected MutableLiveData<Integer> loadingState = new MutableLiveData<>();
    protected MutableLiveData<String> toastMessage = new MutableLiveData<>();

    public void hideLoading() {
        loadingState.setValue(3);
    }

    public void showEmptyState() {
        loadingState.setValue(4);
    }

    public void showNetError() {
        loadingState.setValue(6);
    }

    public void showLoading() {
        loadingState.setValue(1);
    }

    public void showCancelableLoading() {
        loadingState.setValue(2);
    }

    public void showContent() {
        loadingState.setValue(5);
    }

    public void showToast(String message) {
        toastMessage.setValue(message);
    }
}
