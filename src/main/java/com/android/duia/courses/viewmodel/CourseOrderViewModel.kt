/*
 * Places an order for a commodity id in three chained requests and reports the outcome as a
 * PayResult through statusLiveData. fetchPromotion looks up a promotion, and submitOrder creates
 * the order with that promotion id, or 0 if there is none. On code 0, queryStatus runs one second
 * later on the main looper and settles success or error. Each result is also copied into the
 * optional PayOrder's payResult. Clearing cancels the requests and any pending status query.
 */
package com.android.duia.courses.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import config.AppConfig
import session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.live.model.PayOrder
import app.live.model.PayResult
import app.live.model.ResultCode
import network.CoursesApiFactory
class CourseOrderViewModel : ViewModel() {

    val statusLiveData = MutableLiveData<PayResult>()

    /**
     * Only the promotion request is kept here. The order and status requests started after it are
     * tracked separately.
     */
    var pollSubscription: Disposable? = null
        private set

    private val disposables = CompositeDisposable()

    /**
     * Delays the status query on the main thread; onCleared removes its pending callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun fetchPromotion(comId:Int,order: PayOrder? = null){
        this.pollSubscription = CoursesApiFactory.createApi().getPromotion(comId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A missing promotion value becomes 0 when the order is created.
                    val promotionId = it.resInfo?.value
                    submitOrder(comId,promotionId,order)
                },{
                    statusLiveData.value = PayResult(ResultCode.FAILED,it.message)
                    order?.payResult = statusLiveData.value
                })
    }

    private fun submitOrder(comId:Int,promotionId:Int?,order: PayOrder?){
        val disposable = CoursesApiFactory.createApi().createOrder(UserSession.getUserId().toString(),comId,"0",0,null,UserSession.getLoginToken(),null,null,null,null,null,null,0,promotionId ?: 0,AppConfig.appId,AppConfig.appType,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Code -2 reports the subtitle from resInfo, -4 a failed result with the
                    // message, and any other nonzero code an error.
                    when(it.code){
                        0 -> {
                            // the order status is queried later and sets the result itself
                            handler.postDelayed({
                                // The heading field of the response is passed on as the order
                                // number.
                                queryStatus(it.resInfo?.heading,order)
                            },1000)
                            return@subscribe
                        }
                        -2 -> {
                            statusLiveData.value = PayResult.error(it.resInfo?.subtitle)
                        }
                        -4 -> {
                            statusLiveData.value = PayResult.failed(it.message)
                        }
                        else -> {
                            statusLiveData.value = PayResult.error(it.message)
                        }
                    }
                    // Reached for every code except 0, which returns early.
                    order?.payResult = statusLiveData.value
                },{
                    statusLiveData.value = PayResult.error(it.message)
                    order?.payResult = statusLiveData.value
                })
        disposables.add(disposable)
        disposable.isDisposed
    }

    private fun queryStatus(orderNo:String?,order: PayOrder?){
        val disposable = CoursesApiFactory.createApi().getOrderStatus(UserSession.getUserId().toString(),orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any successful status response counts as success; its content is not
                    // checked.
                    statusLiveData.value = PayResult.success
                    order?.payResult = statusLiveData.value
                },{
                    statusLiveData.value = PayResult.error(it.message)
                    order?.payResult = statusLiveData.value
                })
        disposables.add(disposable)
        disposable.isDisposed
    }

    override fun onCleared() {
        super.onCleared()
        pollSubscription?.dispose()
        disposables.clear()
        // Drops a pending delayed query so queryStatus does not run after clearing.
        handler.removeCallbacksAndMessages(null)
    }
}
