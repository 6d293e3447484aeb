/*
 * Runs five kinds of requests about classes and courses and reports each outcome through one of
 * the seven lambdas passed to the constructor. Each request method shows loading first. When the
 * reply arrives, it hides loading and then either calls a result lambda or shows a toast. Every
 * lambda call in the reply handlers is guarded by the shared released flag. reset sets that flag,
 * replaces every lambda with a no-op and drops the repository. After reset, checkCourseStatus and
 * checkStudentStatus must not be called, because they need the repository.
 */
package com.evdanix.cyleria.ui.search

import tormevel.net.ClassService
import app.callback.DataCallback
import ai.classes.presenter.ExamModelImpl
import app.insurance.ClassTopRepository
import ai.classes.presenter.ExamModel
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.MockExamBean
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

class SearchClassesPresenter(
    func1: (Boolean) -> Unit,
    func2: () -> Unit,
    func3: () -> Unit,
    func4: (Long, String?) -> Unit,
    func5: (ClassListBean, CourseExtraInfoBean?) -> Unit,
    func6: (ClassListBean, MockExamBean?) -> Unit,
    func7: (List<Int>?) -> Unit
) {
    /**
     * Receives the result of checkStudentStatus. False stands for a negative reply, no data, or no
     * network.
     */
    var boolCallback: (Boolean) -> Unit = func1
        private set
    /**
     * Kept private, unlike the other lambdas, so only this class can read or replace it.
     */
    private var showLoading: () -> Unit = func2
    var hideLoading: () -> Unit = func3
        private set
    /**
     * Receives the course id with null on success, or with a network error message on either
     * failure path.
     */
    var retryCallback: (Long, String?) -> Unit = func4
        private set
    var classCourseCallback: (ClassListBean, CourseExtraInfoBean?) -> Unit = func5
        private set
    var mockExamCallback: (ClassListBean, MockExamBean?) -> Unit = func6
        private set
    var listCallback: (List<Int>?) -> Unit = func7
        private set
    private var position = -1
    /**
     * Used only by checkCourseStatus and checkStudentStatus, and set to null by reset.
     */
    private var repository: ExamModel? = ExamModelImpl()

    fun checkCourseStatus(courseId: Long) {
        showLoading()
        // The reply body is ignored. Only success versus failure decides whether the message
        // argument is null.
        repository!!.loadExamInfo(courseId, object : MVPModelCallbacks<String?> {
            override fun onSuccess(bean: String?) {
                if (!released) {
                    hideLoading()
                    retryCallback(courseId, null)
                }
            }

            override fun onError(throwable: Throwable) {
                if (!released) {
                    hideLoading()
                    retryCallback(courseId, "网络不给力，请检查网络设置")
                }
            }

            override fun onException(responeThrowable: BaseModel<*>?) {
                if (!released) {
                    hideLoading()
                    retryCallback(courseId, "网络不给力，请检查网络设置")
                }
            }
        })
    }

    /**
     * Holds the last item passed to checkStudentStatus. It is stored once the request has been
     * issued, without waiting for the reply.
     */
    var classListBean: ClassListBean? = null
        private set
    /**
     * Set to true only by reset and never cleared in this class, so a released presenter stays
     * released.
     */
    var released = false
        private set

    /**
     * @Description 重置回调，释放资源
     */
    fun reset() {
        released = true
        // Swapping the lambdas for no-ops removes this presenter's references to the caller's
        // lambdas while requests may still be pending.
        showLoading = {}
        hideLoading = {}
        retryCallback = { _, _ -> }
        classCourseCallback = { _, _ -> }
        mockExamCallback = { _, _ -> }
        listCallback = {}
        boolCallback = {}
        repository = null
    }

    /**
     * @Description 检查学生考试状态
     */
    fun checkStudentStatus(classListBean: ClassListBean) {
        showLoading()
        repository!!.submitExam(classListBean.classStudentId.toLong(), object : DataCallback<Any> {
            override fun successCallBack(data: Any?, code: Int, token: Boolean) {
                // 只处理该请求码的回调
                if (code == 16715796) {
                    // Boolean.valueOf yields true only for the text "true" in any letter case. For
                    // example, "TRUE" gives true, while null or "1" gives false.
                    val tmp = java.lang.Boolean.valueOf(data as String?)
                    if (!released) {
                        hideLoading()
                        boolCallback(tmp)
                    }
                }
            }

            // A no-data reply counts as a negative status, reported as false.
            override fun noDataCallBack(code: Int, token: Boolean) {
                // No-data and no-network replies with the expected code both hide loading and
                // report false, the same as a negative answer.
                if (code == 16715796 && !released) {
                    hideLoading()
                    boolCallback(false)
                }
            }
            override fun noNetCallBack(code: Int, token: Boolean) {
                if (code == 16715796 && !released) {
                    hideLoading()
                    boolCallback(false)
                }
            }
        })
        // Recorded after the request starts, so it is already set by the time any reply handler
        // runs.
        this.classListBean = classListBean
    }

    /**
     * @Description 获取课程额外信息
     */
    fun loadCourseExtraInfo(classListBean: ClassListBean) {
        showLoading()
        // The item's today course id, class-student id and class type id go to the helper. The
        // untyped reply is cast to CourseExtraInfoBean, and a null reply reaches the callback as
        // null.
        TormeVelFrameHelper.getCourseExtraInfo(classListBean.todayCourseId, classListBean.classStudentId, classListBean.classTypeId, object : MVPModelCallbacks<Any> {
            override fun onSuccess(extraInfoBean: Any?) {
                if (!released) {
                    hideLoading()
                    classCourseCallback(classListBean, extraInfoBean as CourseExtraInfoBean?)
                }
            }

            override fun onError(t: Throwable) {
                if (!released) {
                    hideLoading()
                    // Failures only show a toast, so classCourseCallback is reached only through
                    // onSuccess.
                    ToastUtils.showCenter("数据获取失败，请点击重试")
                }
            }

            override fun onException(ex: BaseModel<*>?) {
                if (!released) {
                    hideLoading()
                    ToastUtils.showCenter("数据获取失败，请点击重试")
                }
            }
        })
    }

    /**
     * @Description 获取模拟考试信息
     */
    fun loadMockExam(classListBean: ClassListBean) {
        showLoading()
        // todayCourseId is widened to Long for the service call. The result is delivered to the
        // observer below.
        ServiceGenerator.getService(ClassService::class.java)
            .getMockPlay(classListBean.todayCourseId.toLong())
            .compose(RxSchedulers.compose())
            .subscribe(object : BaseObserver<MockExamBean?>() {
                override fun onSuccess(bean: MockExamBean?) {
                    if (!released) {
                        hideLoading()
                        mockExamCallback(classListBean, bean)
                    }
                }

                override fun onError(e: Throwable) {
                    // The base observer's own handling runs before the toast. The same order is
                    // used in onException.
                    super.onError(e)
                    if (!released) {
                        hideLoading()
                        ToastUtils.showCenter("数据获取失败，请点击重试")
                    }
                }

                override fun onException(responeThrowable: BaseModel<*>?) {
                    super.onException(responeThrowable)
                    if (!released) {
                        hideLoading()
                        ToastUtils.showCenter("数据获取失败，请点击重试")
                    }
                }
            })
    }

    /**
     * @Description 查询班级列表
     */
    fun loadClassList(type: Int, orientation: Int) {
        // This is the only request method that skips showLoading once released.
        if (!released) {
            showLoading()
        }
        ClassTopRepository().loadClassList(type, orientation, object : MVPModelCallbacks<List<Int>?> {
            override fun onSuccess(classIdList: List<Int>?) {
                if (!released) {
                    hideLoading()
                    listCallback(classIdList)
                }
            }

            override fun onError(e: Throwable) {
                if (!released) {
                    hideLoading()
                }
                // The toast sits outside the released check, so it also appears for replies that
                // arrive after reset.
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.net_error_tip))
            }

            override fun onException(responeThrowable: BaseModel<*>?) {
                if (!released) {
                    hideLoading()
                }
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.net_error_tip))
            }
        })
    }
}
