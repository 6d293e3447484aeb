/*
 * Shows a centered dialog after a prize is redeemed and offers to share it for points. When its
 * activity is created, it loads the share-task point amount into the message text and the prize
 * name used in the share text. Confirm fetches share content from the server, dismisses the dialog
 * and opens a share panel with four platforms. After any platform's share starts, task completion
 * is reported about 3 seconds later. shareChangeId and commId keep their -1 defaults unless set
 * through a show overload, and both are sent in requests.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import cn.sharesdk.framework.Platform
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.evdanix.integral.R
import com.evdanix.integral.api.RestClassApi
import com.evdanix.integral.dialog.model.IntegralDialogModel
import com.evdanix.integral.entity.CommodityInfoEntity
import com.evdanix.library.share.ShareUtils
import com.evdanix.library.share.selfshare.PlatformIcons
import com.evdanix.library.share.selfshare.ShareContentCallback
import com.evdanix.library.share.selfshare.ShareParamsBuilder
import com.evdanix.library.share.selfshare.SharePlatform
import com.evdanix.module_frame.integral.IntegralDialogCallback
import com.evdanix.tool_core.api.ReuseCoreApi
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.entity.ShareContentEntity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

import app.util.CommonUtils2
import app.integral.model.IntegralModelImpl
import session.UserSession

/**
 *分享兑换成功弹出框
 */
class RedeemSuccessDialog : BaseDialogHelper() {

    /**
     * Gets onSuccessUpdateData only after the share-task points load successfully, not on error or
     * exception.
     */
    var callback: IntegralDialogCallback? = null
    private var manager: FragmentManager? = null
    //分享Id
    var shareChangeId = -1
    /**
     * These views are bound in onActivityCreated and stay null until then, so every use goes
     * through safe calls.
     */
    var tv_title: TextView? = null
    var tv_context: TextView? = null
    //奖品ID
    var commId = -1

    //奖品名称
    var commName = ""
    var tv_cancel: TextView? = null
    var tv_sure: TextView? = null

    /**
     * Fallback message without a point count. Exceptions are swallowed, so a getString call on a
     * detached fragment leaves the text unchanged instead of crashing.
     */
    private fun setText001() {
        try {
            val ss = SpannableString(getString(R.string.intg_dialog_redeemsuccess_fauil_content))
            tv_context?.text = ss
        } catch (e: Exception) {
        }

    }

