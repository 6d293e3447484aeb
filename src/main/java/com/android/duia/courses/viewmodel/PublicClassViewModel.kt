/*
 * Fetches two course lists for a SKU in parallel and merges them. It sorts the result, groups it
 * by start date, and publishes it through LiveData. loadState starts as loading and ends as
 * success or error, and firstCourse holds the earliest course. The request's subscription is held
 * in disposables until onCleared.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.live.model.LiveClassInfo
import app.live.model.ResourceResult
import network.CoursesApiFactory
import network.NetworkState
import session.UserSession

class PublicClassViewModel : ViewModel() {
    val courseList = MutableLiveData<ArrayList<LiveClassInfo>>()
    val loadState = MutableLiveData<NetworkState>(NetworkState.loading())
    val firstCourse = MutableLiveData<LiveClassInfo>()
    private val disposables = CompositeDisposable()

    fun loadCourses(skuId: Int) {
        val apiFactory = CoursesApiFactory
        // zipWith emits only after both requests succeed; an error from either one goes to the
        // error callback instead.
        val disposable = apiFactory.createApi().getCourses(skuId, 3, UserSession.getUserId().toInt())
            .zipWith(
                apiFactory.createApi().getSpecialCourses(skuId, 1, UserSession.getUserId().toInt()),
                CourseListMerger()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                var list = result.resInfo
                // Sorts ascending by startDate, breaking ties by the state rank from
                // StatesSelector.
                list?.sortWith(compareBy(StartDateSelector(), StatesSelector()))
                if (list != null && !list.isEmpty()) {
                    // This is posted before the grouping rebuild, so it is always a real course,
                    // never a header item.
                    firstCourse.postValue(list[0])
                }
                // LinkedHashMap keeps groups in sorted order, so dates [A, A, B] rebuild as
                // [header A, a1, a2, header B, b1].
                val mapList: LinkedHashMap<Long, MutableList<LiveClassInfo>>? = list?.groupByTo(LinkedHashMap()) {
                    it.startDate
                }
                // list is the same object as result.resInfo, so the cleared and refilled list is
                // what courseList receives.
                list?.clear()
                mapList?.let {
                    for ((_, value) in mapList) {
                        val group = LiveClassInfo()
                        group.isGroup = true
                        group.startDate = value[0].startDate
                        list!!.add(group)
                        list.addAll(value)
                    }
                }
                loadState.value = NetworkState.success()
                courseList.value = result.resInfo
            },
                { e -> loadState.value = NetworkState.error(e.message) }
            )
        disposables.add(disposable)
    }

    override fun onCleared() {
        // Disposing pending requests stops callbacks from writing LiveData after the ViewModel is
        // cleared.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Concatenates regular courses, then special courses, skipping null or empty lists. It returns
     * courseResult with resInfo replaced, so the merged list is never null.
     */
    private class CourseListMerger :
        BiFunction<ResourceResult<ArrayList<LiveClassInfo>>, ResourceResult<ArrayList<LiveClassInfo>>, ResourceResult<ArrayList<LiveClassInfo>>> {
        override fun apply(
            courseResult: ResourceResult<ArrayList<LiveClassInfo>>,
            specialCourseResult: ResourceResult<ArrayList<LiveClassInfo>>
        ): ResourceResult<ArrayList<LiveClassInfo>> {
            val classes = ArrayList<LiveClassInfo>()
            val courses = courseResult.resInfo
            val specialCourses = specialCourseResult.resInfo
            if (courses != null && !courses.isEmpty()) {
                classes.addAll(courses)
            }
            if (specialCourses != null && !specialCourses.isEmpty()) {
                classes.addAll(specialCourses)
            }
            courseResult.resInfo = classes
            return courseResult
        }

    }
}
