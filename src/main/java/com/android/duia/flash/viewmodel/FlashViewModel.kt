package com.android.duia.flash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.net.FlashHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The flash sale of a SKU (resource/getFlash) and the recent buyers shown under it
 * (bookShop/recentlyBuyStudents), loaded when the view model is made. flashData is null when
 * there is no sale or the request failed; paidUserList stays empty then.
 */
class FlashViewModel(private val skuId: Int) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val mutableFlashData = MutableLiveData<FlashBean?>()
    val flashData: LiveData<FlashBean?> get() = mutableFlashData

    private val mutablePaidUserList = MutableLiveData<List<CommodityBuyRecordBean>>()
    val paidUserList: LiveData<List<CommodityBuyRecordBean>> get() = mutablePaidUserList

    init {
        refresh()
    }

    fun refresh() {
        disposables.add(FlashHelper.makeRequest().getFlashSaleGoods(skuId, GOODS_NUM)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mutableFlashData.value = if (it.state == 0) it.resInfo else null
            }, {
                mutableFlashData.value = null
            }))
        disposables.add(FlashHelper.makeOrderRequest().getRecentBuyRecord(skuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val list = it.resInfo
                if (!list.isNullOrEmpty()) {
                    mutablePaidUserList.value = list
                }
            }, { }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /** Goods of the sale asked for at most. */
        const val GOODS_NUM = 3
    }
}
