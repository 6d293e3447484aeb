/*
 * Schedules delayed guide prompts on the bottom toolbar of live and recorded playback, reading the
 * share time, night time, function list and skin flag from the data bean held by LVDataTransfer.
 * In live playback the share prompt runs from a CountDownTimer kept in mTimerShare, so the next
 * startLivingBMC call cancels it. Every other prompt is posted to the main thread through
 * ThreadPoolHelper after a delay in seconds. Whether the night or the light prompt is scheduled
 * depends on isSkinStatus and on a stored guide flag that must read false.
 */
package duia.living.sdk.core.menu

import android.os.CountDownTimer
import android.view.View
import com.evdanix.novicetips.PromptView
import com.evdanix.tool_core.helper.AppContextProvider
import com.tencent.mars.xlog.Log
import duia.living.sdk.R
import duia.living.sdk.chat.widget.DuiaChatInputView
import duia.living.sdk.core.helper.common.ThreadPoolHelper
import duia.living.sdk.core.helper.common.livingSharePreHelper
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl
import duia.living.sdk.living.play.playerkit.DataBuilder
import duia.living.sdk.record.play.playerkit.RecordDataBuilder
import duia.living.sdk.record.play.playerkit.RecordViewBuilder
import duia.living.sdk.record.play.view.DuiaRecordChatView
import java.util.concurrent.TimeUnit

