/*
 * Loads course lists for a sku id and course type, marks which courses a logged-in user already
 * holds, and publishes them with a load state. When logged in, types 1 and 2 first fetch the
 * user's class list and keep the entries whose courseType is 1. Type 2 then merges the special and
 * normal lists into one list. Other types fetch their list directly and mark nothing. The first
 * read of courses starts a load, and refresh reloads with the current sku id.
 */
package com.android.duia.courses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import session.UserSession
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.live.model.PayOrder
import network.CoursesApiFactory
import network.NetworkState

class CourseListViewModel(private var skuId:Int,private val courseType:Int):ViewModel(){

    /**
     * Set to loading when each course fetch starts, then to success or an error message; the
     * class-list step only sets errors.
     */
    val loadState = MutableLiveData<NetworkState>()
    val classList = MutableLiveData<ArrayList<ClassListBean>>()

    /**
     * Collects the merged type 2 results. It is cleared at each start and published as the same
     * instance.
     */
    private val courseList = ArrayList<PayOrder>()
    private val disposables = CompositeDisposable()
    /**
     * The latest merged request. Removing it from the composite also disposes it, so a new merge
     * drops the earlier one before starting.
     */
    private var specialDisposable: Disposable? = null
    /**
     * Creating the LiveData calls refresh, so the first read of courses starts a network load;
     * results arrive later on the main thread.
     */
    private val courseLazy = lazy {
        val data = MutableLiveData<ArrayList<PayOrder>>()
        refresh()
        return@lazy data
    }
    private val lazyCourseLiveData:MutableLiveData<ArrayList<PayOrder>> get() { return this.courseLazy.value }
    val courses:LiveData<ArrayList<PayOrder>> get() { return this.lazyCourseLiveData }


    private fun fetchCourses( classes:List<ClassListBean>? = null){
        loadState.value = NetworkState.loading()
        val disposable = CoursesApiFactory.createApi().getCourseList(this.skuId,this.courseType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadState.value = NetworkState.success()
                    val courses = it.resInfo
                    // Only type 1 marks courses here. A course is finished when its id matches a
                    // class classTypeId; for example, classes {5, 7} mark course 5 finished and
                    // leave course 9 unfinished.
                    if(this.courseType==1){
                        val cids = classes?.map { it.classTypeId }?.toSet()
                        if(cids!=null && courses!=null){
                            for(course in courses){
                                course.finished = cids.contains(course.id)
                                if(course.finished){
                                    // Finished means the id is in cids, so the filter has at least
                                    // one match; paid follows the first match having type 6.
                                    course.paid = classes.orEmpty().filter { it.classTypeId==course.id}[0].type==6
                                }
                            }
                        }
                    }
                    this.lazyCourseLiveData.value = courses
                },{
                    loadState.value = NetworkState.error(it.message)
                    it.printStackTrace()
                })
        disposables.add(disposable)
    }

    private fun fetchSpecialCourses(classes:List<ClassListBean>?){
        loadState.value = NetworkState.loading()
        specialDisposable?.let { disposables.remove(it) }
        courseList.clear()
        // Counts answered requests. Merge emits once per request, so the combined list is
        // published on the second answer.
        var count = 0
        val normalCourses = CoursesApiFactory.createApi().getCourseList(skuId,0)
        val specialCourses = CoursesApiFactory.createApi().getCourseList(skuId,1)
        // Responses may arrive in either order, so the order of the combined list depends on which
        // request answers first.
        val disposable = Observable.merge(specialCourses,normalCourses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    count++
                    val courses = it.resInfo
                    if(!courses.isNullOrEmpty()){
                        // A list whose first entry has score 1 gets the same ownership marks as in
                        // fetchCourses.
                        if(courses[0].score==1){
                            val cids = classes?.map { it.classTypeId }?.toSet()
                            if(cids!=null){
                                for(course in courses){
                                    course.finished = cids.contains(course.id)
                                    if(course.finished){
                                        course.paid = classes.orEmpty().filter { it.classTypeId==course.id}[0].type==6
                                    }
                                }
                            }
                        }
                        this.courseList.addAll(courses)
                    }
                    // both merged requests have answered
                    if(count==2){
                        loadState.value = NetworkState.success()
                        this.lazyCourseLiveData.value = this.courseList
                    }
                },{
                    // An error from either request ends the merge, so the combined list is not
                    // published.
                    loadState.value = NetworkState.error(it.message)
                    it.printStackTrace()
                })
        specialDisposable = disposable
        disposables.add(disposable)
    }

    private fun fetchClassList(){
        // Signed-out users skip the class list and load courses with nothing marked.
        if(UserSession.isLogin()) {
            TormeVelFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any> {
                override fun onException(model: BaseModel<*>?) {
                    loadState.value = NetworkState.error("")
                }
                override fun onError(e: Throwable?) {
                    loadState.value = NetworkState.error(e?.message)
                }
                override fun onSuccess(data: Any?) {

                    // Publishes class entries with courseType 1 before the course request; if
                    // getClassList returns null here, the !! throws.
                    this@CourseListViewModel.classList.value = TormeVelFrameHelper.getClassList()!!.filter { (it as ClassListBean).courseType==1 }.map { it as ClassListBean }.toCollection(ArrayList<ClassListBean>())
                    if(this@CourseListViewModel.courseType==2){
                        this@CourseListViewModel.fetchSpecialCourses(this@CourseListViewModel.classList.value)
                    }else{
                        this@CourseListViewModel.fetchCourses(this@CourseListViewModel.classList.value)
                    }

                }
            })
        }else{
            if(this.courseType==2){
                this.fetchSpecialCourses(null)
            }else{
                this.fetchCourses(null)
            }
        }
    }

    /**
     * Types 1 and 2 go through the class list first; any other type fetches its list at once.
     */
    fun refresh(){
        when(this.courseType){
            1,2 -> {
                this.fetchClassList()
            }
            else -> {
                this.fetchCourses()
            }
        }
    }

    /**
     * Takes effect only on the next refresh; it does not reload by itself.
     */
    fun setSkuId(skuId: Int){
        this.skuId = skuId
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
