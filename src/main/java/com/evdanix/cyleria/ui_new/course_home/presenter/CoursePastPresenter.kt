/*
 * Loads a past class's date information, its extension-entrance config and its teacher-dialogue
 * list, and builds the service-period tip text from whatever has arrived. getClassDateInfo stores
 * classShortInfo and chains getExtensionEntrance only when allowGua is 1, while
 * getTeacherDialogueList runs on its own. Each branch ends by setting its finish flag and calling
 * refreshView, which reports through showFunc only once both flags are set. getCourseTip reads
 * classShortInfo and extensionBean, so its text and the warranty fields depend on which responses
 * have come back.
 */
package com.evdanix.cyleria.ui_new.course_home.presenter

import session.UserSession
import app.util.CommonUtils2
import app.util.DateUtils
import tormevel.net.ClassService
import com.evdanix.cyleria.entity.ClassShortInfo
import com.evdanix.cyleria.entity.ExtensionEntranceBean
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.ui_new.course_home.contract.CourseHomeContract
import com.evdanix.cyleria.ui_new.course_home.model.CourseHomeModelImpl
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.TeacherDialogueBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

/**
 * Callbacks are held in vars so destory can swap them. classListBean must be non-null before
 * either loading method runs, since both unwrap its classStudentId with !!.
 */
