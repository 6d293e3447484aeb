/*
 * Builds CC replay login parameters from the shared LVDataTransfer data and starts the
 * DWLiveReplay login, either for a first start or for moving to the next lesson. Both methods
 * resolve the viewer name and token the same way and fill liveId, recordId and roomId from lvData.
 * autoPlayNext stops the current replay before logging in again. The caller's listener receives
 * the login result through setLoginParams.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.evdanix.tool_core.helper.ApplicationHolder
import com.tencent.mars.xlog.Log

import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

object RecordLoginCC : BaseLoginCC() {
    /**
     * lvData must already hold the lesson's vodccLiveId, vodccRecordId and vodPlayUrl, because
     * they are copied directly into the login info.
     */
    fun startLoginCC(listener: DWLiveReplayLoginListener) {
        val loginType = LivingUtils.getCCLoginType(ApplicationHolder.getApplication())
        // If subStrNull of the username gives an empty string, the viewer is named
        // ChatResourceManager.DEFAULTNICKNAME; otherwise the raw username is used.
        val userName = if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") {
            ChatResourceManager.DEFAULTNICKNAME
        } else {
            LVDataTransfer.getInstance().lvData.username
        }
        val token: String?
        token = if ("2" == loginType) {
            getViewerToken()
        } else {
            LVDataTransfer.getInstance().lvData.play_pass
        }
        val userToken = StringUtils.subStrNull(token)
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = "YOUR_CC_USER_ID" //用户id
        replayLoginInfo.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread().stackTrace[2].lineNumber + ") liveId=" + LVDataTransfer.getInstance().lvData.vodccLiveId)
        replayLoginInfo.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread().stackTrace[2].lineNumber + ") recordId=" + LVDataTransfer.getInstance().lvData.vodccRecordId)
        // roomId is filled from vodPlayUrl, not from a separate room field.
        replayLoginInfo.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread().stackTrace[2].lineNumber + ") roomId=" + LVDataTransfer.getInstance().lvData.vodPlayUrl)
        replayLoginInfo.viewerName = userName//用户的昵称
        replayLoginInfo.viewerToken = userToken
        // The login params are set before startLogin so that the login uses this info and reports
        // to this listener.
        DWLiveReplay.getInstance().setLoginParams(listener, replayLoginInfo)
        DWLiveReplay.getInstance().startLogin()
    }

    // 自动播放下一节
    fun autoPlayNext(listener: DWLiveReplayLoginListener) {
        // Stopping the current replay first keeps the old lesson from playing while the next one
        // logs in.
        DWLiveReplay.getInstance().stop()
        // The name and token resolve exactly as they do in startLoginCC.
        val loginType = LivingUtils.getCCLoginType(ApplicationHolder.getApplication())
        val userName = if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username) == "") {
            ChatResourceManager.DEFAULTNICKNAME
        } else {
            LVDataTransfer.getInstance().lvData.username
        }
        val token: String?
        token = if ("2" == loginType) {
            getViewerToken()
        } else {
            LVDataTransfer.getInstance().lvData.play_pass
        }
        val userToken = StringUtils.subStrNull(token)
        val replayLoginInfo = ReplayLoginInfo()
        replayLoginInfo.userId = "YOUR_CC_USER_ID" //用户id
        replayLoginInfo.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        replayLoginInfo.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        replayLoginInfo.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        replayLoginInfo.viewerName = userName //用户的昵称
        replayLoginInfo.viewerToken = userToken

        Log.e(
            "RecordLoginCC",
            "(autoPlayNext:" + Thread.currentThread().stackTrace[2].lineNumber + ") 播放下一节 liveId = " + replayLoginInfo.liveId)
        Log.e(
            "RecordLoginCC",
            "(autoPlayNext:" + Thread.currentThread().stackTrace[2].lineNumber + ") 播放下一节 recordId = " + replayLoginInfo.recordId)
        Log.e(
            "RecordLoginCC",
            "(autoPlayNext:" + Thread.currentThread().stackTrace[2].lineNumber + ") 播放下一节 roomId = " + replayLoginInfo.roomId)

        DWLiveReplay.getInstance().setLoginParams(listener, replayLoginInfo)
        DWLiveReplay.getInstance().startLogin()
    }
}
