/*
 * Shows a static customer-contact page under a title bar with a back button, and uses no view
 * model or data loading.
 */
package com.evdanix.qbankapp.appqbank.ui.user

import com.jakewharton.rxbinding2.view.RxView
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import java.util.concurrent.TimeUnit

class AQbankContactWayActivity : AQbankBaseActivity() {
    private var titleBackView: ImageView? = null
    private var titleView: TextView? = null

    override fun getPresenter(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId3(): Int {
        return R.layout.activity_a_qbank_contact_way
    }

    override fun initData2(intent: Bundle?) {
    }

    override fun loadData() {
    }

    /**
     * Only the first back tap in each one-second window is handled, so a quick double tap finishes
     * once. This depends on initView having set titleBackView before it runs.
     */
    override fun initListener() {
        //单击返回按钮
            RxView.clicks(titleBackView!!).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                finishOnClick(this,it)
            }
    }

    override fun initView(view: View?) {
        titleBackView = findViewById(R.id.aqbank_title_iv_back)
        titleView = findViewById(R.id.aqbank_title_tv_title)
        if (titleView != null) {
            // The title text is set in code, not taken from the layout.
            titleView!!.text = "客服联系方式"
        }
    }

    /**
     * Ignores both arguments and just finishes this activity.
     */
    private fun finishOnClick(activity: AQbankContactWayActivity, o: Any) {
        finish()
    }

}
