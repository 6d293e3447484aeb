package com.evdanix.qbankapp.appqbank.ui.user

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.utils.StudyWarnUtils

/**
 * Message settings (settings page, "push" row): the daily study reminder on or off
 * ("aqbank_sp_study_warn", on by default) and its time ("aqbank_sp_study_warn_time", 17:00 by
 * default); a change schedules the reminder again.
 */
class AQbankMsgSettingActivity : AQbankBaseActivity() {

    override fun getPresenter(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId3(): Int {
        return R.layout.aqbank_activity_msg_setting
    }

    override fun initData2(intent: Bundle?) {
    }

    override fun loadData() {
    }

    override fun initView(view: View?) {
        findViewById<TextView>(R.id.aqbank_title_tv_title).text = "消息设置"
        findViewById<CheckBox>(R.id.cb_study_warn).isChecked =
            SPUtils.getInstance("aqbank_sp_setting").getBoolean("aqbank_sp_study_warn", true)
        findViewById<TextView>(R.id.tv_study_warn_time).text =
            SPUtils.getInstance("aqbank_sp_setting").getString("aqbank_sp_study_warn_time", "17:00")
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.aqbank_title_iv_back).setOnClickListener { finish() }
        findViewById<CheckBox>(R.id.cb_study_warn).setOnCheckedChangeListener { _, isChecked ->
            SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_study_warn", isChecked)
            StudyWarnUtils.scheduleDailyWarn()
        }
    }
}
