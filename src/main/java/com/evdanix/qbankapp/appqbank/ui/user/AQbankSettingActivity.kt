/*
 * Backs a settings screen built from clickable rows, each wired in initListener through a click
 * stream throttled to one second. The displayed cache size is measured, and the cache deleted, on
 * the RxJava io scheduler, with label updates posted back to the main thread. Login state decides
 * whether the account-cancel and logout rows show: loadData sets them both ways, while onResume
 * only reveals them. The personalization checkbox is stored in the "qbank-setting" preferences and
 * triggers a home-page state event whenever it changes.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SPUtils
import com.evdanix.onlineconfig.api.CacheCleaner
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.ui.other.H5WebViewActivity
import com.evdanix.qbankapp.appqbank.utils.ConfigHelper
import com.evdanix.qbankapp.appqbank.utils.LoginOutDialog
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.helper.WxBindHelper
import duia.duiaapp.login.ui.logout.LogoutActivity

import app.util.AppStorage
import app.util.CommonUtils2
import config.AppConfig
import ui.dialog.CommonDialog

import common.CourseHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.jakewharton.rxbinding2.view.RxView
import manager.LoginManager
import com.yanzhenjie.permission.AndPermission

import io.reactivex.Observable

import java.io.File
import java.util.concurrent.TimeUnit

class AQbankSettingActivity : AQbankBaseActivity() {

    /**
     * Deferred until the first getWxBindHelper call, from onResume or a click, so the findViewById
     * lookup runs once the activity has a view hierarchy rather than during construction.
     */
    private val wxBindHelperLazy = lazy {
        WxBindHelper(supportFragmentManager, findViewById<TextView>(R.id.aqbank_setting_tv_binding_state))
    }

    private fun getWxBindHelper(): WxBindHelper {
        return wxBindHelperLazy.value
    }

    private fun showClearCacheDialog() {
        // Both strings count as having no cache; refreshCacheSize writes "0.0KB" when the measured
        // size is empty, so a cleared cache stops here with a toast and no dialog.
        if(findViewById<TextView>(R.id.aqbank_setting_tv_cache_size).text.toString() == "0.0KB"
                || findViewById<TextView>(R.id.aqbank_setting_tv_cache_size).text.toString() == "0.0B"){
            ToastUtils.showCenter("暂无缓存可清除")
            return
        }
        CommonDialog(this).withTitle("确定要清除缓存吗？")
                .withContent("本操作仅清除系统临时缓存，手动离线的文件请到对应路径下删除。")
                .withButtonStyle(2)
                .withLeftText("取消")
                .withCancelable(true)
                .withRightText("确认")
                .withListener(object : CommonDialog.CommonDialogListener {
                    // Nothing happens here; the clearing is wired to onCancel below.
                    override fun onConfirm() {

                    }

                    // The SDK cache is cleared synchronously first, then the app cacheDir deletion
                    // starts asynchronously and refreshes the label when it finishes.
                    override fun onCancel() {
                        //删除sdk内的数据
                        CacheCleaner.clearCache()
                        //删除app内的缓存
                        deleteCacheFiles(cacheDir)
                    }
                }).show()
    }

    /**
     * 清除缓存
     */
    private fun deleteCacheFiles(cacheDir: File) {
        // AppStorage.deleteDirectory runs inside fromCallable, so subscribeOn moves the deletion
        // itself onto the io scheduler.
        Observable.fromCallable { AppStorage.deleteDirectory(cacheDir) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The size is re-measured rather than assumed to be zero, so the label shows
                    // whatever deletion left behind.
                    refreshCacheSize(cacheDir)
                }
    }

    /**
     * Called from loadData and after each deletion; an empty result sets the "0.0KB" sentinel that
     * showClearCacheDialog checks and shows the success toast, while any other result is shown as
     * returned.
     */
    private fun refreshCacheSize(cacheDir: File) {
        // getFormattedSize is likewise evaluated inside fromCallable on the io scheduler; only the
        // UI update is marshalled back to the main thread.
        Observable.fromCallable { AppStorage.getFormattedSize(cacheDir) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { size ->
                    if (TextUtils.isEmpty(size)) {
                        findViewById<TextView>(R.id.aqbank_setting_tv_cache_size).text = "0.0KB"
                        ToastUtils.showCenter("清除缓存成功")
                    } else {
                        findViewById<TextView>(R.id.aqbank_setting_tv_cache_size).text = size
                    }
                }
    }

    /**
     * The left button only dismisses; the right button needs a network connection, returning with
     * a toast when offline and not calling logout.
     */
    private fun showLogoutDialog() {
        val dialog = LoginOutDialog.getInstance(true, true, Gravity.CENTER)
        dialog.setTitleText("确定要退出吗")
                .setLeftText("为了考试，再多学一会").setLeftClickListener {
                    dialog.dismiss()
                }.setRightClickListener {
                    if (!CommonUtils2.isNetworkAvailable()) {
                        ToastUtils.showCenter("世界上最遥远的距离就是没有网,检查设置!")
                        return@setRightClickListener
                    }
                    // The route helper, toast and finish run only inside the logout callback, so
                    // if the callback never fires the screen stays open.
                    LoginManager.getInstance().logout {
                        LoginRouteHelper.onLogoutSuccess(context)
                        ToastUtils.showCenter("退出成功")
                        finish()
                    }
                }.show(this.supportFragmentManager, null)
    }

    /**
     * Layout inflated for this screen; no view model is used.
     */
    override fun getLayoutId3(): Int {
        return R.layout.aqbank_activity_setting
    }


    override fun getPresenter(): QbankBaseViewModel? {
        return null
    }

    /**
     * Only the title is set here; rows get their listeners in initListener and their state in
     * loadData and onResume.
     */
    override fun initView(rootView: View?) {
        findViewById<TextView>(R.id.aqbank_title_tv_title).text = "设置"
    }

    /**
     * throttleFirst lets the first click of each one-second window through and drops the rest:
     * taps at 0 s, 0.4 s and 1.2 s fire at 0 s and 1.2 s.
     */
    override fun initListener() {
        RxView.clicks(findViewById<ImageView>(R.id.aqbank_title_iv_back))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe { finish() }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_wechat_binding)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Signed-in users query the bind status with true; others go to login with the
                    // course id converted to Int and the two source tags.
                    if (LoginRouteHelper.isLogin()) {
                        getWxBindHelper().wechatBindStatus(true)
                    } else {
                        LoginRouteHelper.toLogin(context, CourseHelper.getCourseId(context).toInt(), "my_index", "r_wdzcwz_myregister")
                    }
                }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_push)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { startActivity(Intent(this, AQbankMsgSettingActivity::class.java)) }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_offline_setting)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(this, AQbankOfflineSettingActivity::class.java))
        }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_clear_cache)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            showClearCacheDialog()
        }
        // Passes the current user id and mobile number; the row is visible only when loadData or
        // onResume saw a logged-in user.
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_cancel)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    startActivity(Intent(this, LogoutActivity::class.java)
                            .putExtra("userId", LoginUserInfoHelper.getInstance().userId)
                            .putExtra("myphone", LoginUserInfoHelper.getInstance().userInfo.mobile))
                }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_zan)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    try {
                        // Opens the store page for this package; if no app handles the market
                        // scheme, the exception is caught and only its stack trace is printed.
                        val uri = Uri.parse("market://details?id=${packageName}")
                        val intent = Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_submit_log)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The xlog appender is closed before submitting so buffered log lines reach
                    // the file; the success toast is shown before submitLog runs, whatever its
                    // outcome.
                    Log.appenderClose()
                    ToastUtils.showCenter("提交成功")
                    ConfigHelper.getInstance().submitLog(context)
                }
        /**
         * 提交权限
         */
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_submit_permission)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Opens the app's permission settings page through AndPermission with request
                    // code 1.
                    AndPermission.with(this)
                            .runtime()
                            .setting()
                            .start(1)
                }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_contact_way)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    startActivity(Intent(this, AQbankContactWayActivity::class.java))
                }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_about_us)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            val aboutUsUrl = "aboutLicense"
            val lastStr = "/"
            // "release" and "rdtest" select their own hosts and any other value falls back to the
            // test host; each URL ends in "/aboutLicense".
            val url = when (AppConfig.getApiEnv()) {
                "release" -> {
                    "https://muc.learning.example$lastStr$aboutUsUrl"
                }
                "rdtest" -> {
                    "https://muc.rd.learning.example$lastStr$aboutUsUrl"
                }
                else -> {
                    "https://muc.test.learning.example$lastStr$aboutUsUrl"
                }
            }
            Log.e("about_us_url", url)
            // This assigns the activity's own intent property rather than a local variable before
            // starting the web view.
            intent = Intent(this, H5WebViewActivity::class.java)
            intent.putExtra("url", url)
            startActivity(intent)
        }
        RxView.clicks(findViewById<TextView>(R.id.aqbank_setting_tv_logout)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    showLogoutDialog()
                }
        RxView.clicks(findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_individuation)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Clicking the row forwards to the checkbox, toggling it so the change
                    // listener below runs.
                    findViewById<CheckBox>(R.id.aqbank_setting_cb_individuation).performClick()
                }
        // Once registered, this also fires for programmatic changes that alter the state, such as
        // loadData setting isChecked, so each real change is saved and broadcast as event code 1.
        findViewById<CheckBox>(R.id.aqbank_setting_cb_individuation).setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.getInstance("qbank-setting").put("qbank_is_show_individuation", isChecked)
            val vo = QbankHomePageStateChangeEventVo(1)
            QbankTransferHelper.getInstance().notifyHomePageStateChange(vo)
        }
    }

    override fun initData2(bundle: Bundle?) {

    }

    /**
     * Bind status is re-queried with false on every resume; the logged-in rows are only made
     * visible here, never hidden, so hiding relies on loadData.
     */
    override fun onResume() {
        super.onResume()
        getWxBindHelper().wechatBindStatus(false)
        if (LoginRouteHelper.isLogin()) {
            findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.aqbank_setting_tv_logout).visibility = View.VISIBLE
        }
    }

    /**
     * Sets the logged-in rows both ways, starts the async cache measurement, and restores the
     * checkbox from preferences, defaulting to checked when no value is stored.
     */
    override fun loadData() {
        if (LoginRouteHelper.isLogin()) {
            findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.aqbank_setting_tv_logout).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.aqbank_setting_tv_logout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.aqbank_setting_cl_cancel).visibility = View.GONE
        }
        refreshCacheSize(cacheDir)
        findViewById<CheckBox>(R.id.aqbank_setting_cb_individuation).isChecked =
            SPUtils.getInstance("qbank-setting").getBoolean("qbank_is_show_individuation", true)
    }
}