class BottomMenuControler(private val type: Int) {
    /**
     * The only state kept between calls; it is replaced each time startLivingBMC schedules a share
     * prompt.
     */
    var mTimerShare: CountDownTimer? = null
    //底部工具栏引导提示
    fun startLivingBMC(
        bottomChatView: View,
        mDataBuilder: DataBuilder ,
        view_chatinput: DuiaChatInputView
    ) {
        // 无论如何先取消掉
        if (mTimerShare != null&&mTimerShare!=null)
            // Cancels before the early return below, so a timer from an earlier call can't fire
            // even when this call schedules nothing.
            mTimerShare!!.cancel()
        // With no consult config, or an empty list, no prompt of any kind is scheduled, including
        // share and night.
        if (mDataBuilder.livingConfigEntity == null||mDataBuilder.livingConfigEntity.appLiveConsultConfigs.size<=0) {
            return
        }
        //如果配置了分享
        if(LVDataTransfer.getInstance().dataBean.function != null && LVDataTransfer.getInstance().dataBean.function.contains("share")
            && LVDataTransfer.getInstance().dataBean.shareTime!=0 && LVDataTransfer.getInstance().dataBean.shareContinueTime!=0) {
            // shareTime is in seconds: 30 gives a 30000 ms countdown ticking every 1000 ms.
            // shareContinueTime is only tested for non-zero here and is not passed on.
            mTimerShare = object : CountDownTimer(LVDataTransfer.getInstance().dataBean.shareTime.toLong() * 1000, 1000) {
                // Ticks are ignored; only the finish matters.
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    // The non-null cast throws if the id is missing or the view is not a
                    // PromptView, rather than skipping the prompt.
                    view_chatinput?.bmc_layout?.setShareProomptView(bottomChatView.findViewById<View>(R.id.pv_guide_shareJF) as PromptView)
                    view_chatinput?.bmc_layout?.startRotation(BottomMenuControl.SHARE)
                }
            }
            mTimerShare?.start()
        }
        //夜间模式为白天、配置了夜间模式按钮的提示
        if (!livingSharePreHelper.getLivingIfShowGuideNight(AppContextProvider.getApplication())
            && LVDataTransfer.getInstance().dataBean.isSkinStatus
            && LVDataTransfer.getInstance().dataBean.function != null && LVDataTransfer.getInstance().dataBean.function.contains("night")
            && LVDataTransfer.getInstance().dataBean.nightTime!=0
            && LVDataTransfer.getInstance().dataBean.function.contains("night")) {
            // Taken when isSkinStatus is true and the night guide flag reads false; both prompt
            // views are handed over, and the rotation constant picks which one is shown.
            val runnable = Runnable {
                view_chatinput?.bmc_layout?.setNightLightProomptView(
                        bottomChatView.findViewById<View>(R.id.pv_guide_tonight) as PromptView,
                        bottomChatView.findViewById<View>(R.id.pv_guide_tolight) as PromptView)
                view_chatinput?.bmc_layout?.startRotation(BottomMenuControl.TONIGHT)
            }
            // nightTime is in seconds, so 10 shows the prompt 10 s later on the main thread; if
            // instance is null, nothing is scheduled.
            ThreadPoolHelper.instance?.scheduleMainThread(runnable,
                                                               LVDataTransfer.getInstance().dataBean.nightTime.toLong(),
                                                               TimeUnit.SECONDS)
        }
        //白天模式为夜间、配置了白天模式按钮的提示
        if((!livingSharePreHelper.getLivingIfShowGuideLight(AppContextProvider.getApplication())&&!LVDataTransfer.getInstance().dataBean.isSkinStatus)
            && LVDataTransfer.getInstance().dataBean.function != null && LVDataTransfer.getInstance().dataBean.function.contains("night")
            && LVDataTransfer.getInstance().dataBean.nightTime!=0
            && LVDataTransfer.getInstance().dataBean.function.contains("night")) {
            // Opposite branch: isSkinStatus false and the light guide flag false. Because the two
            // branches test isSkinStatus in opposite ways, one call schedules at most one of the
            // two prompts.
            val runnable = Runnable{
                view_chatinput?.bmc_layout?.setNightLightProomptView( bottomChatView.findViewById<View>(R.id.pv_guide_tonight) as PromptView,
                                                                      bottomChatView.findViewById<View>(R.id.pv_guide_tolight) as PromptView)
                // Same two views as the night branch; only the rotation constant differs.
                view_chatinput?.bmc_layout?.startRotation(BottomMenuControl.TOLIGHT)
            }
            ThreadPoolHelper.instance?.scheduleMainThread(runnable,
                                                               LVDataTransfer.getInstance().dataBean.nightTime.toLong(),
                                                               TimeUnit.SECONDS)
        }
    }
    //底部工具栏引导提示
    fun startRecordBMC(
        recordChatView: DuiaRecordChatView,
        dataBuilder: RecordDataBuilder,
        viewBuilder: RecordViewBuilder
    ) {
        // Same gate as in live playback, but read from the record data builder's configEntity.
        if (dataBuilder.configEntity == null||dataBuilder.configEntity.appLiveConsultConfigs.size<=0) {
            return
        }
        // Debug log with a line number from the current stack trace appended; it has no effect on
        // control flow.
        Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u5206\u4eab\u8bbe\u7f6e0" + Thread.currentThread().stackTrace[2].lineNumber)
        //如果配置了分享
        if(LVDataTransfer.getInstance().dataBean.function != null && LVDataTransfer.getInstance().dataBean.function.contains("share")) {
            Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u5206\u4eab\u8bbe\u7f6e1" + Thread.currentThread().stackTrace[2].lineNumber)
            // Unlike live playback, the share prompt here goes through the scheduler rather than a
            // timer, so nothing is stored in mTimerShare. For example, shareTime 30 shows the
            // prompt after 30 s.
            if (LVDataTransfer.getInstance().dataBean.shareTime!=0 && LVDataTransfer.getInstance().dataBean.shareContinueTime!=0 ) {
                Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u5206\u4eab\u8bbe\u7f6e2" + Thread.currentThread().stackTrace[2].lineNumber)
                val runnable = Runnable{
                    // The prompt view is looked up in the chat view's rightView, and the cast
                    // throws if it is absent.
                    viewBuilder.vodBottomMenu?.setShareProomptView(recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_shareJF) as PromptView)
                    viewBuilder.vodBottomMenu?.startRotation(BottomMenuControl.SHARE)
                }
                ThreadPoolHelper.instance?.scheduleMainThread(runnable, LVDataTransfer.getInstance().dataBean.shareTime.toLong(), TimeUnit.SECONDS)
            }
        }
        //夜间模式为白天、配置了夜间模式按钮的提示
        if(!livingSharePreHelper.getLivingIfShowGuideNight(AppContextProvider.getApplication())&&LVDataTransfer.getInstance().dataBean.isSkinStatus
            && LVDataTransfer.getInstance().dataBean.function != null && LVDataTransfer.getInstance().dataBean.function.contains("night")) {
            Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u591c\u95f4\u6a21\u5f0f\u8bbe\u7f6e0" + Thread.currentThread().stackTrace[2].lineNumber)
            if (LVDataTransfer.getInstance().dataBean.nightTime!=0
                && LVDataTransfer.getInstance().dataBean.function.contains("night")) {
                Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u591c\u95f4\u6a21\u5f0f\u8bbe\u7f6e1" + Thread.currentThread().stackTrace[2].lineNumber)
                // The night prompt work is done by a task object built from the view builder and
                // the chat view, not by an inline lambda.
                val runnable = RecordNightPromptTask(viewBuilder, recordChatView)
                ThreadPoolHelper.instance?.scheduleMainThread(runnable,
                                                                   LVDataTransfer.getInstance().dataBean.nightTime.toLong(),
                                                                   TimeUnit.SECONDS)
            }
        }
        //白天模式为夜间、配置了白天模式按钮的提示
        if(!livingSharePreHelper.getLivingIfShowGuideLight(AppContextProvider.getApplication())
            &&!LVDataTransfer.getInstance().dataBean.isSkinStatus
            &&LVDataTransfer.getInstance().dataBean.function != null && LVDataTransfer.getInstance().dataBean.function.contains("night")) {
            Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u591c\u95f4\u6a21\u5f0f\u8bbe\u7f6e0" + Thread.currentThread().stackTrace[2].lineNumber)
            if (LVDataTransfer.getInstance().dataBean.nightTime!=0
                && LVDataTransfer.getInstance().dataBean.function.contains("night")) {
                Log.e("\u5e95\u90e8\u5bfc\u822a", "onRecordFuntionSuccess>> \u591c\u95f4\u6a21\u5f0f\u8bbe\u7f6e1" + Thread.currentThread().stackTrace[2].lineNumber)
                // Light counterpart of the night task, scheduled with the same nightTime delay.
                val runnable = RecordLightPromptTask(viewBuilder, recordChatView)
                ThreadPoolHelper.instance?.scheduleMainThread(runnable,
                                                                   LVDataTransfer.getInstance().dataBean.nightTime.toLong(),
                                                                   TimeUnit.SECONDS)
            }
        }
    }
}
