/*
 * Builds the CC live login request from the current LVDataTransfer data and starts the DWLive
 * login. The private customUa getter serializes a CCLoginMsgBean to JSON, holding VIP status, live
 * flag, level, device id and app type. startLoginCC places that string in LoginInfo together with
 * the viewer name, token, group id and room id. Before handing the parameters and listener to
 * DWLive, startLoginCC also normalises lvData.username, writing a default nickname back when it is
 * empty.
 */
package duia.living.sdk.core.floatwindow.living

import android.text.TextUtils

import common.CourseHelper

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.evdanix.tool_core.helper.ApplicationHolder
import com.google.gson.Gson

import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.init.LivingCreater
import duia.living.sdk.core.helper.jump.LVDataTransfer
import duia.living.sdk.core.widget.stk.STKCoreHelper
import duia.living.sdk.living.play.bean.CCLoginMsgBean

import app.live.DeviceUtils
import duia.living.sdk.core.helper.jump.LivingVodAction

/**
 * 登陆cc 工具
 */
object LivingLoginCC : BaseLoginCC(){

    //构建自定义字段
    private val customUa: String
        get() {
            // Recomputed on every read of customUa, so each login sends the current course level,
            // VIP flag and live flag.
            val level = CourseHelper.getLevel(ApplicationHolder.getApplication())
            val userPojoMsg = CCLoginMsgBean()

            // Stays 0 when lvData is null or lacks ACTION_VIP.
            var userVip = 0
            val lvData = LVDataTransfer.getInstance().lvData
            if (lvData != null) {
                if (lvData.containAction(LivingVodAction.ACTION_VIP)) {
                    userVip = 1//是否是vip
                }
            }
            // ACTION_LIVING_OPENFREE wins over ACTION_LIVING_CLASS when both are present; with neither,
            // or null lvData, the flag stays an empty string.
            var liveFlag = ""
            if (lvData != null) {
                if (lvData.containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {//是否公开课
                    liveFlag = "public"
                } else if (lvData.containAction(LivingVodAction.ACTION_LIVING_CLASS)) {//是否直播
                    liveFlag = "live"
                }
            }

            userPojoMsg.userVip = userVip
            userPojoMsg.platform = 1
            userPojoMsg.liveFlag = liveFlag
            userPojoMsg.level = level
            userPojoMsg.imeiCode = DeviceUtils.getUniqueId(ApplicationHolder.getApplication())
            userPojoMsg.appType = LivingCreater.getInstance().appType
            return Gson().toJson(userPojoMsg)
        }

    fun startLoginCC(dwLiveLoginListener: DWLiveLoginListener) {
        // Records the start-play time in STKCoreHelper before any login work is done.
        STKCoreHelper.getInstance().setStartPlayTime()
        val customUa = customUa
        // play_pass becomes the fallback token; TextUtils.isEmpty treats both null and empty as
        // empty, giving "".
        var viewerToken = if (TextUtils.isEmpty(LVDataTransfer.getInstance().lvData.play_pass)) "" else LVDataTransfer.getInstance().lvData.play_pass
        val loginInfo = LoginInfo()
        var userName: String? = ""
        if ("" != StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username)) {
            if (LVDataTransfer.getInstance().lvData.containAction(LivingVodAction.ACTION_VIP)) {
                // For ACTION_VIP users a name that already contains the VIP marker is sent with
                // the marker stripped; otherwise the name is sent unchanged.
                if (!LVDataTransfer.getInstance().lvData.username.contains(ChatResourceManager.VIP)) {
                    loginInfo.viewerName = LVDataTransfer.getInstance().lvData.username
                    LVDataTransfer.getInstance().lvData.username = LVDataTransfer.getInstance().lvData.username
                } else {
                    loginInfo.viewerName = LVDataTransfer.getInstance().lvData.username.replace(ChatResourceManager.VIP, "")
                }
            } else {
                loginInfo.viewerName = LVDataTransfer.getInstance().lvData.username
            }
        } else {
            // The default nickname is both sent and written back into lvData.username, so later
            // code sees the same name the room received.
            userName = ChatResourceManager.DEFAULTNICKNAME
            loginInfo.viewerName = userName
            LVDataTransfer.getInstance().lvData.username = userName
        }
        // With login type "2", the token from the inherited getViewerToken() is preferred, and
        // play_pass is used only when that token is empty; any other type always uses play_pass.
        val ccType = LivingUtils.getCCLoginType(ApplicationHolder.getApplication())
        if ("2" == ccType) {
            val sTicketRllsString = getViewerToken()
            if (!TextUtils.isEmpty(sTicketRllsString)) {
                loginInfo.viewerToken = sTicketRllsString
            } else {
                loginInfo.viewerToken = viewerToken
            }
        } else {
            loginInfo.viewerToken = viewerToken
        }

        // customUa carries the JSON from the getter above as the viewer's custom data.
        loginInfo.viewerCustomUa = customUa
        loginInfo.groupId = LVDataTransfer.getInstance().lvData.groupId
        // The room joined is lvData.liveId, with lvData.groupId as its group.
        loginInfo.roomId = LVDataTransfer.getInstance().lvData.liveId
        loginInfo.userId = "YOUR_CC_USER_ID"
        // Parameters must be set before startLogin; the login outcome is reported to
        // dwLiveLoginListener.
        DWLive.getInstance().setDWLiveLoginParams(dwLiveLoginListener, loginInfo)
        DWLive.getInstance().startLogin()
    }

}
