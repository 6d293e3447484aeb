/*
 * Keeps the Next button enabled only while the typed number, with spaces removed, has at least 11
 * characters. On click it checks the network and the number format, then asks the presenter to
 * send a type-1 code; the presenter reads the number through the phone property of this view. When
 * the presenter reports the code as sent, the screen starts a 60-second countdown and stores the
 * number and the countdown in preferences. It then opens the next step with the number and
 * finishes itself. Errors and generic clicks do nothing here.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.util.CommonUtils2
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ToastUtils
import duia.duiaapp.login.R
import duia.duiaapp.login.core.util.CountDownTimerUtil
import forgetpwd.LoginForgetPasswordPresenter
import forgetpwd.LoginForgetPasswordView
import mvp.MvpView

/**
 * First step of resetting a forgotten password: the user enters the account's phone number and a
 * code is sent to it; the next step (LoginForgetPasswordDoneActivity) takes the code and the new
 * password.
 */
class LoginForgetPasswordActivity : MvpActivity<LoginForgetPasswordPresenter>(), LoginForgetPasswordView {

    /**
     * Read fresh from the field on every access, with all whitespace removed. For example, "138
     * 0013 8000" becomes "13800138000".
     */
    override val phone: String
        get() = findViewById<EditText>(R.id.et_forget_pwd_phone)?.text.toString().replace("\\s".toRegex(), "")

    override fun createPresenter(mvpView: MvpView?): LoginForgetPasswordPresenter {
        return LoginForgetPasswordPresenter(this)
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_forget_password
    }

    override fun initDataBeforeView() {
    }

    override fun findView(view: View?, bundle: Bundle?) {
    }

    override fun initView(view: View?, bundle: Bundle?) {
        // Starts disabled; only the text watcher turns it on.
        findViewById<Button>(R.id.btn_forget_pwd_next)?.isEnabled = false
    }

    override fun initDataAfterView() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_forget_pwd_back)?.setOnClickListener { finish() }
        findViewById<EditText>(R.id.et_forget_pwd_phone)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // This checks length only. Ten characters keep the button off, and eleven or more
                // turn it on. The number's format is checked later, on click.
                findViewById<Button>(R.id.btn_forget_pwd_next)?.isEnabled = phone.length >= 11
            }
        })
        findViewById<Button>(R.id.btn_forget_pwd_next)?.setOnClickListener { onNextClick() }
    }

    private fun onNextClick() {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork))
            return
        }
        if (!CommonUtils2.isPhoneNumber(phone)) {
            ToastUtils.showCenter("请输入正确的手机号")
            return
        }
        CommonUtils2.hideSoftInput(this)
        // 1 is the code type passed to the presenter. The presenter gets the number back through
        // the phone property.
        getPresenter().sendVerifyCode(1)
    }

    /**
     * Uses the phone the presenter passes back, not the current text of the field.
     */
    override fun onVerifyCodeSent(phone: String?, codeType: Int) {
        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode))
        // The countdown and the stored down time are both set to 60 seconds.
        CountDownTimerUtil.Start(60)
        AppPrefs.setLoginLoginPhone(phone)
        AppPrefs.setLoginDownTime(60)
        startActivity(Intent(this, LoginForgetPasswordDoneActivity::class.java).putExtra("phone", phone))
        // Finishing here means back from the next step does not return to this screen.
        finish()
    }

    override fun onError() {
    }

    override fun onClick(v: View?) {
    }
}
