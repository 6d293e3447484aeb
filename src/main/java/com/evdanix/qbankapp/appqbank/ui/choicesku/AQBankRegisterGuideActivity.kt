/*
 * Shows a full-screen guide image and offers three ways out, each of which opens
 * AQbankMainActivity and then closes this screen. goLogin and goRegister both store true under
 * AQBANK_SP_IS_GUIDE_LOGIN and pass an intent_key_target extra naming the requested screen.
 * finish(View) opens the main screen with neither the flag nor the extra.
 */
package com.evdanix.qbankapp.appqbank.ui.choicesku

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity

class AQBankRegisterGuideActivity : AQbankBaseActivity() {
    override fun isFitsSystemWindows() = false
    override fun initListener() {

    }

    override fun initView(view: View?) {
        Glide.with(this).load(R.drawable.aqbank_register_guide_bg)
            .into(findViewById<ImageView>(R.id.iv_register_guide_bg))
    }

    /**
     * Overloads Activity.finish() with a View parameter; the inner finish() call takes no
     * argument, so it resolves to the Activity method and does not recurse.
     */
    fun finish(v: View) {
        startActivity(Intent(this, AQbankMainActivity::class.java))
        finish()
    }

    override fun getPresenter(): QbankBaseViewModel? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.aqbank_activity_register_guide
    }

    override fun initData(extras: Bundle?) {
       ScreenUtils.setPortrait(this)
    }

    override fun loadData() {

    }

    fun goLogin(v: View) {
        SPUtils.getInstance("aqbank_sp_setting").put("AQBANK_SP_IS_GUIDE_LOGIN", true)
        val intent=Intent(this, AQbankMainActivity::class.java)
        // The only difference from goRegister is this target value.
        intent.putExtra("intent_key_target","intent_login")
        startActivity(intent)
        finish()
    }

    fun goRegister(v: View) {
        SPUtils.getInstance("aqbank_sp_setting").put("AQBANK_SP_IS_GUIDE_LOGIN", true)
        val intent=Intent(this, AQbankMainActivity::class.java)
        intent.putExtra("intent_key_target","intent_register")
        startActivity(intent)
        finish()
    }
}
