/*
 * Renders the user's profile tab: avatar, nickname, student number, question counts, points,
 * coupons, cash balance and sign-in state. Taps route to a login screen, a feature screen or
 * another tab. initView binds the views and initListener wires every clickable one to onClick.
 * Each onResume either resets the screen to logged-out defaults, or loads the avatar and calls
 * initData, whose async callbacks fill the counters. loadPopupBanner then decides whether the
 * unlock entry shows. Across calls the screen keeps only the signed flag and a coupon open time
 * stored in SharedPreferences.
 */
package com.evdanix.qbankapp.appqbank.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.module_frame.integral.IntegralAExportHelper
import com.evdanix.module_frame.integral.IntegralCouponInfoListener
import com.evdanix.module_frame.integral.IntegralSignStateListener
import com.evdanix.module_frame.integral.IntegralUserBalanceListener
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.onlineconfig.api.OnlineConfigManager
import com.evdanix.posters.ui.PosterBannerView
import com.evdanix.posters.ui.PosterNoticeListActivity
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.HomeUserInfoTransferVo
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent
import com.evdanix.qbankapp.appqbank.ui.other.ScanQRCodeActivity
import com.evdanix.qbankapp.appqbank.ui.user.AQbankSettingActivity
import com.evdanix.qbankapp.appqbank.utils.ConfigHelper
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer
import com.evdanix.qbankapp.appqbank.utils.StudyWarnUtils
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.PermissionHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.ui.wechat.WeChatRemindActivity

import config.AppConfig
import app.util.CommonUtils2
import app.util.UrlUtils

import common.CourseHelper
import session.UserSession

import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.CommonUtils
import pay.freelogin.WapJumpUtils
import pay.freelogin.WapLoginFree
import pay.webview.PayWebActivity

import qrscan.QrScanHelper

import org.greenrobot.eventbus.EventBus

import java.util.HashMap

/**
 * Implements both View.OnClickListener and ClickListener so one instance can be passed to
 * setOnClickListener and to BindingClickHelper.bindClick. onClick has a branch for every id wired
 * in initListener.
 */
class AQbankMeFragment : AQbankBaseFragment(), View.OnClickListener,ClickListener {
    /**
     * All lateinit view fields below are assigned in initView; reading one before that throws
     * UninitializedPropertyAccessException. rootRelativeLayout is hidden when the isShowAsset
     * config is "false".
     */
    lateinit var rootRelativeLayout: RelativeLayout
    lateinit var headImage: ImageView
    lateinit var nicknameText: TextView
    lateinit var stuNumText: TextView
    lateinit var settingImage: ImageView
    lateinit var errorLayout: LinearLayout
    lateinit var errorNumText: TextView
    lateinit var collectLayout: LinearLayout
    lateinit var collectNumText: TextView
    lateinit var recordLayout: LinearLayout
    lateinit var recordNumText: TextView
    lateinit var ztkLayout: LinearLayout
    lateinit var downloadLayout: LinearLayout
    lateinit var orderLayout: LinearLayout
    lateinit var inviteLayout: RelativeLayout
    lateinit var wxStuLayout: RelativeLayout
    lateinit var feedbackLayout: RelativeLayout

    lateinit var bannerLayout: ConstraintLayout

    lateinit var messageImage: ImageView
    lateinit var sysImage: ImageView

    lateinit var jumpWalletText: TextView

    lateinit var integralLayout: LinearLayout
    lateinit var integralNumText: TextView
    lateinit var couponLayout: LinearLayout
    lateinit var couponNumText: TextView
    lateinit var moneyLayout: LinearLayout
    lateinit var moneyText: TextView

    lateinit var signImage: ImageView
    lateinit var newUserPicImage: ImageView
    /**
     * Cached sign-in result, written only through setSigned. It is true after signInfo reports
     * sign 1 or 2, and false otherwise or whenever onResume finds no login. The sign-in image tap
     * reads it to decide whether to refresh the points center.
     */
    private var signed: Boolean = false

    /**
     * Loaded once per initView from the bundled font asset and applied only to the error, collect
     * and record count labels.
     */
    lateinit var typeface: Typeface
    lateinit var assetManager: AssetManager
    lateinit var barView: View
    /**
     * Indicator whose visibility follows the isShow flag returned with the coupon count in
     * initData.
     */
    lateinit var dotView: View

    /**
     * Visibility is owned by loadPopupBanner and recomputed on every resume.
     */
    lateinit var unlockView: View

