/*
 * Answers method-channel calls from the Flutter page hosted by BaoXianActivity, choosing a branch
 * by the method name in one if-else chain. Only initBaoxianInfo, getAppinfo, getUserInfo and
 * getSystemTime answer through result.success, each with a Gson JSON string. Every other branch
 * acts on the activity instead, through status bar styling, navigation, toasts or dialogs, and
 * never calls result. Arguments arrive as one JSON string parsed with fastjson. Most branches also
 * read ids from the activity and its classListBean, so those must be set before Flutter calls in.
 * jumpTransferClass and jumpRebuild write insureId and periodId back onto the activity, which
 * changes what a later initBaoxianInfo reports.
 */
package com.evdanix.cyleria.ui_new.course_home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import config.AppConfig
import common.CourseHelper
import session.UserSession
import com.alibaba.fastjson.JSON
import com.evdanix.cyleria.R
import com.evdanix.cyleria.dialog.MyKnowDialog
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.hepler.SobotHelper
import com.evdanix.cyleria.hepler.UrlHostHelper
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.HttpCacheHelper
import com.evdanix.tool_core.helper.ServerTime
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.HashMap
import app.util.NetworkUtils2
import pay.webview.PayWebActivity
import app.util.DateUtils
/**
 * Keeps only the activity reference. Every branch reads that activity's fields, and two branches
 * also write to them.
 */
class BaoXianMethodCallHandler internal constructor( internal val baoXianActivity: BaoXianActivity) : MethodChannel.MethodCallHandler {

