/*
 * Drives a homework screen that lists chapters of courses, tracks which courses are checked and
 * submits the checked ones. initFromIntent must run first, because it sets learnParamBean and
 * mMold, which the loading and submitting methods read with non-null assertions or as a lateinit
 * value. Chapters arrive through loadChapters into the chapters field, which checkAll,
 * updateCheckState and submitHomework then walk. Results reach the view through LanleRexCallback.
 * The view must also be a LifecycleProvider, and for submitting an AppCompatActivity.
 */
package app.tormevel.homework

import ai.course.extra.CourseInfoRepository
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.lanlerex.LanleRexCallback
import session.UserSession
import app.util.NetworkUtils2
import com.evdanix.cyleria.entity.LanleRexBeam
import com.evdanix.cyleria.entity.LearnParamBean
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.trello.rxlifecycle2.LifecycleProvider

class HomeworkPresenter(
    val view: LanleRexCallback
) {
    /**
     * Set only by initFromIntent and stays null when the learnParam extra is absent; the later
     * uses here then throw on their non-null assertions.
     */
    var learnParamBean: LearnParamBean? = null
        private set
    private val model: CourseInfoRepository = CourseInfoRepository()
    /**
     * Null before the first non-empty load and while a load is in flight. Meanwhile checkAll
     * changes nothing, updateCheckState reports true, true, and submitHomework returns early.
     */
    private var chapters: List<LanleRexBeam>? = null
    lateinit var mMold: String

    fun loadChapters(isFilter: Boolean) {
        val map = HashMap<String, Any>()
        learnParamBean!!.run {
            map["classId"] = classId
            // A zero auditClassId is treated as absent and left out of the request.
            if (auditClassId != 0) {
                map["auditClassId"] = auditClassId
            }
            map["userId"] = UserSession.getUserId()
            map["mold"] = mMold
            map["isFilter"] = if (isFilter) 1 else 0
            // Clearing first means a failed or empty response leaves no stale chapters behind for
            // checking or submitting.
            this@HomeworkPresenter.chapters = null
            // bindToLifecycle ties the request to the view, which must be a LifecycleProvider or
            // this cast throws ClassCastException.
            model.requestChapters(
                (view as LifecycleProvider<*>).bindToLifecycle(),
                map,
                object : BaseObserver<List<LanleRexBeam>>() {
                    override fun onSuccess(list: List<LanleRexBeam>) {
                        // An empty list keeps chapters null and only updates the refresh state.
                        if (list.isEmpty()) {
                            view.setRefreshing(isFilter)
                        } else {
                            setChapters(list)
                            view.showChapterList(list, isFilter)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Both failure paths show the same empty state, passing on the filter
                        // flag.
                        view.setEmpty(isFilter)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        view.setEmpty(isFilter)
                    }
                }
            )
        }
    }

    fun initFromIntent(intent: Intent) {
        // A missing extra shows an error but does not end the method, so the mold extra is still
        // read.
        val serializableExtra = intent.getSerializableExtra("learnParam")
        if (serializableExtra == null) {
            view.showError()
        } else {
            learnParamBean = serializableExtra as LearnParamBean
        }
        // Without a mold string this shows an error and returns, leaving mMold uninitialized;
        // reading it later throws UninitializedPropertyAccessException.
        mMold = intent.getStringExtra("mold") ?:run {
            view.showError()
            return
        }
    }

    /**
     * Sets the flag on every course in every chapter, then lets updateCheckState recompute the
     * chapter flags and the view's summary.
     */
    fun checkAll(check: Boolean) {
        chapters?.forEach { chapter ->
           chapter.courseList.forEach { course ->
               course.isCheck = check
           }
        }
        updateCheckState()
    }

    /**
     * allCheck stays true only if every course is checked, and reverseCheck only if none is. For
     * example, two courses with one checked give false and false. A chapter with no courses counts
     * as fully checked.
     */
    fun updateCheckState() {
        var allCheck = true
        var reverseCheck = true
        chapters?.forEach { chapter ->
            var checkAll = true
            chapter.courseList.forEach { course ->
                if (course.isCheck)
                    reverseCheck = false
                else {
                    checkAll = false
                    allCheck = false
                }
            }
            chapter.isCheck = checkAll
        }
        view.onLoadComplete(
            reverseCheck,
            allCheck
        )
    }

    fun setChapters(
        chapters: List<LanleRexBeam>?
    
    ) {
            this.chapters = chapters
    }

    /**
     * Checked courses are split by aiStatus. Status 0 adds courseId to qbankSb, and any other
     * status adds courseUUID to sb, each joined by commas; for example, ids 12 and 15 give
     * "12,15". A builder that gets no entry stays null and is passed on as null.
     */
    fun submitHomework() {
        if (chapters == null) return
        var sb: StringBuilder? = null
        var qbankSb: StringBuilder? = null
        chapters?.forEach { chapter ->
            chapter.courseList.forEach { course ->
                if (course.isCheck) {
                    if (course.aiStatus == 0) {
                        if (qbankSb == null) {
                            qbankSb = StringBuilder(course.courseId.toString())
                        } else {
                            qbankSb!!.append(",${course.courseId}")
                        }
                    } else {
                        if (sb == null) {
                            sb = StringBuilder(course.courseUUID)
                        } else {
                            sb!!.append(",${course.courseUUID}")
                        }
                    }
                }
            }
        }
        val map = hashMapOf<String, Any>().apply {
            learnParamBean!!.run {
                // The audit class id wins when it is non-zero, as in loadChapters. map["classId"]
                // is later cast to Int, so the chosen id must be an Int.
                val listId = if (this.auditClassId != 0) this.auditClassId else this.classId
                put("classId",listId)
                put("classtype",this.classTypeId)
                // Name and number are joined with no separator, so name A with number 3 gives A3.
                put("classname","${this.className}${this.classNo}")
                put("classImg", this.classImg)
            }
        }
        // view is cast to AppCompatActivity, so this throws unless the view is one.
        QbankTransferHelper.pdfHomework(
            view as AppCompatActivity,
            qbankSb?.toString(),
            sb?.toString(),
            map["classId"] as Int,
            map,
            object :QbankCallback<String>{
                override fun onSuccess(data: String) {
                    view.hideError()
                }

                override fun onError() {

                }
            }
        )
    }

    /**
     * action 1 opens the course through onCourseClicked, and any other value goes to
     * onChapterRequested. Action 2 also swaps the failure toast for a deletion-failed message.
     */
    fun loadCourseExtra(course: LanleRexBeam.CourseListBean,action:Int) {
        // With no connection nothing is requested and only the network toast is shown.
        if (NetworkUtils2.isNetworkConnected()) {
            model.requestCourseExtraInfo(
                (view as LifecycleProvider<*>).bindToLifecycle(),
                course.courseId,
                learnParamBean!!.classStudentId,
                learnParamBean!!.classTypeId,
                object : BaseObserver<CourseExtraInfoBean>() {
                    override fun onSuccess(bean: CourseExtraInfoBean?) {
                        // The helper's result is cast to HashMap, so the cast throws if it returns
                        // another Map type.
                        val map = TormeVelHelper.getQBankParamsMap(
                            bean,
                            learnParamBean,
                            course.courseId
                        ) as HashMap<String, Any>
                        if (action == 1) {

                            view.onCourseClicked(true, course, map)
                        } else {
                            view.onChapterRequested(map)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.showCenter(if (action==2)"删除失败" else "当前网络异常")
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        ToastUtils.showCenter(if (action==2)"删除失败" else "当前网络异常")
                    }
                }
            )
        } else {
            ToastUtils.showCenter("当前网络异常")
        }
    }

}
