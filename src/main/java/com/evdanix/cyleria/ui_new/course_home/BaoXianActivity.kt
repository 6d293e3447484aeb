/*
 * Hosts a Flutter screen on the "duia_baoxian" route. It reuses the engine cached under
 * "duia_baoxian_xn", or creates, starts and caches one when none is cached, and wires a method
 * channel to Dart. Launch extras are copied into public fields in onCreate and refreshed in
 * onNewIntent, and the callback classes in this package read classListBean, classId and skuId from
 * those fields. jumpToReplay picks a record, video, audio or live-info path by playType. Since
 * shouldDestroyEngineWithHost returns false, the engine outlives the activity: onDestroy destroys
 * and uncaches it when h5js is 1, and otherwise only detaches the channel handler.
 */
package com.evdanix.cyleria.ui_new.course_home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import tormevel.net.TormeVelRequests
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.MengKeLiveInfo
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.ui.tormevel.other.VideoPollingHelper
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.videotransfer.VideoTransferHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import session.UserSession

class BaoXianActivity : FlutterActivity() {

    /**
     * Created on each initDataBeforeView call; onDestroy clears its handler when h5js is not 1.
     */
    var methodChannel: MethodChannel? = null
    /**
     * Read from the launch extra. A value of 1 makes back press finish the activity, keeps the
     * class fields unchanged on new intents, and makes onDestroy destroy the cached engine.
     */
    var h5js: Int = 0
    var projectType = 1
    var classType=0
    var insureId=0//保险id
    var periodId=0//期数id
    var skuId=0
    var classStudentId=0
    var classId=0
    var claimStatus=0
    /**
     * Null when the extra is absent. jumpToReplay tolerates null, but the interview path in
     * BaoXianLivingExtraInfoCallback requires a non-null value.
     */
    var classListBean: ClassListBean? =null
    /**
     * Matches the route set on a newly created engine in initDataBeforeView.
     */
    override fun getInitialRoute(): String {
        return "duia_baoxian"
    }
    override fun onBackPressed() {
        super.onBackPressed()
        if(h5js==1){
            finish()
        }
    }
     /**
      * Returning the engine from initDataBeforeView makes the activity use it instead of creating
      * its own.
      */
     override  fun provideFlutterEngine(context: Context): FlutterEngine? {
         return initDataBeforeView()
     }

    fun initDataBeforeView(): FlutterEngine{
        val engineId = "duia_baoxian_xn"
        Log.e("BaoxianActivity", "通道初始化")
        // A cached engine keeps its running Dart state, so reusing it skips the route setup and
        // entrypoint run below.
        var flutterEngine = FlutterEngineCache.getInstance().get(engineId)
        if (flutterEngine == null) {
        // 创建引擎实例
        flutterEngine = FlutterEngine(this)
        // The route is set before executeDartEntrypoint because Dart reads the initial route when
        // it starts.
        flutterEngine.navigationChannel?.setInitialRoute("duia_baoxian")
        // 开始执行 Dart 代码以预热引擎
        flutterEngine.dartExecutor?.executeDartEntrypoint(
            DartExecutor.DartEntrypoint.createDefault()
        )

        // Caching under engineId lets later launches and onDestroy find this same engine.
        FlutterEngineCache.getInstance().put(engineId, flutterEngine)
        Log.e("BaoxianActivity", "application初始化的引擎为空了，这里重新设置")
        } else {
        Log.e("BaoxianActivity", "保险引擎用的是application初始化的")
        }
        TormeVelFrameHelper.getInstance().registerBuglyForAudioFlutter(flutterEngine)
        // A new channel object is made on every call, for a new or a reused engine, and its
        // handler replaces any handler registered earlier under this channel name on that
        // messenger.
        methodChannel=MethodChannel(
            flutterEngine?.dartExecutor?.binaryMessenger, "com.evdanix.baoxian/bxChannel"
        )

        methodChannel?.setMethodCallHandler(BaoXianMethodCallHandler(this))
         return flutterEngine
    }