    /**
     * Shows the unlock entry only when three things hold: neither config key is the exact string
     * "false" and a user is logged in. In that case the click handler is attached at once, before
     * the status query answers. Otherwise the entry is hidden, which also clears a result left by
     * an earlier resume.
     */
    private fun loadPopupBanner() {

        val value = OnlineConfigManager.getInstance().getConfigValue(
            requireContext(),
            "Pop_up12_banner"
        )

        // 开关和value同时满足条件且已登录
        if ("false" != OnlineConfigManager.getInstance().getConfigValue(
                requireContext(),
                "Pop_ups_test"
            ) && "false" != value && LoginUserInfoHelper.getInstance().isLogin()
        ) {
            // 查询解锁状态
            GuideMiniProgramHelper.queryAdvisoryStatus(object : MVPModelCallbacks<Boolean> {
                // isUnlock true hides the entry and false shows it, so a user who has already
                // unlocked no longer sees it.
                override fun onSuccess(isUnlock: Boolean) {
                    setUnlockVisible(isUnlock)
                }
                // Errors and exceptions leave the entry's visibility as it was last set.
                override fun onError(e: Throwable?) {

                }
                override fun onException(exceptionModel: BaseModel<*>?) {

                }

                /**
                 * 检查完状态后设置可见性
                 */
                fun setUnlockVisible(isUnlock: Boolean) {
                    unlockView.visibility = if (!isUnlock) View.VISIBLE else View.GONE
                }
            })

            // 解锁按钮点击
            unlockView.setOnClickListener { view ->
                jumpToLogin(this, view)
            }
        } else {
            // Reached when either switch is "false" or no one is logged in.
            unlockView.visibility = View.GONE
        }
    }

    /**
     * Requests the guide config against the host activity. requireActivity throws
     * IllegalStateException if the fragment is detached when the tap arrives.
     */
    private fun jumpToLogin(aQbankMeFragment: AQbankMeFragment, view: View?) {
        val activity = requireActivity()
        GuideMiniProgramHelper.requestGuideConfig(activity)
    }

    /**
     * Used as the getUserSid callback when no sid is cached. String concatenation turns a null id
     * into the text "null".
     */
    private fun showStuNum(aQbankMeFragment: AQbankMeFragment, studentId: String?) {
        aQbankMeFragment.stuNumText.text = "学号:" + studentId
    }

    /**
     * Nothing is read from the arguments bundle.
     */
    override fun initDataBeforeView(bundle: Bundle?) {
    }

