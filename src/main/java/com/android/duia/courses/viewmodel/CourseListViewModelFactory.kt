/*
 * Creates a CourseListViewModel from the stored sku id and course type for any requested class,
 * through an unchecked cast.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CourseListViewModelFactory(private val skuId:Int,private val courseType:Int): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CourseListViewModel(skuId,courseType) as T
    }

}
