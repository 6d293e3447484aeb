package com.android.duia.courses.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.live.model.PayOrder;
import app.live.model.PayResult;
import io.reactivex.disposables.Disposable;

/**
 * Orders a course from the course lists and the half-screen notice: the course's promotion is
 * looked up, the order is made with it and its state queried (the steps of
 * {@link CourseOrderViewModel}); the outcome is posted on {@link #getStatusLiveData()}.
 */
public class PayViewModel extends ViewModel {

    private final CourseOrderViewModel orderModel = new CourseOrderViewModel();

    public MutableLiveData<PayResult> getStatusLiveData() {
        return orderModel.getStatusLiveData();
    }

    /** The running promotion request, or null before the first order. */
    public Disposable getPollSubscription() {
        return orderModel.getPollSubscription();
    }

    /** Orders the course with the given commodity id; the result is also set on the order. */
    public void fetchPromotion(int comId, PayOrder order) {
        orderModel.fetchPromotion(comId, order);
    }

    /** Orders the course with the given commodity id (no list item to mark). */
    public void submitOrder(int comId) {
        orderModel.fetchPromotion(comId, null);
    }

    @Override
    protected void onCleared() {
        Disposable poll = orderModel.getPollSubscription();
        if (poll != null && !poll.isDisposed()) {
            poll.dispose();
        }
        orderModel.onCleared();
        super.onCleared();
    }
}
