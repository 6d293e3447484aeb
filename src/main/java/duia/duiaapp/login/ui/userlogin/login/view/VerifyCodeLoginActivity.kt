/*
 * Drives the second step of SMS-code login: it shows the masked phone number passed in the "phone"
 * extra, lets the user type the code, and sends phone and code to MsgLoginPresenter through the
 * MsgLoginView getters. One CountDownTimer locks the resend label for 60 seconds. It starts on
 * entry and again after each successful send, and the voice-code action checks that label's text
 * before it runs. Results come back through the view callbacks: success stores the user and closes
 * the screen, and account error -4 opens identity verification. EventBus events close the page
 * after a login elsewhere and fill in the code from an incoming SMS.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import mvp.MvpView
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.tencent.mars.xlog.Log

import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.SMSContent
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginNSendCodeDialog

import app.util.CommonUtils2
import app.login.MsgLoginPresenter
import androidx.core.content.ContextCompat
import manager.LoginManager
import event.LoginSuccessEvent
import app.view.MsgLoginView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements MsgLoginView so the presenter built in createPresenter can call back into this
 * screen.
 */
class VerifyCodeLoginActivity : MvpActivity<MsgLoginPresenter>(), MsgLoginView {
    /**
     * Holds the running timer; startCountDown replaces it and cancelCountDown stops it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Counts resend taps. It starts at 1, so the first tap on the resend label sends an SMS at
     * once and every later tap opens the SMS-or-voice dialog instead.
     */
    private var sendCount = 1
    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_verify_code_login
    }

    override fun createPresenter(view: MvpView?): MsgLoginPresenter {
        return MsgLoginPresenter(this)
    }

    override fun initDataBeforeView() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        findViewById<TextView?>(R.id.tv_verify_hint)?.setText(
            "短信验证码已发送" +
                    CommonUtils2.maskPhoneNumber(intent.getStringExtra("phone"))
        )
    }

    override fun initDataAfterView() {
        // Entering the page assumes a code was already sent, so the resend label starts locked for
        // 60 seconds.
        startCountDown(60)
    }

    override fun initListener() {
        findViewById<ViewGroup?>(R.id.cl_verify_code)?.setOnClickListener { onCodeLayoutClick(it) }
        findViewById<Button?>(R.id.btn_verity_login)?.setOnClickListener { onLoginClick(it) }
        findViewById<ImageView?>(R.id.iv_verify_clean)?.setOnClickListener { onCleanClick(it) }
        findViewById<AppCompatEditText>(R.id.et_verify_code)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (null != s) {
                        // Login becomes possible once at least six characters are typed; e.g.
                        // "12345" leaves the button disabled and "123456" enables it.
                        findViewById<AppCompatButton?>(R.id.btn_verity_login)?.isEnabled =
                            s.length>=6
                        // The clear icon shows only while the field has text.
                        findViewById<AppCompatImageView>(R.id.iv_verify_clean)
                            .visibility = if (s.length > 0) View.VISIBLE else View.GONE

                    }
                }
            })
        try {
            // The 200 ms delay gives the layout time before the field is focused and the keyboard
            // raised; any exception here is swallowed.
            findViewById<AppCompatEditText>(R.id.et_verify_code).postDelayed({
                showKeyboard()
            }, 200)
        }catch (e:Exception){

        }

        findViewById<ImageView?>(R.id.iv_verify_login_back)?.setOnClickListener { onBackClick(it) }
        findViewById<TextView?>(R.id.tv_verify_count_down)?.setOnClickListener { onCountDownClick(it) }
        findViewById<TextView?>(R.id.tv_get_phone_ver)?.setOnClickListener { onVoiceCodeClick(it) }
    }

    override fun findView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it no longer drives the label once the screen is destroyed.
        cancelCountDown()
    }

    private fun onCodeLayoutClick(view: View) {
        CommonUtils2.hideSoftInput(this)
    }

    private fun onLoginClick(view: View) {
        // Despite its name, sendVerifyCode submits the login rather than sending a code.
        sendVerifyCode()
    }

    /**
     * Stops with a toast when offline; otherwise asks the presenter to start the login.
     */
    private fun sendVerifyCode() {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork)
            )
            return
        }
        getPresenter().startLogin()
    }

    override fun getPhone(): String {
        // Falls back to an empty string when the intent or the extra is missing.
        return intent?.getStringExtra("phone") ?: ""
    }

    override fun getVerifyCode(): String {
        // Returns the raw field text; the six-character check only gates the button, not this
        // value.
        return findViewById<AppCompatEditText?>(R.id.et_verify_code)?.text.toString()
    }

    private fun onCleanClick(view: View) {
        findViewById<AppCompatEditText>(R.id.et_verify_code).setText("")
    }

    private fun showKeyboard() {
        val etPhone = findViewById<AppCompatEditText>(R.id.et_verify_code)
        etPhone.requestFocus()
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<AppCompatEditText>(R.id.et_verify_code), 0)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCountDownClick(view: View) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork)
            )
        } else {
            // The first resend (sendCount 1) sends an SMS directly (type 1). From then on
            // sendCount is 2 or more, and the dialog lets the user pick SMS (1) or voice (2). The
            // counter goes up before the request, so it counts taps, not successful sends.
            if (sendCount < 2) {
                sendCount++
                getPresenter().sendVerifyCode(1, 11)
            } else {
                sendCount++
                LoginNSendCodeDialog.getInstance().loginDialogOnClick(object :
                    LoginNSendCodeDialog.loginDialogClick {
                    override fun msgSend() {
                        getPresenter().sendVerifyCode(1, 11)
                    }

                    override fun voiceSend() {
                        getPresenter().sendVerifyCode(2, 11)
                    }

                }).show(supportFragmentManager, "forgetpwd")
            }
        }
    }

    private fun onVoiceCodeClick(view: View) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork)
            )
            return
        }
        // While counting, the label reads like "重新获取59s" (7 characters); after the timer ends it
        // is "重新获取" (4). A length over 4 therefore means the countdown is still running, and the
        // voice code is refused.
        val countDown = findViewById<TextView>(R.id.tv_verify_count_down).text
        if (countDown.length > 4) {
            ToastUtils.showCenter("请在验证码倒计时结束后获取")
        } else {
            getPresenter().sendVerifyCode(2, 11)
        }

    }

    /**
     * type:
     * 1是短信，2是语音
     * */
    override fun onSendCodeSuccess(type: Int, msgSend: Int) {
        if (type == 1) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode)
            )
        } else if (type == 2) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode)
            )
        }
        // Any successful send, SMS or voice, restarts the 60-second lock.
        startCountDown(60)
    }

    private fun startCountDown(countDownSeconds: Int) {
        // Cancelling first keeps at most one timer updating the label.
        cancelCountDown()
        // E.g. 60 seconds becomes 60000 ms, ticking every 1000 ms.
        val millisInFuture = countDownSeconds * 1000L
        countDownTimer = object : CountDownTimer(millisInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down).also {
                    it.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_888A8B))
                    // Shows the whole seconds left, truncated by integer division, and keeps the
                    // label unclickable during the count.
                    it.text = "重新获取${millisUntilFinished / 1000}s"
                    it.isClickable = false
                }
            }

            override fun onFinish() {
                findViewById<AppCompatTextView>(R.id.tv_verify_count_down).also {
                    // Restores the plain label, the accent colour and clickability so the user can
                    // request a new code.
                    it.text = "重新获取"
                    it.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_00c693))
                    it.isClickable = true
                }
            }
        }.also { it.start() }
    }

    private fun cancelCountDown() {
        // Calls onFinish by hand because CountDownTimer.cancel does not run it. This resets the
        // label to its clickable state whenever the timer is stopped early.
        countDownTimer?.also {
            it.cancel()
            it.onFinish()
        }
    }

    override fun onLoginSuccess(userInfoEntity: UserInfoEntity?) {
        try {
            // The mobile field arrives Base64-encoded and is decoded to UTF-8 before the user is
            // saved. Any decoding failure lands in the catch, shows the failure toast and keeps
            // the page open.
            val second = Base64.decode(userInfoEntity?.mobile.toString(), Base64.NO_WRAP)
            val firstResult = String(second, Charsets.UTF_8)
            userInfoEntity?.mobile = firstResult
            ToastUtils.showCenter("登录成功")
            LoginManager.getInstance().saveUserInfo(this, userInfoEntity)
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
            EventBusHelper.register(LoginSuccessEvent())
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showCenter("登录失败")
        }

    }

    override fun onAccountError(code: Int, uinfo: UserInfoEntity?) {
        // Only code -4 is handled here. It opens identity verification with the phone from the
        // returned entity, with all spaces removed; other codes do nothing.
        if (code == -4) {
            startActivity(
                Intent(
                    this,
                    LoginIdentityVerifyActivity::class.java
                ).putExtra("phone", uinfo?.mobile?.trim()?.replace(" ".toRegex(), ""))
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(loginSuccessEvent: LoginSuccessEvent?) {
        Log.e("登录", "登录成功之后关闭验证码登录页面")
        finish()
    }

    /** The code of an incoming SMS (SMSBroadcastReceiver) fills the code field. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsCode(smsContent: SMSContent) {
        // A null or empty code is ignored, so such an event leaves whatever the user typed in
        // place.
        if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
            findViewById<AppCompatEditText>(R.id.et_verify_code).setText(smsContent.dynamicCode)
        }
    }
}
