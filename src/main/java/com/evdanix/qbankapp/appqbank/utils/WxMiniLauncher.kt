/*
 * Opens a WeChat mini program at its guide page through the WeChat open SDK, passing college, SKU
 * and user ids in the path and choosing the build type from the product id.
 */
package com.evdanix.qbankapp.appqbank.utils

import com.evdanix.tool_core.helper.ApplicationHolder
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import common.CourseHelper
import session.UserSession
import config.AppConfig

/**
 * 跳转引导小程序
 */
class WxMiniLauncher {

    companion object Launcher {
        fun launchMiniProgram() {
            val appId = AppConfig.getInstance()!!.deviceId
            val api = WXAPIFactory.createWXAPI(ApplicationHolder.getApplication(), appId)

            val req = WXLaunchMiniProgram.Req()
            req.userName = "gh_xxxxxxxxxxxx" // 填小程序原始id

            // The user id fills both userId and shareUserId, and the values are joined without URL
            // encoding.
            req.path =
                    "guidance/guide/index?collegeId=${CourseHelper.getCollegeId(ApplicationHolder.getApplication())}" +
                            "&skuId=${CourseHelper.getSkuId(ApplicationHolder.getApplication())}" +
                            "&userId=${UserSession.getUserId()}" +
                            "&platform=1" +
                            "&shareUserId=" + UserSession.getUserId()//拼接的目标页面path

            // 0：正式版，2：体验版
            req.miniprogramType = if (AppConfig.getProductId() == 258546) {
                // Only product id 258546 selects 0; every other product gets 2.
                0
            } else {
                2
            }
            api.sendReq(req)
        }
    }

}