   /**
    * Opens playback for courseId by extraInfoBean.playType. Any playType other than 1, 2, 3, 5, 6
    * or 7 does nothing.
    */
   fun jumpToReplay(courseId: Long, extraInfoBean: CourseExtraInfoBean){
       when{

           extraInfoBean.playType==3||extraInfoBean.playType==1->{
               var courseTypeId: String? = null
               var isHasChat = false
               // When classListBean is absent, courseTypeId stays null and isHasChat stays false.
               if (classListBean != null) {
                   courseTypeId = classListBean?.classTypeId.toString()
               }
               if (classListBean != null && classListBean?.classChat == 1) {
                   isHasChat = true
               }
               // classId is passed in both of the first two id positions.
               TormeVelFrameHelper.playCourseRecord(
                   false,
                   classId,
                   classId,
                   courseId.toInt(),
                   classListBean?.classTypeTitle,
                   extraInfoBean.scheduleChapterName,
                   extraInfoBean.scheduleLectureName,
                   extraInfoBean.startTime,
                   extraInfoBean.endTime,
                   courseTypeId,
                   isHasChat,
                   extraInfoBean.type,
                   false,
                   null,
                   extraInfoBean,
                   skuId,
                   null
               )
           } extraInfoBean.playType==2||extraInfoBean.playType==6->{
               var dataTransmissionTime = 0
               // A non-positive duration falls back to 120. For example, 0 gives 120, while 90
               // stays 90.
               dataTransmissionTime = if (extraInfoBean.dataTransmissionDuration <= 0) {
                   2 * 60
               } else extraInfoBean.dataTransmissionDuration
               val videoPollingHelper = VideoPollingHelper()
               // The callback is registered before toCourseVideo opens the player, so reports from
               // VideoTransferHelper during playback reach pollReplayClassVideo with this
               // lecture's extraInfoBean, courseId and classId.
               VideoTransferHelper.getInstance().setClassVideoTongjiCallback(dataTransmissionTime) {
                       firstInt, secondInt, firstLong, secondLong, thirdInt, flag ->
                   videoPollingHelper.pollReplayClassVideo(
                       firstLong,
                       secondLong,
                       secondInt,
                       extraInfoBean,
                       courseId,
                       classId,
                       flag
                   )
               }


               TormeVelHelper.toCourseVideo(this, extraInfoBean, classId, courseId)
           }extraInfoBean.playType==7->{
               // The audio list is set first because jumpAudioPage receives only this activity.
               TormeVelHelper.setClassAudioList(extraInfoBean, classId, courseId)
               TormeVelFrameHelper.getInstance().jumpAudioPage(this)
           }extraInfoBean.playType==5->{
               // Requests live info by the current user id and lecture id. The player opens only
               // on a non-null result.
               TormeVelRequests.loadMengKeLiveInfo(
                   UserSession.getUserId(),
                   extraInfoBean.courseLectureId,
                   object : MVPModelCallbacks<MengKeLiveInfo?> {
                   override fun onSuccess(info: MengKeLiveInfo?) {
                       if (info != null) {
                           try {
                               // The player class is loaded by name at runtime. If it is missing,
                               // the exception is only printed and nothing opens.
                               val clazz =
                                   Class.forName("com.aliyun.vodplayerview.activity.DuiaAliyunPalyerActivity")
                               val intent =
                                   Intent(this@BaoXianActivity, clazz)
                               intent.putExtra("vid", info.vid)
                               intent.putExtra("playAuth", info.playauth)
                               intent.putExtra("classId", classId)
                               // courseId and lectureId are narrowed to Int, so values above the
                               // Int range wrap around.
                               intent.putExtra("courseId", courseId.toInt())
                               intent.putExtra("lectureId", extraInfoBean.courseLectureId.toInt())
                               intent.putExtra("chapterId", extraInfoBean.scheduleChapterId)
                               startActivity(intent)
                           } catch (e: ClassNotFoundException) {
                               e.printStackTrace()
                           }
                       } else {
                           ToastUtils.showCenter("无课程信息")
                       }
                   }

                   // Errors here show a toast to the user.
                   override fun onError(e: Throwable) {
                       ToastUtils.showCenter("加载失败，请稍后重试")
                   }

                   override fun onException(model: BaseModel<*>?) {}
               })

           }
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
        // Missing extras fall back to 0, except projectType, which defaults to 1.
        h5js=intent.getIntExtra("h5js",0)
        projectType=intent.getIntExtra("projectType",1)
        classType=intent.getIntExtra("classType",0)
        insureId=intent.getIntExtra("insureId",0)
        periodId=intent.getIntExtra("periodId",0)
        skuId=intent.getIntExtra("skuId",0)
        classStudentId=intent.getIntExtra("classStudentId",0)
        classId=intent.getIntExtra("classId",0)
        claimStatus=intent.getIntExtra("claimStatus",0)
        classListBean=intent.getParcelableExtra("classListBean")

        Log.e("BaoXianActivity","h5js  onCreate")
    }

    /**
     * 引入引擎第一次绘制的时候
     */
    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        Log.e("BaoxianActivity","onFlutterUiDisplayed 第一帧初始化好")

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // h5js and projectType are always refreshed. The class fields change only when the new
        // h5js is not 1, so an h5js launch keeps the previous class data.
        h5js=intent.getIntExtra("h5js",0)
        projectType=intent.getIntExtra("projectType",1)
        Log.e("BaoXianActivity","h5jszzzzh5js"+h5js)
        if(h5js!=1){
            classType=intent.getIntExtra("classType",0)
            insureId=intent.getIntExtra("insureId",0)
            periodId=intent.getIntExtra("periodId",0)
            skuId=intent.getIntExtra("skuId",0)
            classStudentId=intent.getIntExtra("classStudentId",0)
            classId=intent.getIntExtra("classId",0)
            claimStatus=intent.getIntExtra("claimStatus",0)
            classListBean=intent.getParcelableExtra("classListBean")
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    fun initImmersionBar() {
        // Draws content under a transparent status bar with dark icons while keeping the bars
        // visible.
        ImmersionBar.with(this)?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.statusBarColor(R.color.transparent)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
    }

    override fun onPause() {
        super.onPause()
        // Page end and session pause are reported to the analytics SDK, paired with the start and
        // resume calls in onResume.
        MobclickAgent.onPageEnd("BaoXianActivity")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("BaoXianActivity")
        MobclickAgent.onResume(this)
    }
     override fun onDestroy() {
        super.onDestroy()
        // With h5js 1, the cached engine is destroyed and removed from the cache, so the next
        // launch builds a fresh one. Otherwise the engine stays cached for reuse and only the
        // handler holding this activity is removed.
        if(h5js==1){
            if(FlutterEngineCache.getInstance().get("duia_baoxian_xn")!=null){
                FlutterEngineCache.getInstance().get("duia_baoxian_xn")?.destroy()
            }
            FlutterEngineCache.getInstance().remove("duia_baoxian_xn")
        } else {
            methodChannel?.setMethodCallHandler(null)
        }
    }

    /**
     * Stops Flutter from destroying the engine along with the activity, which leaves onDestroy to
     * decide what happens to it.
     */
    override fun shouldDestroyEngineWithHost(): Boolean {
        return false
    }

}