    /**
     * Colors only the number in the formatted message. The start index is the first '%' in the
     * unformatted template, which is where the number begins in the output. For example, with a
     * template "You get %d points" and integral 20, start is 8 and the span covers 8..10, which is
     * "20". If the template had no '%', start would be -1 and setSpan would throw.
     */
    private fun setText002(integral: Int) {
        val ss = SpannableString(getString(R.string.intg_dialog_redeemsuccess_content, integral))
        val fcs = ForegroundColorSpan(this.resources.getColor(R.color.intg_dialog_txt))
        val tempStr = getString(R.string.intg_dialog_redeemsuccess_content)
        val start = tempStr.indexOf("%", 0, false)
        ss.setSpan(fcs, start, start + integral.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_context?.text = ss
    }

    /**
     * Dismisses right after starting the request; the share continues in callbacks, which use the
     * application context rather than the dialog.
     */
    var sureClick = ClickListener {
        shareContent()
        dismiss()
    }


    /**
     * 分享
     */
    private fun share(shareContentEntity: ShareContentEntity) {
        val title = shareContentEntity.txTitle
        val description = shareContentEntity.txContent
        // The link is used only when userOriLink is 0; any other value shares without it.
        var titleUrl: String? = if (shareContentEntity.userOriLink == 0) {
            shareContentEntity.txLink
        } else {
            ""
        }
        // Prefers the Weibo-specific link and otherwise falls back to titleUrl; the result is
        // appended to the Weibo text.
        val siteUrl = if (CommonUtils2.isValidString(shareContentEntity.weiboLink)) {
            shareContentEntity.weiboLink
        } else {
            titleUrl
        }
        val sharePlatforms = ArrayList<SharePlatform>()
        sharePlatforms.add(SharePlatform(WEIXIN, PlatformIcons.wechatIcon, Wechat.NAME, null))
        sharePlatforms.add(SharePlatform(WEIXINQUAN, PlatformIcons.momentsIcon, WechatMoments.NAME, null))
        sharePlatforms.add(SharePlatform(WEIBO, PlatformIcons.sinaIcon, SinaWeibo.NAME, null))
        sharePlatforms.add(SharePlatform(QQS, PlatformIcons.qqIcon, QQ.NAME, null))
        // Uses the application context because the dialog is already dismissed when this runs.
        ShareUtils.show2(ApplicationHolder.getApplication(), ShareParamsBuilder()
                .setTitle(title)
                .setContentText(description.replace("DHSPM", commName, false))
                .setImgUrl(shareContentEntity.txUrl)
                .setShareUrl(titleUrl)
                .setSharePlatformsList(sharePlatforms)
                .setLauncherResId(R.drawable.v3_0_ic_share_launcher)
                .setShareContentCallback(
                        object : ShareContentCallback {
                            // Completion is reported before the platform checks, so every platform
                            // reports. Only Moments and Weibo then get their params rewritten; the
                            // other platforms keep the builder's params.
                            override fun onShare(name: Platform, params: Platform.ShareParams) {
                                // 延时3秒后上报分享任务完成
                                object : Thread() {
                                    override fun run() {
                                        super.run()
                                        try {
                                            // Waits 3 seconds before reporting task type 3 on a
                                            // background thread, off the UI thread.
                                            Thread.sleep(3000)
                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 3, shareChangeId)
                                        } catch (e: InterruptedException) {
                                            e.printStackTrace()
                                            // An interrupted wait still reports, just sooner.
                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 3, shareChangeId)
                                        }

                                    }
                                }.start()
                                var detailText: String? = null
                                //微信朋友圈单独处理，设置title
                                if (name.name.equals(WechatMoments.NAME, ignoreCase = true)) {
                                    // Moments shows the title rather than the text, so the
                                    // description with the prize name becomes the title.
                                    detailText = description.replace("DHSPM", commName, false)
                                    // Moments uses the description as the title, with the
                                    // "DHSPM" marker replaced with commName.
                                    params.setTitle(detailText)
                                } else if (name.name.equals(SinaWeibo.NAME, ignoreCase = true)) {
                                    // The URL is cleared because the Weibo link travels inside the
                                    // text. For example, weiboContent "Got DHSPM! " with commName
                                    // "Mug" gives "Got Mug! " followed by siteUrl.
                                    params.setUrl("")
                                    detailText = shareContentEntity.weiboContent
                                            .replace("DHSPM", commName, false)
                                    detailText += siteUrl
                                } else {
                                    return
                                }
                                // Both rewritten branches end here; the other platforms returned
                                // earlier.
                                params.setText(detailText)
                            }

                        })
        )
    }

    /**
     * 分享内容请求
     */
    private fun shareContent() {
        // Requests share content with fixed arguments 1 and 19; failures are left to
        // BaseObserver's default handling.
        ServiceGenerator.getService(RestClassApi::class.java)
                .getShareContent(1, 19)
                .compose(RxSchedulers.compose<ShareContentEntity>())
                .subscribe(object : BaseObserver<ShareContentEntity>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onException(modelRequest: BaseModel<*>?) {
                        super.onException(modelRequest)
                    }

                    override fun onSuccess(modelRequest: ShareContentEntity?) {
                        // The non-null assertion throws if the request succeeds with no body.
                        share(modelRequest!!)
                    }
                })
    }

    var cancelClick = ClickListener {
        dismiss()
    }


    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        // The layout is inflated without attaching it; the dialog base attaches it.
        return inflater!!.inflate(R.layout.intg_dialog_redeemps,container,false)
    }



    /**
     * 获取应用名称
     */
    fun getAppName(packageName: String?): String? {
        // Returns null when the package is not installed or has no label; the lookup uses the
        // application context.
        var appName: String? = null
        val context = ApplicationHolder.getApplication()
        try {
            val pack = context.packageManager.getPackageInfo(packageName, 0)
            if (pack != null) {
                val application = pack.applicationInfo
                if (application != null) {
                    appName = application.loadLabel(context.packageManager)?.toString()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return appName
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These settings replace the cancelable values set in getInstance, so back and outside
        // taps never close this dialog.
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        if (view != null) {
            val contentView = view
            tv_title = contentView?.findViewById(R.id.intg_redeemps_title)
            tv_context = contentView?.findViewById(R.id.intg_redeemps_content)
            tv_cancel = contentView?.findViewById(R.id.intg_redeemps_cancel)
            tv_sure = contentView?.findViewById(R.id.intg_redeemps_sure)
            tv_title?.text = getString(R.string.intg_dialog_redeemsuccess_title)
            tv_cancel?.text = getString(R.string.intg_dialog_redeemsuccess_cancel)
            tv_sure?.text = getString(R.string.intg_dialog_redeemsuccess_sure)
            // Both requests run concurrently, and their completion order is not fixed.
            IntegralDialogModel().getShareTaskIntegral(object : MVPModelCallbacks<Int> {
                override fun onSuccess(modelRequest: Int?) {
                    // getString needs an attached fragment. The callback still fires when
                    // detached, since it sits outside this check.
                    if (isAdded) {
                        setText002(modelRequest!!)
                    }
                    if (null != callback) {
                        callback?.onSuccessUpdateData()
                    }
                }

                override fun onError(modelRequest: Throwable?) {
                    // The error paths skip the isAdded check and rely on setText001 swallowing
                    // exceptions.
                    setText001()
                }

                override fun onException(modelRequest: BaseModel<*>?) {
                    setText001()
                }
            })
            // If the user confirms before this returns, the share text uses commName's current
            // value.
            IntegralModelImpl().loadCommodityInfo(commId, object : MVPModelCallbacks<CommodityInfoEntity> {
                override fun onSuccess(modelRequest: CommodityInfoEntity?) {
                    if (null != modelRequest) {
                        commName = modelRequest.name
                    }
                }

                override fun onError(modelRequest: Throwable?) {
                }

                override fun onException(modelRequest: BaseModel<*>?) {
                }
            })

            //确定事件
            BindingClickHelper.bindClick(tv_sure,sureClick)
            //取消事件
            BindingClickHelper.bindClick(tv_cancel,cancelClick)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Leaves shareChangeId and commId at their current values, -1 by default.
     */
    fun show(manager: FragmentManager) {
        this.manager = manager
        super.show(manager, null)
    }

    /**
     * Sets the ids before super.show, so they are in place when onActivityCreated reads commId.
     */
    fun show(manager: FragmentManager, shareChangeId: Int, commId: Int) {
        this.manager = manager
        this.shareChangeId = shareChangeId
        this.commId = commId
        super.show(manager, null)
    }

    fun show(manager: FragmentManager, shareChangeId: Int, commId: Int, callback: IntegralDialogCallback?) {
        this.manager = manager
        this.shareChangeId = shareChangeId
        this.commId = commId
        this.callback = callback
        super.show(manager, null)
    }

    /**
     * Labels shown under each platform icon in the share panel.
     */
    val WEIXIN = "微信好友"
    val WEIXINQUAN = "朋友圈"
    val WEIBO = "微博"
    val QQS = "QQ"


    companion object {

        /**
         * Always returns a new instance despite the nullable type. Its cancelable flags are
         * overwritten to false in onActivityCreated.
         */
        fun getInstance(): RedeemSuccessDialog? {
            val redeemSuccessDialog = RedeemSuccessDialog()
            redeemSuccessDialog.setCanceledBack(true)
            redeemSuccessDialog.setCanceledOnTouchOutside(true)
            redeemSuccessDialog.setGravity(Gravity.CENTER)
            return redeemSuccessDialog
        }
    }
}
