/*
 * Settings screen with two offline-cache switches, one for automatic caching and one for caching
 * on 2G/3G/4G networks. Each checkbox starts from its stored AppPrefs flag. Every checked change
 * writes the pref and then pushes the same value to VideoTransferHelper and OfflineFrameHelper, so
 * the three stay in step. Tapping either row forwards to its checkbox, so row taps and box taps
 * share one path.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.module_frame.offline.OfflineFrameHelper
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.videotransfer.VideoTransferHelper

class AQbankOfflineSettingActivity : AQbankBaseActivity() {

    //返回点击事件
    private fun onBackClick(v: View) {
        finish()
    }

    override fun getPresenter(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId3(): Int {
        return R.layout.aqbank_layout_offline_setting
    }

    override fun initData2(intent: Bundle?) {
    }

    override fun loadData() {
    }

    override fun initListener() {
        (findViewById<View>(R.id.aqbank_title_iv_back) as ImageView).setOnClickListener { view ->
            onBackClick(
                view
            )
        }
        (findViewById<View>(R.id.cb_app_cache) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            onAppCacheCheckedChange(
                buttonView,
                isChecked
            )
        }
        (findViewById<View>(R.id.cb_234g_cache) as CheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
            on234gCacheCheckedChange(
                buttonView,
                isChecked
            )
        }
        (findViewById<View>(R.id.rl_appcache) as RelativeLayout).setOnClickListener { view ->
            onAppCacheRowClick(
                view
            )
        }
        (findViewById<View>(R.id.rl_234g) as RelativeLayout).setOnClickListener { view ->
            on234gRowClick(
                view
            )
        }
    }

    override fun initView(view: View?) {
        (findViewById<View>(R.id.aqbank_title_tv_title) as TextView).setText(R.string.aqbank_title_offline_cache)
        (findViewById<View>(R.id.cb_app_cache) as CheckBox).setChecked(AppPrefs.isLoginIsOpenAppAutoCache())
        (findViewById<View>(R.id.cb_234g_cache) as CheckBox).setChecked(AppPrefs.isLoginIsOpen234GCache())


    }

    /**
     * Runs on every checked change, whether it comes from the box itself or from its row.
     */
    private fun onAppCacheCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        applyAppCache(isChecked)
    }

    private fun on234gCacheCheckedChange(buttonView: CompoundButton, isChecked: Boolean) {
        apply234gCache(isChecked)
    }

    private fun onAppCacheRowClick(v: View) {
        (findViewById<View>(R.id.cb_app_cache) as CheckBox).performClick()
    }

    private fun on234gRowClick(v: View) {
        (findViewById<View>(R.id.cb_234g_cache) as CheckBox).performClick()
    }

    /**
     * 自动缓存
     */
    private fun applyAppCache(isChecked: Boolean) {
        // The pref is written first, then the video module and the offline frame module get the
        // same flag.
        AppPrefs.setLoginIsOpenAppAutoCache(isChecked)
        VideoTransferHelper.getInstance().setAllowCacheAuto(isChecked)
        OfflineFrameHelper.changeAllowDownAuto(isChecked)
    }

    /**
     * 4g缓存
     */
    private fun apply234gCache(isChecked: Boolean) {
        // Same order as automatic caching: persist the flag, then update the video and offline
        // frame modules for mobile networks.
        AppPrefs.setLoginIsOpen234GCache(isChecked)
        VideoTransferHelper.getInstance().setAllow234GCache(isChecked)
        OfflineFrameHelper.changeAllow234GDown(isChecked)
    }

}
