/*
 * Handles broadcasts from the live-streaming module and sends each action to login, consultation,
 * sharing or a toast. The login-success action is built from the package name, and it passes the
 * logged-in user's id, name and avatar back through APPReflect. Every other action is matched
 * against a fixed string. Extras are read once at the start. Launches set FLAG_ACTIVITY_NEW_TASK
 * because the receiver's context is not an activity, and a launch is skipped when no activity
 * resolves the intent.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import common.CourseHelper
import session.UserSession
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.module_frame.living.APPReflect
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper
import com.evdanix.qbankapp.appqbank.utils.ReminderCodes
import com.evdanix.qbankapp.appqbank.utils.WxMiniProgramShare
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastUtils
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity
import duia.living.sdk.core.share.LivingShareContentUtils

class LivingReceive : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with no action are ignored, so the comparisons below can treat the action as
        // set.
        if (TextUtils.isEmpty(intent.action)) {
            return
        }
        // The action name includes the package name. For example, package a.b listens for
        // "a.b.loginSuccess".
        val loginAction = context.packageName + ".loginSuccess"
        val showType = intent.getStringExtra("show_Type")
        val screenType = intent.getStringExtra("screen_Type")
        // Defaults to 1 when absent, which sends JUMP_CONSULTATION to the in-app consultation path
        // rather than to the mini-program or scheme path.
        val consultationType = intent.getIntExtra("consultationType", 1)
        val location = intent.getStringExtra("location")
        if (intent.action == loginAction) {
            Log.e("LivingReceive",
                "(onReceive:${Thread.currentThread().stackTrace[2].lineNumber}) ---> 登陆成功 ")
            // A success broadcast that arrives while no user is logged in does nothing.
            if (LoginUserInfoHelper.getInstance().isLogin) {
                APPReflect.livingToLoginSuccess(
                    intent,
                    true,
                    LoginUserInfoHelper.getInstance().userInfo.id,
                    LoginUserInfoHelper.getInstance().userInfo.username,
                    LoginUserInfoHelper.getInstance().userInfo.picUrl)
            }
        } else {
            when (intent.action) {
                "duia.living.outside.JUMP_LOGIN",
                "duia.living.outside.JUMP_REGISTER" -> {
                    var realIntent =
                    Intent(context, LoginActivity::class.java)
                    val bundle = Bundle()
                    realIntent.putExtra("scheme", bundle)
                    bundle.putInt("sku", 0)
                    bundle.putString("scene", "liveg_index")
                    // A null or empty location is looked up as "other", so the login screen always
                    // receives a position.
                    if(TextUtils.isEmpty(location)) {
                        bundle.putString("position", APPReflect.getLivingToLoginPos("other"))
                    }else{
                        bundle.putString("position", APPReflect.getLivingToLoginPos(location))
                    }
                    bundle.putString("from_living", "from_living")
                    bundle.putString("location", location)
                    realIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    // If nothing can handle the intent, the broadcast ends here instead of
                    // startActivity throwing ActivityNotFoundException.
                    if (realIntent.resolveActivity(context.packageManager) == null) {
                        return
                    }
                    context.startActivity(realIntent)
                }
                "duia.living.outside.JUMP_CONSULTATION" -> if (consultationType == 2) {
                    // Type 2 opens the mini-program guide when UserSession enables it, and
                    // otherwise a scheme screen with the current sku and task "finish". Any other
                    // type takes the in-app consultation branch below.
                    if(UserSession.isMiniProgramEnabled()){
                        GuideMiniProgramHelper.requestGuideConfig(context, 2)
                    }else {
                        val param = Bundle()
                        param.putInt("sku", CourseHelper.getSkuId(context).toInt())
                        param.putString("scene", "liveg_index")
                        if(TextUtils.isEmpty(location)) {
                            param.putString("position", APPReflect.getLivingToLoginPos("other"))
                        }else{
                            param.putString("position", APPReflect.getLivingToLoginPos(location))
                        }
                        param.putString("task", "finish")
                        param.putString("from_living", "from_living")
                        param.putString("location", location)
                        // Unlike the login jump, this launch goes through SchemeHelper with the
                        // fixed code 61591 and carries the real skuId instead of 0.
                        val realIntent = SchemeHelper.createSchemeIntent(61591, param)
                        realIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        if (realIntent.resolveActivity(context.packageManager) == null) {
                            return
                        }
                        context.startActivity(realIntent)
                    }
                } else {
                    ToastUtils.showCenter("跳转咨询")
                    // This default is kept when location is null or matches no label. For example,
                    // a null location logs c_xzbdbzx_livegconsult, the same event as the third
                    // listed label.
                    var event = "c_xzbdbzx_livegconsult"
                    when (location) {
                        "回放底部" -> event = "c_xzbhfdbzx_livegconsult"
                        "回放横屏咨询" -> event = "c_xzbhfhpzx_livegconsult"
                        "直播底部" -> event = "c_xzbdbzx_livegconsult"
                        "直播横屏咨询" -> event = "c_xzbhpzx_livegconsult"
                    }
                    LoginRouteHelper.openConsultation(context, "liveg_index", event, ReminderCodes.code1013)
                }
                "duia.living.outside.SEEOUT_LIVING" -> {
                    val watchProgress = intent.getIntExtra("watchProgress", -1)
                    val isFinish = intent.getIntExtra("isFinish", -1)
                }
                "duia.living.outside.SEEOUT_RECORD" -> {
                    val watchProgress = intent.getIntExtra("watchProgress", -1)
                    val isFinish = intent.getIntExtra("isFinish", -1)
                }
                "duia.living.outside.SHARE_QQ" -> LivingShareContentUtils.onLivingShare(context, intent, QQ.NAME)
                "duia.living.outside.SHARE_WECHAT" -> APPReflect.onLivingShareXCX(intent,
                    Wechat.NAME) { id, title, desc -> forwardShare(context, id, title, desc) }
                "duia.living.outside.SHARE_FRIENDCIRCLE" -> LivingShareContentUtils.onLivingShare(context, intent, WechatMoments.NAME)
                "duia.living.outside.SHARE_SINA" -> {
                    // Sina sharing first asks ShareSDK whether the client is installed. If it is
                    // not, the receiver shows a toast and returns without building share content.
                    if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid) {
                        ToastUtils.showCenter("新浪微博未安装,请先安装")
                        return
                    }
                    LivingShareContentUtils.getShareContent(context, intent, SinaWeibo.NAME)
                }
                "duia.living.outside.BALANCE" -> Toast.makeText(context, "跳转钱包", Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Callback for the WeChat share action. APPReflect.onLivingShareXCX supplies an id, title and
     * description, which go on to WxMiniProgramShare; the QQ, moments and Sina actions do not pass
     * through here.
     */
    private fun forwardShare(context: Context, id: String?, title: String, desc: String) {
        WxMiniProgramShare.shareToWechat(context, id, title, desc)
    }

}
