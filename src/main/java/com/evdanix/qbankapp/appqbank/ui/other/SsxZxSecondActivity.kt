/*
 * Shows a full-screen guide page with two tappable views. Skip only closes the page, while the
 * dialog area first starts the guide config request and then closes it. Views are looked up in
 * findView, and throttled clicks from both are sent to onClick.
 */
package com.evdanix.qbankapp.appqbank.ui.other

import android.os.Bundle
import android.view.View
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper

class SsxZxSecondActivity : DActivity() {

    var fl_dialog : View ?=null
    var tv_skip : View ?=null

    override fun findView(view: View?, savedInstanceState: Bundle?) {
        fl_dialog = FBIA(R.id.fl_dialog)
        tv_skip = FBIA(R.id.tv_skip)
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_ssx_zx_second
    }

    override fun initDataAfterView() {
    }

    override fun initDataBeforeView() {
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Keeps the status bar transparent and does not fit content to system windows, so the
        // layout draws beneath the bar.
        mImmersionBar.transparentStatusBar().fitsSystemWindows(false)
            .fullScreen(false).init();
    }

    override fun initListener() {
        // Null-checked binding: if the layout lacks an id, that view is left without a click
        // handler.
        fl_dialog?.let {
            BindingClickHelper.throttleClick(it, this)
        }
        tv_skip?.let {
            BindingClickHelper.throttleClick(it, this)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_skip -> {
                finish()
            }
            R.id.fl_dialog -> {
                // The request gets this activity and is started before finish is called.
                GuideMiniProgramHelper.requestGuideConfig(this)
                finish()
            }
            else -> {
            }
        }
    }

}