class CoursePastPresenter(classListBean: ClassListBean?,
                          resetTitleTip : () -> Unit,
                          //是否展示延期入口
                          var showExtensionEntrance : (Boolean) -> Unit,
                          //是否展示名师对话入口
                          var showMsEntrance : (ArrayList<TeacherDialogueBean>) -> Unit,
                          //是否展示更多功能
                          var showFunc : (Boolean) -> Unit) {


    //班级信息（用于获取班级保修期、结课时间、下载间隔）
    var classShortInfo : ClassShortInfo? = null
    //产品配置（判断是否展示延期）
    var extensionBean : ExtensionEntranceBean? = null
    var classListBean: ClassListBean? = classListBean
    var iModel : CourseHomeContract.IModel? = CourseHomeModelImpl()
    /**
     * Both warranty values stay 0 until getCourseTip runs, and each call overwrites them from
     * classShortInfo, or from classListBean while classShortInfo is null.
     */
    var warrantyStart : Long = 0L
    var warrantyEnd : Long = 0L
    var resetTitleTip : () -> Unit = resetTitleTip
    /**
     * Neither flag is ever reset, so once both are true every later refreshView call reports
     * again.
     */
    var isYanqiFinish = false
    var isMsFinish = false
    /**
     * Set to true once an extension entrance or a non-empty dialogue list has been shown, and
     * passed to showFunc.
     */
    var isMoreFunc = false
    var isDestory = false
    /**
     * getCourseTip clears this first and sets it only on the branches whose text names deadLine.
     */
    var isShowMore = false


    fun getClassDateInfo(){
        iModel?.getClassShortInfo(UserSession.getClientId().toInt(), UserSession.getUserId() , classListBean?.classStudentId!!.toLong() ,object : MVPModelCallbacks<ClassShortInfo?>{
            override fun onError(throwable: Throwable) {
                isYanqiFinish = true
                refreshView()
            }

            override fun onException(model: BaseModel<*>?) {
                isYanqiFinish = true
                refreshView()
            }

            override fun onSuccess(info: ClassShortInfo?) {
                classShortInfo = info
                if(!isDestory){
                    // This runs before the null check, so it fires even for a null info.
                    resetTitleTip.invoke()
                }
                // A null info finishes the extension side at once.
                if (info == null) {
                    isYanqiFinish = true
                    refreshView()
                }
                info?.let {
                    TormeVelHelper.handleDownloadInterval(classListBean,it.downloadInterval)
                    // Only allowGua 1 needs the extension config. Any other value ends the
                    // extension side here.
                    if (it.allowGua == 1) {
                        getExtensionEntrance()
                    } else {
                        isYanqiFinish = true
                        refreshView()
                    }
                }
            }
        })
    }


    fun getExtensionEntrance(){
        iModel!!.getExtensionEntrance(UserSession.getClientId().toInt(),classListBean?.classStudentId!!.toLong(),object : MVPModelCallbacks<ExtensionEntranceBean?>{
            override fun onError(throwable: Throwable) {
                isYanqiFinish = true
                refreshView()
            }

            override fun onException(model: BaseModel<*>?) {
                isYanqiFinish = true
                refreshView()
            }

            override fun onSuccess(bean: ExtensionEntranceBean?) {
                // This is set before the null check, so a null bean still finishes the extension
                // side.
                isYanqiFinish = true
                bean?.let {
                    extensionBean = it
                    if(!isDestory){
                        if(it.isShowEntrance){
                            // Passes true only for delayApplyStatus 1 with delayApplyResult 0. For
                            // example, status 1 with result 1 passes false, although the entrance
                            // is still shown.
                            showExtensionEntrance.invoke(it.delayApplyStatus == 1 && it.delayApplyResult == 0)
                            isMoreFunc = true
                        }
                        resetTitleTip.invoke()
                    }
                }
                refreshView()
            }
        })
    }


    //生成保修期提示文案，同时更新warrantyStart、warrantyEnd、isShowMore
    fun getCourseTip():String{
        isShowMore = false
        if(classShortInfo != null){
            warrantyStart = classShortInfo?.classStartTime!!
            // A classEnd of zero or less takes this branch. Here warrantyEnd is classStopTime even
            // when the returned text goes on to name deadLine.
            if(classShortInfo?.classEnd!!<=0L){
                warrantyEnd = classShortInfo?.classStopTime!!
                if(classShortInfo?.allowGua == 1){
                    isShowMore = true
                    return "重修服务期至${DateUtils.formatDate(classShortInfo?.classStopTime!!)}，到期符合条件可逐年延期至${DateUtils.formatDate(classShortInfo?.deadLine!!)}"
                }
                return "重修服务期至${DateUtils.formatDate(classShortInfo?.classStopTime!!)}"
            }
            // A hasAllCourseStatus of 2 with any type except 6 gets the short text. The
            // classListBean fallback below applies the same test.
            if(classListBean?.hasAllCourseStatus == 2 && classListBean?.type != 6){
                warrantyEnd = classShortInfo?.classStopTime!!
                return "重修服务期至${DateUtils.formatDate(classShortInfo?.classStopTime!!)}"
            }
            if(classShortInfo?.allowGua == 1){
                var classStopDate = classShortInfo?.classStopTime!!
                //先判断是否申请延期成功
                if(extensionBean != null){
                    if(extensionBean?.delayApplyStatus == 1 && extensionBean?.delayApplyResult == 1){
                        classStopDate = classShortInfo?.deadLine!!
                    }else if(extensionBean?.isShowEntrance == true || extensionBean?.delayApplyStatus != 0){
                        classStopDate = classShortInfo?.deadLine!!
                        isShowMore = true
                        warrantyEnd = classStopDate
                        return "本期直播课至${DateUtils.formatDate(classShortInfo?.classEnd!!)}结课，重修服务期如满足延期条件，至${DateUtils.formatDate(classShortInfo?.deadLine!!)}"
                    }
                }else{
                    // While the config has not arrived, the conditional deadLine text is shown. A
                    // later call, made after extensionBean is stored, can return different text.
                    isShowMore = true
                    classStopDate = classShortInfo?.deadLine!!
                    warrantyEnd = classStopDate
                    return "本期直播课至${DateUtils.formatDate(classShortInfo?.classEnd!!)}结课，重修服务期如满足延期条件，至${DateUtils.formatDate(classShortInfo?.deadLine!!)}"
                }
                warrantyEnd = classStopDate
                return "直播课至${DateUtils.formatDate(classShortInfo?.classEnd!!)}结课，重修服务期至${DateUtils.formatDate(classStopDate)}"
            }else {
                warrantyEnd = classShortInfo?.classStopTime!!
                return "直播课至${DateUtils.formatDate(classShortInfo?.classEnd!!)}结课，重修服务期至${DateUtils.formatDate(classShortInfo?.classStopTime!!)}"
            }
        }else if(classListBean != null){

            // Used only while classShortInfo is null. Its end time comes from classStudentStopTime
            // instead of classEnd.
            warrantyStart = classListBean?.classStartTime!!
            warrantyEnd = classListBean?.classStopTime!!
            return if(classListBean?.hasAllCourseStatus == 2 && classListBean?.type != 6){
                "重修服务期至${DateUtils.formatDate(classListBean?.classStopTime!!)}"
            }else{
                "直播课至${DateUtils.formatDate(classListBean?.classStudentStopTime!!)}结课，重修服务期至${DateUtils.formatDate(classListBean?.classStopTime!!)}"
            }
        }
        // Returned when both sources are null, and in that case the warranty fields keep their
        // previous values.
        return ""
    }

    fun getTeacherDialogueList(schoolId : Int,cls : Int){
        // This request sets only isMsFinish, so refreshView reports only after it and the
        // extension side have both finished.
        ServiceGenerator.getService(ClassService::class.java)
                .getFamousDialogueList(schoolId.toLong(),cls, UserSession.getClientId())
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<ArrayList<TeacherDialogueBean>?>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isMsFinish = true
                        refreshView()
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        isMsFinish = true
                        refreshView()
                    }
                    override fun onSuccess(t: ArrayList<TeacherDialogueBean>?) {
                        isMsFinish = true
                        // A null or empty list still finishes this side but leaves isMoreFunc
                        // unchanged.
                        if(!isDestory && CommonUtils2.isListNotEmpty(t)){
                            showMsEntrance.invoke(t!!)
                            isMoreFunc = true
                        }
                        refreshView()
                    }

                })
    }


    fun refreshView(){
        // The first callback to arrive only records its flag. The second one triggers showFunc.
        if(isMsFinish && isYanqiFinish){
            showFunc.invoke(isMoreFunc)
        }
    }


    fun destory() {
        // The success handlers check this flag before calling the entrance and tip callbacks, and
        // resetTitleTip becomes a no-op.
        isDestory = true
        resetTitleTip = {
        }
        showExtensionEntrance = IgnoredExtensionEntrance
    }


}