    /**
     * Fires four independent async requests, each of whose callbacks writes only its own views, so
     * they may finish in any order. It is called only from the logged-in branch of onResume, so
     * the numbers refresh on every resume.
     */
    private fun initData() {

        //签到信息
        IntegralAExportHelper.getInstance().signInfo(object : IntegralSignStateListener {
            override fun signErroOrException(stateInfo: IntegralSignStateListener.StateInfo?, errMsg: String?) {

            }

            // Points above 10000 are shown in units of ten thousand, truncated by integer
            // division. For example, 25300 becomes "2万+", while exactly 10000 stays "10000".
            override fun signInfo(userProductId: Int, sign: Int, integral: Int, rank: Int) {
                integralNumText.text =
                    if (integral > 10000) (integral / 10000).toString() + "万+" else integral.toString()
                // Both sign codes 1 and 2 count as signed; any other value counts as not signed,
                // resets the image and clears the cache.
                if (sign == 1 || sign == 2) {
                    signImage.setImageResource(R.drawable.aqbank_my_bj_yqd)
                    setSigned(true)
                } else {
                    signImage.setImageResource(R.drawable.aqbank_my_bj_qd)
                    setSigned(false)
                }
            }
        }, layoutInflater)

        //获取用户金币余额数
        IntegralAExportHelper.getInstance().getUserBalanceInfo(object : IntegralUserBalanceListener {
            // Float 0f prints as "0.0", so a failed balance request shows "¥0.0". This matches the
            // logged-out default.
            override fun signErroOrException(stateInfo: IntegralSignStateListener.StateInfo?, errMsg: String?) {
                moneyText.text = "¥" + 0f
            }

            // coin uses Float's default formatting: 12.5 shows "¥12.5" and 3f shows "¥3.0".
            override fun userBalanceInfo(userProductId: Int, coin: Float, clockDay: Int, cash: Float) {
                moneyText.text = "¥$coin"
            }
        })

        //首页用户错题数和收藏数信息
        val skuId: Long = CourseHelper.getSkuId(context)
        // The mId is the subject picked for the current skuId. The same pair is sent to fetch the
        // wrong-answer, collection and record counts.
        val mId: Long = CourseHelper.getSubjectId(context, CourseHelper.getSkuId(context))
        // Uses the same skuId and mId pair that the error and collect taps send, so the opened
        // list matches the counts shown here.
        QbankTransferHelper.getInstance().getHomeUserInfo(
            skuId,
            mId,
            object : QbankCallback<HomeUserInfoTransferVo> {
                // A failure leaves whatever counts were last shown.
                override fun onError() {

                }

                override fun onSuccess(data: HomeUserInfoTransferVo) {
                    //刷新数字
                    errorNumText.text = data.errorTotalNum.toString()
                    collectNumText.text = data.collectTotalNum.toString()
                    recordNumText.text = data.recordCount.toString()
                }
            })

        // 兑换券数量
        IntegralAExportHelper.getInstance().getCouponInfo(object : IntegralCouponInfoListener {
            // The timestamp passed as getCouponInfo's second argument is written by the coupon tap
            // in onClick just before the exchange list opens; it is 0L if never written. isShow
            // arrives with the count and drives dotView.
            override fun getCouponInfo(couponSize: Int, isShow: Boolean) {
                couponNumText.text = couponSize.toString()
                dotView.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        },
        SPUtils.getInstance("aqbank_sp_setting")
            .getLong("aqbank_sp_change_ticket_open_time", 0L))

    }

    /**
     * Thirteen views use plain setOnClickListener and seven go through
     * BindingClickHelper.bindClick. All of them end up keyed by id in onClick.
     */
    override fun initListener() {
        headImage.setOnClickListener(this)
        nicknameText.setOnClickListener(this)
        stuNumText.setOnClickListener(this)
        settingImage.setOnClickListener(this)
        errorLayout.setOnClickListener(this)
        collectLayout.setOnClickListener(this)
        recordLayout.setOnClickListener(this)
        ztkLayout.setOnClickListener(this)
        downloadLayout.setOnClickListener(this)
        orderLayout.setOnClickListener(this)
        inviteLayout.setOnClickListener(this)
        wxStuLayout.setOnClickListener(this)
        feedbackLayout.setOnClickListener(this)
        // The views bound from here down are the message, scan, points, coupon, cash, wallet-link
        // and sign-in entries.
        BindingClickHelper.bindClick(messageImage,this)
        BindingClickHelper.bindClick(sysImage,this)
        BindingClickHelper.bindClick(integralLayout,this)
        BindingClickHelper.bindClick(couponLayout,this)
        BindingClickHelper.bindClick(moneyLayout,this)
        BindingClickHelper.bindClick(jumpWalletText,this)
        BindingClickHelper.bindClick(signImage,this)
    }

    /**
     * parent!! throws NullPointerException if no view is passed. Every lateinit field used by
     * initListener, initData and onResume must be assigned here first.
     */
    override fun initView(parent: View?) {
        headImage = parent!!.findViewById(R.id.iv_head)
        nicknameText = parent.findViewById(R.id.tv_nickname)
        stuNumText = parent.findViewById(R.id.tv_stu_num)
        settingImage = parent.findViewById(R.id.iv_setting)
        errorLayout = parent.findViewById(R.id.ll_error)
        errorNumText = parent.findViewById(R.id.tv_error_num)
        collectLayout = parent.findViewById(R.id.ll_collect)
        collectNumText = parent.findViewById(R.id.tv_collect_num)
        recordLayout = parent.findViewById(R.id.ll_record)
        recordNumText = parent.findViewById(R.id.tv_record_num)
        ztkLayout = parent.findViewById(R.id.ll_ztk)
        downloadLayout = parent.findViewById(R.id.ll_download)
        orderLayout = parent.findViewById(R.id.ll_order)
        inviteLayout = parent.findViewById(R.id.rl_invite)
        wxStuLayout = parent.findViewById(R.id.rl_wx_stu)
        feedbackLayout = parent.findViewById(R.id.rl_feedback)
        bannerLayout = parent.findViewById(R.id.fl_banner_layout)

        messageImage = parent.findViewById(R.id.iv_message)
        sysImage = parent.findViewById(R.id.iv_sys)
        jumpWalletText = parent.findViewById(R.id.tv_jump_wallet)

        integralLayout = parent.findViewById(R.id.ll_integral_layout)
        integralNumText = parent.findViewById(R.id.tv_integral_num)
        couponLayout = parent.findViewById(R.id.ll_coupon_layout)
        couponNumText = parent.findViewById(R.id.tv_compon_num)
        moneyLayout = parent.findViewById(R.id.ll_money_layout)
        moneyText = parent.findViewById(R.id.tv_money)

        signImage = parent.findViewById(R.id.iv_qiandao_pic)

        barView = parent.findViewById(R.id.bar_view)
        // ImmersionBar adjusts barView so the content below starts under the status bar.
        ImmersionBar.setTitleBar(this, barView)

        dotView = parent.findViewById(R.id.v_dot)

        // Looked up from rootView; loadPopupBanner later toggles it.
        unlockView = rootView.findViewById(R.id.ll_unlock)

        newUserPicImage = parent.findViewById(R.id.iv_xinren_pic)
        rootRelativeLayout = parent.findViewById(R.id.relativelayout)
        val version = view!!.findViewById<TextView>(R.id.aqbank_setting_tv_version)
        assetManager = context!!.assets
        // createFromAsset throws if the font file is missing from assets, which would abort view
        // setup.
        typeface = Typeface.createFromAsset(assetManager, "fonts/PFDinTextCompPro-Medium-3.ttf")
        errorNumText.typeface = typeface
        collectNumText.typeface = typeface
        recordNumText.typeface = typeface

        // The version label comes from the installed package's version name.
        version.text = AppUtils.getAppVersionName()
        // Only the exact string "false" hides the asset block; any other value leaves it visible.
        if ("false" == OnlineConfigManager.getInstance().getConfigValue(requireContext(), "isShowAsset")) {
            rootRelativeLayout.visibility = View.GONE
        }
    }

    /**
     * All ids looked up in initView must exist in this layout, or findViewById returns null into a
     * non-null lateinit field.
     */
    override fun getLayoutId(): Int {
        return R.layout.aqbank_fragment_me
    }

    /**
     * The when has no subject, so the first matching condition wins. Most branches first check
     * login and, if absent, route to login with the current sku and a page name plus a code string
     * specific to the entry.
     */
    override fun onClick(v: View?) {
        val vid = v!!.id
        when {
            vid == R.id.iv_setting -> {
                startActivity(Intent(activity, AQbankSettingActivity::class.java))
            }
            vid == R.id.rl_feedback -> {
                if (NetworkUtils.isConnected()) {
                    ConfigHelper.getInstance().openFeedback(activity, false)
                } else {
                    Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // Reads v.id directly, which is the same value as vid.
            v.id == R.id.iv_message -> {
                startActivity(Intent(ApplicationHolder.getApplication(), PosterNoticeListActivity::class.java))
            }
            // Avatar, nickname and student number share one branch: login when logged out, the
            // user center otherwise.
            vid == R.id.iv_head || vid == R.id.tv_nickname || vid == R.id.tv_stu_num -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "my_index",
                        "r_txzc_myregister"
                    )
                } else {
                    LoginRouteHelper.routeToUserCenter(context)
                }
            }

            // Opens the wrong-answer set with type 0 and the subject picked for the current sku.
            vid == R.id.ll_error -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "tiku_index",
                        "r_tiku"
                    )
                } else {
                    val map: HashMap<String, Any> = HashMap()
                    map["type"] = 0
                    map["mId"] = CourseHelper.getSubjectId(
                        context,
                        CourseHelper.getSkuId(context)
                    )
                    QbankTransferHelper.toWrongSet(map)
                }
            }

            // Same map shape as the error branch, sent to the collection set instead.
            vid == R.id.ll_collect -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "tiku_index",
                        "r_tiku"
                    )
                } else {
                    val map: HashMap<String, Any> = HashMap()
                    map["type"] = 0
                    map["mId"] = CourseHelper.getSubjectId(
                        context,
                        CourseHelper.getSkuId(context)
                    )
                    QbankTransferHelper.toCollectSet(map)
                }
            }

            vid == R.id.ll_record -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "tiku_index",
                        "r_tiku"
                    )
                } else {
                    QbankTransferHelper.toRecord()
                }
            }

            // Sets targetTab to 1 before posting the event that selects the course tab; this
            // branch has no login check.
            vid == R.id.ll_ztk -> {
                //选中学习tab
                QbankAppInitializer.getInstance().targetTab = 1
                EventBus.getDefault().post(SelectTabEvent("tag_tab_course"))
            }

            vid == R.id.ll_download -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "my_index",
                        "r_wddszc_myregister"
                    )
                } else {
                    OfflineFrameHelper.startOfflineCache()
                }
            }

            vid == R.id.ll_order -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "my_index",
                        "r_wddszc_myregister"
                    )
                } else {
                    // context!! throws if the fragment is detached at tap time.
                    openWalletPage(context!!)
                }
            }

            vid == R.id.rl_wx_stu -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(context, CourseHelper.getSkuId(context).toInt(), "my_index", "r_wdzcwz_myregister")
                } else {
                    // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is
                    // not an Activity.
                    startActivity(
                        Intent(
                            context,
                            WeChatRemindActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }

            vid == R.id.rl_invite -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "my_index",
                        "r_wdzcwz_myregister"
                    )
                } else {
                    IntegralAExportHelper.getInstance().jumpToInviteFriend(context)
                }
            }

            vid == R.id.iv_sys -> {
                //打开屏幕扫码
                showScanQRCode()
            }

            vid == R.id.ll_integral_layout -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "other",
                        "r_jfzc_otherregister"
                    )
                } else {
                    EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
                }
            }

            // The open time is written before the jump. On the next resume, getCouponInfo
            // therefore receives this tap's timestamp.
            vid == R.id.ll_coupon_layout -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "other",
                        "r_jfzc_otherregister"
                    )
                } else {
                    SPUtils.getInstance("aqbank_sp_setting")
                        .put("aqbank_sp_change_ticket_open_time",
                            System.currentTimeMillis())
                    IntegralAExportHelper.getInstance().jumpToMyExchangeList()
                }
            }

            // Launches the wallet WeChat mini program. It needs a login, then an installed and
            // valid WeChat client checked through ShareSDK, before any request is built.
            vid == R.id.ll_money_layout || vid == R.id.tv_jump_wallet -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "my_index",
                        "r_wdzcwz_myregister"
                    )
                } else {
                    //检查微信是否安装
                    if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
                        ToastUtils.showCenter("微信未安装,请先安装微信")
                        // Returns from onClick itself, so nothing after the toast runs.
                        return
                    }

                    //原始id
                    var originId = OnlineConfigManager.getInstance()
                        .getConfigValue(context, "wallet_applet_original_id")
                    originId = if (originId.isEmpty()) "YOUR_WALLET_APPLET_ORIGINAL_ID" else originId
                    // Carries the login token, mobile, sku id, version code as appType and share
                    // user id as query parameters.
                    val parmaAll = "loginToken=" + UserSession.getLoginToken() +
                            "&mobile=" + UserSession.getMobile() +
                            "&skuId=" + CourseHelper.getSkuId(context) +
                            "&appType=" + AppConfig.getInstance().versionCode +
                            "&shareUserId=" + UserSession.getShareUserId()
                    var path = "/pages/index/index"
                    // The end index 18 equals the length of "/pages/index/index", so url is the
                    // whole path and holds no "?". The end index must not exceed the path length,
                    // or substring throws StringIndexOutOfBoundsException.
                    val url = path.substring(
                        path.indexOf(
                            "/",
                            0,
                            false
                        ), 18
                    )

                    // With no "?" in url, the result is
                    // "/pages/index/index?loginToken=…&mobile=…", and so on.
                    path = path + (if (url.contains("?")) "&" else "?") + parmaAll
                    val apiKey = AppConfig.getInstance().wxAppId

                    // The WeChat API is created with the app's WeChat app id; the mini program
                    // itself is addressed by originId.
                    val api = WXAPIFactory.createWXAPI(context, apiKey)
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = originId
                    req.path = path
                    // Only when the API environment is exactly "debug" is the full launch path
                    // shown as a toast.
                    if (CommonUtils2.isValidString(AppConfig.getApiEnv()) && AppConfig.getApiEnv() == "debug") {
                        ToastUtils.showLongFormatted(req.path)
                    }
                    // In the WeChat SDK, miniprogramType 0 is the release build and 2 is the
                    // preview build; only the app id 258546 gets release.
                    if (AppConfig.getAppId() == 258546) {
                        req.miniprogramType = 0
                    } else {
                        req.miniprogramType = 2
                    }
                    api.sendReq(req)
                }
            }
            // Logged in, it always switches to the points tab, and it asks the points center to
            // refresh only when the cached state says not signed.
            vid == R.id.iv_qiandao_pic -> {
                if (!LoginUserInfoHelper.getInstance().isLogin) {
                    LoginRouteHelper.routeToLogin(
                        context,
                        CourseHelper.getSkuId(context).toInt(),
                        "other",
                        "r_jfzc_otherregister"
                    )
                } else {
                    EventBus.getDefault().post(SelectTabEvent("tag_tab_integral"))
                    if (!signed) {
                        IntegralAExportHelper.getInstance().reFreshIntegralCenterFragment(true)
                    }

                }
            }
        }
    }

    /**
     * Needs a non-empty psw in the pay module's wap user info, and then a non-empty deviceId,
     * before PayWebActivity opens with the wap URL for type "46". A missing psw shows the login
     * tip; a missing deviceId shows the device permission tip. In both cases a long toast shows
     * instead.
     */
    fun openWalletPage(context: Context) {
        val free = WapLoginFree()
        free.setAppType(PayCreater.getInstance().appType)
        val tip: String
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.wapUserInfo.psw)) {
            val wapUrl = WapJumpUtils.getWapUrl("46", free)
            val intent = Intent(context, PayWebActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("urlType", "46")
            intent.putExtra("scene", "my_index")
            intent.putExtra("url", wapUrl)
            // The wap URL is built before this check, but it is only used when a deviceId is
            // present.
            if (CommonUtils.checkString(PayCreater.getInstance().callBack.wapUserInfo.deviceId)) {
                context.startActivity(intent)
                return
            }
            tip = "请打开读取手机设备信息权限"
        } else {
            tip = "请登录后查看"
        }
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show()
    }

    /**
     * Requests the camera permission. Once it is granted, the scanner helper is initialised with
     * the application context and only then is the scan activity started; a denial only shows a
     * toast.
     */
    fun showScanQRCode() {

        PermissionHelper.requestPermissions(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // context!! throws if the fragment detached before the permission result arrived.
                QrScanHelper.init(context!!.applicationContext)
                startActivity(Intent(context, ScanQRCodeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            override fun onDenied(deniedPermissions: List<String>?) {
                ToastUtils.showCenter("权限获取失败")
            }
        }, Manifest.permission.CAMERA)
    }

    /**
     * Returns a new QbankBaseViewModel on every call.
     */
    override fun getPresenter(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    /**
     * Runs on every return to the tab, so both the login state and the counts are re-read each
     * time.
     */
    override fun onResume() {
        super.onResume()
        // Logged out, every counter goes back to "0" and the sign-in state is cleared. Values from
        // an earlier logged-in session do not linger.
        if (!LoginUserInfoHelper.getInstance().isLogin()) {
            headImage.setImageResource(R.drawable.aqbank_defult_my_pic_mr)
            nicknameText.text = "登录/注册"
            stuNumText.text = "新用户登录即可领取大礼包"
            newUserPicImage.visibility = View.VISIBLE
            errorNumText.text = "0"
            collectNumText.text = "0"
            recordNumText.text = "0"
            integralNumText.text = "0"
            couponNumText.text = "0"
            moneyText.text = "¥" + 0f
            signImage.setImageResource(R.drawable.aqbank_my_bj_qd)
            setSigned(false)
        } else {

            // The avatar URL is encoded first, then circle-cropped. Loading and error both fall
            // back to the same default avatar.
            Glide.with(this)
                .load(UrlUtils.buildEncodedUrl(LoginUserInfoHelper.getInstance().userPic))
                .placeholder(R.drawable.aqbank_defult_my_pic_mr)
                .error(R.drawable.aqbank_defult_my_pic_mr)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(headImage)
            nicknameText.text = LoginUserInfoHelper.getInstance().userName
            newUserPicImage.visibility = View.GONE
            // With no cached sid, the number arrives asynchronously through showStuNum. Otherwise
            // it is written here with a full-width colon.
            if (!CommonUtils.checkString(LoginUserInfoHelper.getInstance().sid)) {
                LoginUserInfoHelper.getInstance().getUserSid {
                    showStuNum(this, it)
                }
            } else {
                stuNumText.text = "学号：" + LoginUserInfoHelper.getInstance().sid
            }
            initData()

        }
        // Called in both branches so the unlock entry is re-evaluated after any login change.
        loadPopupBanner()
    }


    override fun loadData() {
        // loadData looks up the banner through view!!, so it requires the fragment's view to
        // exist.
        view!!.findViewById<PosterBannerView>(R.id.qbank_home_banner).loadPosters(position = 2)
        // The daily study reminder is scheduled each time loadData runs.
        StudyWarnUtils.scheduleDailyWarn()
    }

    /**
     * 设置签到缓存状态
     */
    fun setSigned(signed: Boolean) {
        // The only write to signed; callers are signInfo and the logged-out branch of onResume.
        this.signed = signed
    }

}
