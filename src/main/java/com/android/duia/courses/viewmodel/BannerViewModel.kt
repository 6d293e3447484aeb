/*
 * Loads banner entries for a sku id and position through the courses API and exposes them as
 * LiveData. Nothing loads until refresh is called: it runs the request on the io scheduler and
 * delivers the response list, or null on failure, on the main thread. setSkuId only changes the id
 * used by the next refresh. Subscriptions are cleared with the ViewModel.
 */
package com.android.duia.courses.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import config.AppConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.live.model.BannerInfo
import network.CoursesApiFactory
class BannerViewModel(private var skuId: Int, private val position: Int):ViewModel(){

    /**
     * The LiveData is created on first access, from either banners or a result callback.
     */
    private val bannersLazy = lazy { MutableLiveData<ArrayList<BannerInfo>>() }
    private val mutableBanners:MutableLiveData<ArrayList<BannerInfo>> get() { return this.bannersLazy.value }
    val banners:LiveData<ArrayList<BannerInfo>> get() { return this.mutableBanners }

    private val disposables = CompositeDisposable()

    private fun fetchBannerData(){
        Log.e("SSX_Course","fetchBannerData")
        val disposable = CoursesApiFactory.createApi().getBanners(AppConfig.appType,skuId,position,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                   this.mutableBanners.value = it.resInfo
                },{
                    // A failed request publishes null, so observers must handle null as well as an
                    // empty list.
                    this.mutableBanners.value = null
                    it.printStackTrace()
                })
        disposables.add(disposable)
        disposable.isDisposed
    }

    fun refresh(){
        this.fetchBannerData()
    }

    fun setSkuId(skuId: Int){
        this.skuId = skuId
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
