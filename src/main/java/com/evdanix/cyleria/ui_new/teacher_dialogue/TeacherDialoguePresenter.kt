/*
 * Drives a teacher-dialogue list screen through callbacks passed in at construction: func1 and
 * func2 bracket a request, func4 receives the list, func5 signals that already shown items
 * changed, and func6 receives exam query strings. loadDialogues fetches the list from ClassService
 * and stamps each item. It then hands the list to updateStatePdf, which reads local download
 * records on an IO thread and delivers the list on the main thread. toggleSubscribe changes a
 * dialogue's subscription on the server and updates the bean locally only after success. Once
 * detach is called, the detached flag suppresses every callback invocation.
 */
package com.evdanix.cyleria.ui_new.teacher_dialogue

import tormevel.net.ClassService
import app.util.CommonUtils2
import session.UserSession
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.module_frame.cyleria.TeacherDialogueBean
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.textdown.TextDownBean
import com.evdanix.textdown.dao.TextDownBeanDao
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import database.DatabaseManager
class TeacherDialoguePresenter(
    // called before a request starts
    private var func1: () -> Unit,
    // called when a request has returned
    var func2: () -> Unit,
    // receives the dialogue list, or null on failure
    var func4: (ArrayList<TeacherDialogueBean>?) -> Unit,
    // called after a change has been applied
    var func5: () -> Unit,
    // receives the exam query result, or null on failure
    var func6: (ArrayList<String>?) -> Unit
) {

    /**
     * Set only by detach; every callback call in this class checks it first, so responses arriving
     * after the view is gone are dropped.
     */
    private var detached = false

    fun isDetached() = detached

    /**
     * The bean is changed only after the server reports success, so a failed request leaves count
     * and status untouched and only ends the loading state.
     */
    fun toggleSubscribe(teacherDialogueBean: TeacherDialogueBean) {
        if (!detached) {
            func1.invoke()
        }
        val oldState = teacherDialogueBean.subscribeStatus
        // Status 0 sends type 0; any other status sends type 1. For example, status 0 with
        // subscribCount 5 sends type 0, and on success the count becomes 6 and the status 1.
        val type = if (oldState == 0) 0 else 1
        ServiceGenerator.getService(ClassService::class.java)
            .saveUserSubscribe(
                teacherDialogueBean.id.toLong(),
                type, UserSession.getUserId(), "DFT"
            )
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<String>() {

                // Chosen once per request from type and used as the prefix of both the success and
                // the failure toast.
                private val actionText = if (type == 0) "预约" else "取消预约"

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                }

                override fun onSuccess(t: String?) {
                    if (!detached) {
                        func2.invoke()
                        teacherDialogueBean.subscribCount += if (type == 0) 1 else -1
                        teacherDialogueBean.subscribeStatus = if (type == 0) 1 else 0
                        ToastUtils.showCenter(actionText + "成功")
                        // Runs after the bean was mutated, so the view redraws with the new count
                        // and status.
                        func5.invoke()
                    }
                }

                // This and onError behave the same: end the loading state and show the failure
                // toast, without touching the bean.
                override fun onException(model: BaseModel<*>?) {
                    super.onException(model)
                    if (!detached) {
                        func2.invoke()
                        ToastUtils.showCenter(actionText + "失败")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!detached) {
                        func2.invoke()
                        ToastUtils.showCenter(actionText + "失败")
                    }
                }
            })
    }

    // Swaps the callbacks for no-ops so late responses have no effect
    fun detach() {
        // The flag is set first; replacing the lambdas adds a second guard on top of the detached
        // checks.
        detached = true
        func1 = {}
        func2 = {}
        func4 = {}
        func5 = {}
    }

    /**
     * When ReuseCoreApi.livePlayRedCopywritings is non-empty it is delivered synchronously without
     * func1 or func2. Otherwise it is fetched with getExamQuery, and the result or null on error
     * or exception is passed to func6 after func2.
     */
    fun loadExamQuery() {
        if (CommonUtils2.isListNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (!detached) {
                func6.invoke(ReuseCoreApi.livePlayRedCopywritings)
            }
        } else {
            if (!detached) {
                func1.invoke()
            }
            ReuseCoreApi.getExamQuery(object : MVPModelCallbacks<ArrayList<String>> {

                override fun onSuccess(t: ArrayList<String>?) {
                    if (!detached) {
                        func2.invoke()
                        func6.invoke(t)
                    }
                }

                override fun onError(e: Throwable) {
                    if (!detached) {
                        func2.invoke()
                        func6.invoke(null)
                    }
                }

                override fun onException(model: BaseModel<*>?) {
                    if (!detached) {
                        func2.invoke()
                        func6.invoke(null)
                    }
                }
            })
        }
    }

    /**
     * No func1 is called here, and success does not call func4 directly, because updateStatePdf
     * delivers the list. An empty or null result, an error or an exception each deliver null to
     * func4.
     */
    fun loadDialogues(
        classId: Int, skuId: Int, className: String
    ) {
        ServiceGenerator.getService(ClassService::class.java).getFamousDialogueList(
            classId.toLong(), skuId, UserSession.getUserId()
        )
            .compose(
                RxSchedulers.compose()
            ).subscribe(object : BaseObserver<ArrayList<TeacherDialogueBean>>() {
                override fun onSuccess(t: ArrayList<TeacherDialogueBean>?) {
                    if (!detached) {
                        if (CommonUtils2.isListNotEmpty(t)) {
                            var index = 0
                            t?.forEach {
                                it.skuId = skuId
                                it.classId = classId
                                it.className = className
                                // orderNum follows server order from zero; three items get 0, 1
                                // and 2.
                                it.orderNum = index++
                            }
                            // finish set to false makes updateStatePdf hand the list to func4 as a
                            // first delivery instead of calling func5.
                            updateStatePdf(className, skuId, classId, t, false)
                        } else {
                            func4.invoke(null)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!detached) {
                        func4.invoke(null)
                    }
                }

                override fun onException(model: BaseModel<*>?) {
                    super.onException(model)
                    if (!detached) {
                        func4.invoke(null)
                    }
                }
            })
    }


    /**
     * Copies state from the in-memory download tasks onto the beans on the caller's thread, with
     * no callbacks. It returns at once when there are no tasks.
     */
    fun syncDownState(dialogueBeans: ArrayList<TeacherDialogueBean>) {
        val downTasks: MutableCollection<DownTaskEntity>? = DuiaDownData.getDownTasks().values
        if (null == downTasks || downTasks.isEmpty()) {
            return
        }
        if (CommonUtils2.isListNotEmpty(dialogueBeans)) {
            // Only the first bean's classId is used, so all beans are treated as belonging to that
            // class.
            val classId = dialogueBeans[0].classId
            val currentClassTasks = downTasks
                .filter {
                    it.downType == 40
                            && classId.toString() == it.classId
                }
            dialogueBeans.forEach { dialogue ->
                currentClassTasks.forEach {
                    // Fields are copied only when the states differ; matching beans with the same
                    // state keep their fileName and filePath.
                    if (dialogue.id.toLong() == it.courseId
                        && dialogue.downState != it.downState
                    ) {
                        dialogue.downState = it.downState
                        dialogue.fileName = it.fileName
                        dialogue.filePath = it.filePath
                    }
                }
            }
        }
    }

    // Sets each dialogue's PDF state from the local download records of the class
    fun updateStatePdf(
        className: String,
        skusId: Int,
        classId: Int,
        dialogueBeans: ArrayList<TeacherDialogueBean>?,
        finish: Boolean
    ) {
        if (CommonUtils2.isListNotEmpty(dialogueBeans)) {
            // The database query and the bean mutation run on Schedulers.io, and delivery happens
            // on the main thread. A null or empty list does nothing and calls no callback.
            Observable.create<Boolean> { e ->
                val daoSession = DatabaseManager.getInstance().daoSession
                val list = daoSession.textDownBeanDao.queryBuilder()
                    .where(
                        TextDownBeanDao.Properties.ClassId.eq(classId),
                        TextDownBeanDao.Properties.DownType.eq(6)
                    ).build().list()

                if (CommonUtils2.isListNotEmpty(list)) {
                    // The inner loop breaks at the first record whose courseId matches, so later
                    // duplicates for the same dialogue are ignored.
                    dialogueBeans!!.forEach { dialogueBean ->
                        for (textDownBean in list) {
                            if (textDownBean.courseId
                                    .toInt() == dialogueBean.id
                            ) {
                                // A record with downState 1 gives statePdf 2, and any other
                                // downState gives 1. Beans with no matching record keep their
                                // current statePdf.
                                val statePdf =
                                    if (textDownBean.downState == 1) 2 else 1
                                dialogueBean.statePdf = statePdf
                                break
                            }
                        }
                    }
                }
                // Only completion is signalled; the results live in the mutated beans, not in an
                // emitted value.
                e.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {
                        // finish chooses between func5, which refreshes an already shown list, and
                        // func4, which delivers the list.
                        if (!detached) if (finish) {
                            func5.invoke()
                        } else {
                            func4.invoke(dialogueBeans)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Any) {
                        handleResult(t as Boolean)
                    }

                    private fun handleResult(t: Boolean) {
                    }

                    // On a database failure the list is still delivered the same way, with
                    // whatever statePdf values were set before the failure.
                    override fun onError(e: Throwable) {
                        if (!detached) if (finish) {
                            func5.invoke()
                        } else {
                            func4.invoke(dialogueBeans)
                        }
                    }

                })
        }
    }

    /**
     * Runs synchronously on the caller's thread, matching mockId against CourseId together with
     * classId and download type 6. It returns the first record, or null when none matches.
     */
    fun findDownloadedPdf(classId: Int, mockId: Int): TextDownBean? {
        val daoSession = DatabaseManager.getInstance().daoSession
        val list = daoSession.textDownBeanDao.queryBuilder()
            .where(
                TextDownBeanDao.Properties.CourseId.eq(mockId),
                TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownType.eq(6)
            ).build().list()

        return if (CommonUtils2.isListNotEmpty(list)) {
            list[0]
        } else null
    }
}
