/*
 * Builds view-model factories for course screens: one from a SKU id and list position, the other
 * from a SKU id and course type, with a new instance on each call.
 */
package app.utils

import com.android.duia.courses.viewmodel.BannerViewModelFactory
import com.android.duia.courses.viewmodel.CourseListViewModelFactory

object CourseViewModelProvider {
    fun createCourseItemViewModel(skuId: Int, position: Int): BannerViewModelFactory {
        return BannerViewModelFactory(skuId, position)
    }

    fun createCourseTypeViewModel(skuId: Int, courseType: Int): CourseListViewModelFactory {
        return CourseListViewModelFactory(skuId, courseType)
    }
}