    /**
     * A method name that matches no branch falls through the chain without any call on result.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The arguments are parsed only when present and non-empty. With no arguments args
        // stays null, so every later read through args yields null.
        val isJson = call.arguments != null && !TextUtils.isEmpty(call.arguments.toString())
        // Only the getSystemTime branch fills map; in every other branch it stays null.
        var map: HashMap<String, Any>? = null
        var args: com.alibaba.fastjson.JSONObject? = null

        if (isJson) {
            // The whole argument string is parsed as one JSON object, and each branch then reads
            // its own keys from args by name.
            args = JSON.parseObject(call.arguments.toString())
        }

        // Dark status bar icons on a white bar, with the bar kept visible.
        if (call.method == "blackBarFontImmersionBar") {
            ImmersionBar.with(baoXianActivity)?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.statusBarColor(R.color.white)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()

        } else if (call.method == "whiteBarFontImmersionBar") {
            // Same chain as the branch above, but with light icons on a transparent bar.
            ImmersionBar.with(baoXianActivity)?.fitsSystemWindows(false)?.statusBarDarkFont(false)?.transparentStatusBar()?.statusBarColor(R.color.transparent)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()

        } else if (call.method == "initBaoxianInfo") {
            // Values are read from the activity at call time. insureId and periodId therefore
            // reflect any update made earlier by jumpTransferClass or jumpRebuild.
            val objectHashMap = HashMap<String, Any>()
            objectHashMap["classId"] = baoXianActivity.classId
            objectHashMap["insureId"] = baoXianActivity.insureId
            objectHashMap["periodId"] = baoXianActivity.periodId
            objectHashMap["studentId"] = UserSession.getStudentId()
            objectHashMap["classStudentId"] = baoXianActivity.classStudentId
            objectHashMap["skuId"] = baoXianActivity.skuId
            objectHashMap["classType"] = baoXianActivity.classType
            objectHashMap["claimStatus"] = baoXianActivity.claimStatus
            objectHashMap["projectType"] = baoXianActivity.projectType
            // classTypeId is added only when classListBean exists. Without it the key is left out
            // of the JSON rather than sent as null.
            if (baoXianActivity.classListBean != null) {
                objectHashMap["classTypeId"] = baoXianActivity.classListBean?.classTypeId!!
                Log.e("BaoXianActivity", "classTypeId:${baoXianActivity.classListBean?.classTypeId.toString()} userId:${UserSession.getUserId()}")
            }
            // The map is sent to Flutter as a JSON string, not as a map.
            val jsonString = Gson().toJson(objectHashMap)
            result.success(jsonString)
        } else if (call.method == "getAppinfo") {
            val objectHashMap = HashMap<String, Any>()
            objectHashMap["appVersion"] = AppConfig.getVersionName()
            objectHashMap["signtoken"] = AppConfig.getDeviceId()
            objectHashMap["appType"] = AppConfig.getAppType()
            // 127474 为 test 环境，193010 为 rdtest 环境
            objectHashMap["api_env"] = if (AppConfig.getEnv() == 127474) "test" else (if (AppConfig.getEnv() == 193010) "rdtest" else "release")
            objectHashMap["isIPad"] = 0
            val jsonString = Gson().toJson(objectHashMap)
            result.success(jsonString)
        } else if (call.method == "getUserInfo") {
            val objectHashMap = HashMap<String, Any>()
            objectHashMap["userId"] = UserSession.getUserId()
            objectHashMap["username"] = UserSession.getUserName()
            objectHashMap["picUrl"] = UserSession.getUserPic()
            objectHashMap["vipLev"] = CourseHelper.getVipLev(baoXianActivity)

            Log.e("flutterjson-user", Gson().toJson(objectHashMap).toString())

            // The same map is serialized twice, once for the log above and once for the reply, and
            // both give the same text.
            val jsonString = Gson().toJson(objectHashMap).toString()
            result.success(jsonString)

        } else if (call.method == "jumpLiving") {//跳直播
            // fastjson getLong returns null for a missing key, and args is null with no arguments.
            // A null or 0 classCourseId is rejected with a toast, and so is a missing
            // classListBean.
            val classCourseId = args?.getLong("classCourseId")
            if (classCourseId != null&&classCourseId!=0L&&baoXianActivity.classListBean!=null) {
                // toInt keeps only the low 32 bits of the Long course id. The callback gets this
                // handler and takes over once the extra info request completes.
                TormeVelFrameHelper.getCourseExtraInfo(classCourseId!!.toInt(), baoXianActivity.classListBean?.classStudentId!!, baoXianActivity.classListBean?.classTypeId!!,
                        BaoXianLivingExtraInfoCallback(this))
            }else{
                ToastUtils.showCenter("保险跳直播参数错误")
            }

        } else if (call.method == "jumpPlayback") {//跳回放
            val classCourseId = args?.getLong("classCourseId")
            if (classCourseId != null&&classCourseId!=0L&&baoXianActivity.classListBean!=null) {

                //查询缓存
                var downTaskEntity: DownTaskEntity? = null
                // Looks through every download task for one that matches both the course id and
                // the class id. The task's classID is a String, so classId is compared through
                // toString. The first match wins.
                for (value in DuiaDownData.getDownTasks().values) {
                    if (value.courseId == classCourseId && value.classID == baoXianActivity.classId.toString()) {
                        downTaskEntity = value
                        break
                    }
                }

                // When a cached task is found it is played and the method returns, so the network
                // lookup below is skipped.
                if (downTaskEntity != null) {//播放缓存
                    if (downTaskEntity?.downType == 30) {
                        //音频
                        TormeVelHelper.playAudioCache(baoXianActivity.classListBean!!.classId, classCourseId, downTaskEntity.customJson,
                                baoXianActivity.classListBean!!.skuId.toLong(), downTaskEntity.className, downTaskEntity.chapterId
                                , downTaskEntity.chapterName, downTaskEntity.chapterOrder, downTaskEntity.video_videoLength, downTaskEntity.fileName)

                    } else if (downTaskEntity?.downType == 99) {//离线视频


                        // The boolean argument is true for any classArg1 other than 1.
                        TormeVelHelper.playVideoOffline(baoXianActivity, downTaskEntity.filePath,
                                downTaskEntity.videoId, downTaskEntity.video_videoLength, baoXianActivity.classListBean!!.classId,
                                downTaskEntity.courseId, downTaskEntity.classArg1 != 1, downTaskEntity.courseName, downTaskEntity.chapterName, downTaskEntity.video_player_type)
                    } else {
                        //录播
                        val cachePath: String?     //播放缓存地址
                        val cacheType: Int
                        // Type 20 plays filePath as it is with cacheType 1. Every other type gets
                        // cacheType 2 and a path that ends in record.xml.
                        if (downTaskEntity?.downType == 20) {
                            cachePath = downTaskEntity?.filePath
                            cacheType = 1
                        } else {
                            // A path that already contains record.xml is used unchanged. Otherwise
                            // record.xml is appended as a child, so /a/b becomes /a/b/record.xml.
                            if (downTaskEntity.filePath.contains("record.xml")) {
                                cachePath = downTaskEntity?.filePath
                            } else {
                                cachePath = (downTaskEntity?.filePath) + File.separator + "record.xml"
                            }
                            cacheType = 2

                        }

                        // classID is parsed to Int and passed twice, and classArg1 == 2 gives the
                        // first flag. customJson is parsed back into a CourseExtraInfoBean, so it
                        // must hold JSON in that shape.
                        TormeVelFrameHelper.playCourseRecord(downTaskEntity.classArg1 == 2, downTaskEntity.classID!!.toInt(), downTaskEntity.classID!!.toInt(), downTaskEntity.courseId.toInt()
                                , downTaskEntity.className, downTaskEntity.chapterName, downTaskEntity.courseName, null, null, baoXianActivity.classListBean?.classTypeId.toString()
                                , true, cacheType, true, cachePath, Gson().fromJson(downTaskEntity.customJson, CourseExtraInfoBean::class.java)
                                , downTaskEntity.skuId!!.toInt(), null)
                    }

                    return
                }

                //缓存没有的话，先查询接口，获取回放地址，在播放
                if (NetworkUtils2.isNetworkConnected()) {

                    // When online, the course extra info is fetched, and the replay callback gets
                    // classCourseId so it can jump to the replay.
                    TormeVelFrameHelper.getCourseExtraInfo(classCourseId!!.toInt(), baoXianActivity.classListBean?.classStudentId!!, baoXianActivity.classListBean?.classTypeId!!,
                            BaoXianReplayExtraInfoCallback(this, classCourseId))

                } else {
                    //无网络取缓存
                    val url = ApiUrls.getKetangApiUrlAlt() + "classes/course/extraInfo"
                    // The offline path rebuilds the url and the three params of the extra-info
                    // request and hands them to newKey2 to form the cache key.
                    val params = HashMap<String, String>()
                    params["courseId"] = classCourseId.toString()
                    // classStudentId comes from the activity here, while the online request above
                    // takes it from classListBean.
                    params["classStudentId"] = baoXianActivity.classStudentId.toString()
                    params["classTypeId"] = baoXianActivity.classListBean?.classTypeId!!.toString()

                    val cacheKey = HttpCacheHelper.newKey2(url, params)
                    val s = HttpCacheHelper.getCachedString(cacheKey)

                    // Gson returns null for a null or empty cached string. That case, like a
                    // response without resInfo, ends in the failure toast.
                    val courseExtraInfoBean = Gson().fromJson<BaseModel<CourseExtraInfoBean>>(s, CourseExtraInfoResponseType().type)
                    if (courseExtraInfoBean != null && courseExtraInfoBean.resInfo != null) {
                        // Jumps to the replay with the cached resInfo in place of a fresh
                        // response.
                        baoXianActivity.jumpToReplay(classCourseId, courseExtraInfoBean.resInfo)
                    } else {
                        ToastUtils.showCenter("数据获取失败，请点击重试")
                    }
                }
            }else{
                ToastUtils.showCenter("保险跳回放参数错误")
            }
        } else if (call.method == "jumpBusinessPointsQQ") {//教务服务
            Log.e("BaoXianActivity", "classListBean?.hasService${baoXianActivity.classListBean?.hasService}")
            // Network is checked before classListBean, so an offline user sees the network tip
            // even when service is not enabled.
            if (!NetworkUtils2.isNetworkAvailable(baoXianActivity)) {
                ToastUtils.showCenter(baoXianActivity.getString(R.string.ai_str_duia_d_net_error_tip))
                return
            }

            // The service screen opens only when classListBean exists and hasService is exactly 1;
            // any other value shows the not-enabled toast.
            if (baoXianActivity.classListBean != null && baoXianActivity.classListBean?.hasService == 1) {
                SobotHelper.serviceByNet(baoXianActivity, 15855875, baoXianActivity.skuId.toLong(), null, baoXianActivity.classListBean?.classScheduleId.toString())
            } else {
                ToastUtils.showCenter("暂未开通教务服务")
            }
        } else if (call.method == "jumpTransferClass") {//跳转换班窗口
            val courseId = args?.getIntValue("courseId")
            // getIntValue gives 0 for a missing key. The NullPointerException only fires when
            // args itself is null, meaning there were no arguments.
            baoXianActivity.insureId = args?.getIntValue("insureId")?:throw NullPointerException()
            baoXianActivity.periodId = args?.getIntValue("periodId")?:throw NullPointerException()
            Log.e("flutter", "insureId:${baoXianActivity.insureId}  periodId:${baoXianActivity.periodId}")

            // When args is null, the throws above have already fired, so this block only
            // runs with a non-null courseId. That courseId is 0 when the key is missing.
            courseId?.let {
                // The second argument 1 is this branch's mode; jumpRebuild calls the same helper
                // with 2. periodId is the value written just above, and classListBean must be
                // non-null.
                UrlHostHelper.jumpToPrivilegeWapNew(baoXianActivity, 1, baoXianActivity.classId, baoXianActivity.classStudentId.toLong(),
                        baoXianActivity.classListBean!!.classTypeId, baoXianActivity.periodId, it)
            }
        } else if (call.method == "jumpRebuild") {//错课重修
            // Same flow as jumpTransferClass: it stores insureId and periodId on the activity,
            // then calls the helper with mode 2.
            val courseId = args?.getIntValue("courseId")
            baoXianActivity.insureId = args?.getIntValue("insureId")?:throw NullPointerException()
            baoXianActivity.periodId = args?.getIntValue("periodId")?:throw NullPointerException()
            Log.e("flutter", "insureId:${baoXianActivity.insureId}  periodId:${baoXianActivity.periodId}")

            courseId?.let {
                UrlHostHelper.jumpToPrivilegeWapNew(baoXianActivity, 2, baoXianActivity.classId, baoXianActivity.classStudentId.toLong(), baoXianActivity.classListBean!!.classTypeId,
                        baoXianActivity.periodId, it)
            }
        } else if (call.method == "jumpDownApp") {//下载App，不做处理

        } else if (call.method == "showToast") {//展示消息
            // getString yields null for a missing key or missing args, and then no toast is shown.
            val message = args?.getString("message")
            message?.let {
                ToastUtils.showCenter(it)
            }
        } else if (call.method == "exitflutter") {//退出当前flutter
            // Closes the hosting activity, which ends the Flutter page.
            baoXianActivity.finish()
        } else if (call.method == "gotoServiceAgreementDuia") {
            // Returns without any action when classListBean is missing, so the !! below sees a
            // non-null value.
            baoXianActivity.classListBean?:return
            UrlHostHelper.jumpToUpInsurance(baoXianActivity, baoXianActivity.classId.toString(),
                    baoXianActivity.classListBean?.orderId.toString(), baoXianActivity.classStudentId.toString()
                    , baoXianActivity.skuId.toString(), baoXianActivity.classListBean!!.hasService)
        } else if (call.method == "getSystemTime") {
            map = HashMap()
            // Replies with {"time": value} taken from ServerTime, not from the device clock.
            map["time"] = ServerTime.getCurrentTime()
            val jsonString = Gson().toJson(map)
            result.success(jsonString)
        } else if (call.method == "jumpDelayServiceH5") {
            val intent = Intent(ApplicationHolder.getApplication(), PayWebActivity::class.java)

            // 193010 为 rdtest 环境，127474 为 test 环境
            val url = if (AppConfig.getEnv() == 193010) "https://muc.rd.school.example/postpone" else if (AppConfig.getEnv() == 127474) "https://muc.test.school.example/postpone" else "https://muc.school.example/postpone"

            // The query string carries ids from the activity and classListBean, plus the app type
            // and os=2. classListBean must be non-null here.
            intent.putExtra("url", "$url?classId=${baoXianActivity.classId}" +
                    "&classStudentId=${baoXianActivity.classStudentId}" +
                    "&classTypeId=${baoXianActivity.classListBean!!.classTypeId}" +
                    "&skuId=${baoXianActivity.skuId}" +
                    "&hasService=${baoXianActivity.classListBean!!.hasService}" +
                    "&appType=${AppConfig.getAppType()}" +
                    "&os=2")
            // The intent is built with the application as context, and this flag is set before the
            // activity starts it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            baoXianActivity.startActivity(intent)
        } else if (call.method == "showPassDelayServiceDialog") {
            // showTime must be present, because the formatting call below unwraps it with !!.
            val showTime = args?.getLong("showTime")
            Log.e("BaoXianActivity", "showTime${showTime}")
            // create may return null. The safe calls below then skip both setting the time and
            // showing the dialog.
            val knowDialog = MyKnowDialog.Factory.create(false, false, Gravity.CENTER)
            // The time is shown in yyyy.MM.dd form.
            knowDialog?.setTime(DateUtils.getFormatDate(showTime!!, "yyyy.MM.dd"))
            knowDialog?.showDialog()
        }
    }


}
