/*
 * Routes in-app navigation from two inputs: command strings and poster clicks. jumpByType matches
 * a command. For a logged-in user it opens the target directly. For a logged-out user some
 * commands fill a Bundle and fall through to a shared tail that adds scene and position and calls
 * SchemeHelper.openScheme. onPosterClick parses the poster's JSON parameters and picks tracking
 * values from the poster position. It then acts by jumpType: some types set up a web-view Intent
 * that a common tail starts, others hand off and return. Type 18 feeds its parameter back into
 * jumpByType, and type 11 goes through jumpToOpenClassAd, whose LivingDateCallback chooses live or
 * recorded playback.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import app.callback.DataCallback
import app.callback.ShareCallback
import app.util.CommonUtils2
import app.util.NetworkUtils2
import app.util.UrlUtils
import session.UserSession
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.opencourse.recent.RecentNoticeActivity
import com.evdanix.posters.model.PosterBean
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.waplogin.NormalWebViewActivity
import com.tencent.mars.xlog.Log
import org.json.JSONObject
import pay.freelogin.WapJumpUtils

/**
 * Holds no state, so every call depends only on its arguments, the login session and the network
 * state.
 */
object AppJumpHelper {

    /**
     * 根据类型跳转
     *
     * @param context      跳转需要的上下文
     * @param position_tj  广告位id
     * @param screen_tj    页面id
     * @param type         跳转指令
     */
    fun jumpByType(
        context: Context,
        position_tj: String,
        screen_tj: String,
        type: String
    ) {
        // Only the logged-out branches write to b; every branch that returns never uses it.
        var b = Bundle()
        // The first matching branch wins, so a type that contains several of the checked markers
        // takes the earliest one.
        when {
            type == "duia_videolist" -> return
            type.contains("gongkaikeliebiao") -> {
                //跳转公开课
                try {
                    // For "gongkaikeliebiao123" the split gives ["", "123"], so the last element
                    // "123" becomes skuId 123.
                    val type_array = type.split("gongkaikeliebiao")
                    if (type_array.isNotEmpty()) {
                        // A non-numeric suffix makes toLong throw; the empty catch then leaves the
                        // user where they were.
                        val intent = SchemeHelper.createSchemeIntent(61559, null)
                        intent.putExtra("skuId", type_array[type_array.size - 1].toLong())
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {

                }
                return
            }
            type.contains("up_result@") -> {
                //跳转升学的查询结果
                if (UserSession.isLogin()) {
                    try {
                        // "up_result@5@7" splits to ["up_result", "5", "7"] and calls
                        // toQueryResult(5, 7). With fewer than three segments or non-numbers, the
                        // exception is swallowed and nothing opens.
                        val type_array = type.split("@")
                        if (type_array.isNotEmpty()) {
                            TormeVelFrameHelper.toQueryResult(type_array[1].toInt(), type_array[2].toInt())
                        }
                    } catch (e: Exception) {
                    }
                    return
                } else {
                    // Logged out, the command is not run; b carries task "finish" to the shared
                    // tail below.
                    b.putString("type", "duiaapp")
                    b.putString("task", "finish")
                }
            }
            type.contains("check@") -> {
                //跳转查询结果
                if (UserSession.isLogin()) {
                    // A non-numeric last segment opens nothing. Only the
                    // last "@" segment is used, with 1 as the second argument.
                    val type_array = type.split("@")
                    val checkId = type_array[type_array.size - 1].toIntOrNull()
                    if (checkId != null) {
                        TormeVelFrameHelper.toQueryResult(checkId, 1)
                    }
                    return
                } else {
                    b.putString("type", "duiaapp")
                    b.putString("task", "finish")
                }
            }
            type == "duia_cash" -> {
                //现金红包
                if (UserSession.isLogin()) {
                    IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(false)
                    return
                } else {
                    b.putString("type", "duiaapp")
                    // Unlike the "finish" branches, this one passes the command itself as
                    // taskdata.
                    b.putString("task", "scheme")
                    b.putString("taskdata", "duia_cash")
                }
            }
            type == "duia_luckdraw" -> {
                //抽奖
                if (UserSession.isLogin()) {
                    // "" + turns the user id into the String argument the call expects.
                    IntegralAExportHelper.getInstance().jumpToIntegralExchangeCJ(context, "" + UserSession.getUserId())
                    return
                } else {
                    b.putString("type", "duiaapp")
                    b.putString("task", "scheme")
                    b.putString("taskdata", "duia_luckdraw")
                }
            }
            type == "duia_resumewriting" -> {
                //建立简历
                if (UserSession.isLogin()) {
                    // This call and the one for duia_employmentrecommendation differ only in the
                    // "resume" and "jobs" argument.
                    IntegralAExportHelper.getInstance().jumpToIntegralExchangeDetails(context, "resume", "", "" + UserSession.getUserId(), "", 0, 0, "")
                    return
                } else {
                    b.putString("type", "duiaapp")
                    b.putString("task", "finish")
                }
            }
            type == "duia_employmentrecommendation" -> {
                //岗位推荐
                if (UserSession.isLogin()) {
                    IntegralAExportHelper.getInstance().jumpToIntegralExchangeDetails(context, "jobs", "", "" + UserSession.getUserId(), "", 0, 0, "")
                    return
                } else {
                    b.putString("type", "duiaapp")
                    b.putString("task", "finish")
                }
            }
            // Like duia_videolist, duia_jobduia, duia_teachersay, duia_job and any unmatched type,
            // this ends the call with no action.
            type == "duia_partner" -> {
                return
            }
            type == "duia_Invitefriends" -> {
                //邀请好友
                if (UserSession.isLogin()) {
                    IntegralAExportHelper.getInstance().jumpToInviteFriend(context)
                    return
                } else {
                    b.putString("type", "duiaapp")
                    b.putString("task", "finish")
                }
            }
            type == "duia_integral" -> {
                //跳转积分中心
                if (UserSession.isLogin()) {
                    IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false)
                    return
                } else {
                    b.putString("type", "duiaapp")
                    b.putString("task", "scheme")
                    b.putString("taskdata", "duia_integral")
                }
            }
            type == "duia_jobduia" -> {
                return
            }
            type == "duia_teachersay" -> {
                return
            }
            type == "duia_job" -> {
                return
            }
            type == "duia_gkk" -> {
                // This command opens the screen without checking login.
                context.startActivity(Intent(context, RecentNoticeActivity::class.java))
                return
            }
            type == "SSXFeedBack" -> {
                // The feedback screen opens only when a connection exists. Either way the call
                // returns without reaching the shared tail.
                if (NetworkUtils2.isNetworkConnected()) {
                    ConfigHelper.getInstance().openFeedback(context, false)
                } else {
                    Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show()
                }
                return
            }
            else -> return
        }

        // Only the logged-out branches that filled b reach here. screen_tj is stored as "scene"
        // and position_tj as "position".
        b.putString("scene", screen_tj)
        b.putString("position", position_tj)
        SchemeHelper.openScheme(61591, b)
    }

    /**
     * 跳转至公开课 PPT和直播详情页
     */
    fun jumpToOpenClassAd(livingDateId: Long, context: ShareCallback?) {
        try {
            // The result arrives in LivingDateCallback. onPosterClick passes null as the
            // ShareCallback. A thrown exception is only logged with the id.
            ReuseCoreApi.getLivingDateById(livingDateId, LivingDateCallback(), context)
        } catch (e: Exception) {
            Log.e("LG", "跳转公开课广告的参数转换异常$livingDateId")
        }
    }

    /**
     * 广告点击 处理
     */
    fun onPosterClick(context: Context, posterBean: PosterBean) {
        android.util.Log.e("LG", "广告点击" + posterBean.jumpType)
        // A jumpParam that is missing or not a valid JSON object is treated as an empty object,
        // so the click still runs.
        val jumpParams = try {
            JSONObject(posterBean.jumpParam)
        } catch (e: Exception) {
            JSONObject()
        }
        val intent = Intent()
        // These defaults hold when no position case matches. In that case the else branch changes
        // only position, so scene stays "r_other".
        var scene = "r_other"
        var position = "c_lbtggxn_consult"
        when (posterBean.position) {
            //首页轮播
            1, 6, 7, 8 -> {
                scene = "home_page"
                position = "c_lbtggxn_consult"
            }
            //首页报班
            2 -> {
                scene = "home_page"
                position = "r_syyxjzc_homeregister"
            }
            //选择产品入口广告位
            3 -> {
                scene = "home_page"
                position = "c_xzskuyggxn_consult"
            }
            4, 5 -> {
                scene = "other"
                position = "c_bjyggxn_othersconsult"
            }
            //新闻
            9 -> {
                scene = "other"
                position = "c_xn_ad"
            }
            else -> {
                position = "r_other"
            }
        }
        var url = jumpParams.optString("param")
        // The URL falls back to a server page keyed by poster id when param is invalid or lacks
        // "http". Poster id 42 gives the Ketang base URL plus "appJpushMessage/view/?id=42".
        if (!CommonUtils2.isValidString(url) || !url.contains("http")) {
            url = ApiUrls.getKetangApiUrlAlt() + "appJpushMessage/view/?id=" + posterBean.id
        }
        when (posterBean.jumpType) {
            // Types 1, 2 and logged-in 3 only set the target and extras here; the tail after this
            // when starts the activity.
            2 -> {
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
            }
            1 -> {
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", posterBean.title)
            }
            3 -> {
                //url为带出的参数
                if (UserSession.isLogin()) {
                    intent.setClass(context, NormalWebViewActivity::class.java)
                    intent.putExtra("url", url)
                } else {
                    // Logged out, type 3 does not open the web view. It passes the URL, the
                    // encoded image URL and the tracking values to the scheme instead.
                    val b = Bundle()
                    b.putString("type", "duiaapp")
                    b.putString("task", "webview")
                    b.putString("taskurl", url)
                    b.putString("taskimage", UrlUtils.buildEncodedUrl(posterBean.imgUrl))
                    b.putString("scene", scene)
                    b.putString("position", position)
                    SchemeHelper.openScheme(61591, b)
                    return
                }
            }
            4 -> {
                // Type 4 starts the activity itself with isShare false, while the shared tail sets
                // isShare true.
                intent.setClass(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", posterBean.title)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", false)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(intent)
                return
            }
            5 -> {
                //公开课
                val param = jumpParams.optString("param")
                // An empty id or "0" opens nothing.
                if (!TextUtils.isEmpty(param) && param != "0") {
                    RouteUtils.jumpToOpenClassLive(context, "" + param, false, scene)
                }
                return
            }
            6 -> {
                //网课
                val kid = jumpParams.optString("param")
                // The id is passed on even when param is missing, in which case optString gives an
                // empty string.
                RouteUtils.jumpToCourse(context, kid, false, scene)
                return
            }
            7 -> { //书籍
                WapJumpUtils.jumpToBookDetail(context, jumpParams.optString("param"), "other")
                return
            }
            9 -> {
                RouteUtils.jumpToCenter(context)
                return
            }
            11 -> {
                //跳转公开课详情
                jumpToOpenClassAd(jumpParams.optLong("param"), null)
                return
            }
            13 -> {
                //跳转贴子详情页面
                try {
                    // The target class is found by name at runtime. If the class or method is
                    // absent, the exception is caught and only logged.
                    val cls = Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils")
                    val method = cls.getMethod("openTopicDetail", Context::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java)
                    method.invoke(cls, context, jumpParams.optLong("param"), "", "")
                } catch (e: Exception) {
                    android.util.Log.e("LG", "帖子详情" + e.message)
                }
                return
            }
            14 -> {
                //跳转贴子分享页面页面
                val topicParts = jumpParams.optString("param").toString().split(",")
                val topicId = topicParts[0].toLong()
                val type = topicParts.getOrNull(1)?.toIntOrNull() ?: 0
                val module_code: String?
                module_code = when (type) {
                    1 -> {
                        "电台"
                    }
                    2 -> {
                        "活动"
                    }
                    3 -> {
                        "辅材"
                    }
                    else -> {
                        "电台"
                    }
                }
                try {
                    val cls = Class.forName("com.evdanix.duiba.luntan.util.LunTanAppUtils")
                    val method = cls.getMethod("openTopicDetail", Context::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java)
                    method.invoke(cls, context, topicId, module_code, "")
                } catch (e: Exception) {
                    android.util.Log.e("LG", "分享贴帖子详情" + e.message)
                }
                return
            }
            16 -> {
                //自定义客服
                try {
                    // Any Throwable, errors included, is swallowed, so a failure leaves no trace.
                    LoginRouteHelper.jumpToCustomerService(context, "other", "c_xn_ad", jumpParams.optInt("param"))
                } catch (t: Throwable) {

                }
                return
            }
            17 -> {
                //跳转小程序
                if (UserSession.isLogin()) {
                    // Logged out, a toast asks the user to log in and the scheme opens with task
                    // "finish"; the mini program is not launched.
                    WxMiniProgramShare.launchMiniProgram(context, jumpParams.optString("param"), jumpParams.optString("originalId"))
                } else {
                    ToastUtils.showCenter("请先登录再尝试")
                    val b = Bundle()
                    b.putString("type", "duiaapp")
                    b.putString("task", "finish")
                    b.putString("scene", scene)
                    b.putString("position", position)
                    SchemeHelper.openScheme(61591, b)
                }
                return
            }
            18 -> {
                //兑吧跳转
                val url_string = jumpParams.optString("param")
                // The parameter is treated as a jumpByType command. position and scene go in the
                // order jumpByType declares them.
                jumpByType(context, position, scene, url_string)
                return
            }
            else -> return
        }
        // This shared tail runs only for types 1, 2 and logged-in 3. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start the web view.
        intent.putExtra("sharePicUrl", posterBean.imgUrl)
        intent.putExtra("isShare", true)
        intent.putExtra("ShareType", 6)
        intent.putExtra("goMain", false)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)

    }

    /**
     * Receives the result of ReuseCoreApi.getLivingDateById started by jumpToOpenClassAd.
     */
    class LivingDateCallback : DataCallback<Any> {
        override fun successCallBack(t: Any?, flag: Int, flag2: Boolean) {
            // A null result does nothing. State 0 shows a toast, 1 plays live, 2 plays the
            // recording, and any other state is ignored.
            val entity = t as OpenClassesEntity?
            if (entity != null) {
                if (entity.getStates() == 0) {
                    ToastUtils.showCenter("直播未开始")
                } else if (entity.getStates() == 1) {
                    //正在直播
                    TormeVelFrameHelper.playOciLiving(entity)
                } else if (entity.getStates() == 2) {
                    //录播
                    TormeVelFrameHelper.playOciRecord(entity)
                }
            }
        }

        /**
         * No network and no data leave the user with no message, since both handlers are empty.
         */
        override fun noNetCallBack(flag: Int, flag2: Boolean) {

        }

        override fun noDataCallBack(flag: Int, flag2: Boolean) {

        }
    }
}
