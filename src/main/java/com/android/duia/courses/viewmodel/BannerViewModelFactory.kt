/*
 * Creates a BannerViewModel from the stored sku id and position for any requested class, through
 * an unchecked cast.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BannerViewModelFactory(private val skuId:Int,private val position:Int): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BannerViewModel(skuId,position) as T
    }

}
