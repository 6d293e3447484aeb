/*
 * Opens a WeChat mini program page through the WeChat Open SDK, putting the current college, user,
 * SKU and app type into the page path. One static call does all the work in order: it builds the
 * API client, fills a WXLaunchMiniProgram request, picks release or preview type from the app
 * code, and sends the request.
 */
package duia.duiaapp.login.ui.wechat

import common.CourseHelper
import session.UserSession
import config.AppConfig
import app.util.CommonUtils2
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import duia.duiaapp.login.core.constant.LoginConstants

class WxMiniProgramLauncher {
    companion object{
        fun launchMiniProgram(){
            // A new client is built on every call from the application context, with
            // LoginConstants.WXOPENID as the app id.
            val api: IWXAPI =
                WXAPIFactory.createWXAPI(ApplicationHolder.getApplication(), LoginConstants.WXOPENID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" // 小程序原始id
            // The values are joined as they are. For example, collegeId 5, userId 100 and skuId 7
            // give guidance/guide/index?collegeId=5&userId=100&skuId=7&platform=1&appType=
            // followed by the app type.
            req.path =
                "guidance/guide/index?collegeId=" + CourseHelper.getCollegeId(ApplicationHolder.getApplication()) + "&userId=" + UserSession.getUserId() + "&skuId=" + CourseHelper.getSkuId(
                    ApplicationHolder.getApplication()
                ) + "&platform=" + "1" + "&appType=" + AppConfig.getAppType()

            // The path is toasted only when the build mode passes CommonUtils2.isValidString and
            // equals debug exactly, with case counted.
            if (CommonUtils2.isValidString(AppConfig.getBuildMode()) && AppConfig.getBuildMode()
                    .equals("debug")
            ) {
                ToastUtils.showLongFormatted(req.path)
            }
            // Only app code 258546 opens the release mini program. Every other code opens the
            // preview one.
            if (AppConfig.getAppCode() == 258546) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW // 可选打开 开发版，体验版和正式版
            }
            api.sendReq(req)
        }
    }
}
