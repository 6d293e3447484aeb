/*
 * Screen where the user confirms a device change by entering an SMS or voice verification code for
 * the phone number passed in the intent's "phone" extra, then logs in. Button clicks go to
 * VerifyCodeLoginPresenter, which reads the phone and code back through getPhone and getVerifyCode
 * and reports results through the VerifyCodeLoginView callbacks. A single CountDownTimer field,
 * started when the screen loads and restarted after each successful send, drives the resend label.
 * Voice codes are refused while that label still shows remaining seconds.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ToastUtils

import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.SMSContent
import duia.duiaapp.login.core.model.UserInfoEntity

import app.util.CommonUtils2
import app.login.VerifyCodeLoginPresenter
import manager.LoginManager
import event.LoginSuccessEvent
import mvp.MvpView
import androidx.core.content.ContextCompat
import app.view.VerifyCodeLoginView

import kotlinx.android.synthetic.main.activity_device_verify.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceVerifyActivity : MvpActivity<VerifyCodeLoginPresenter>(), VerifyCodeLoginView {
    private var countDownTimer: CountDownTimer? = null
    override fun initListener() {
        cl_decive_verify?.setOnClickListener { view -> onRootClick(view) }
        tv_verify_count_down.setOnClickListener { view -> onGetCodeClick(view) }
        iv_device_verify_back?.setOnClickListener { view -> onBackClick(view) }
        // The phone is masked before display, so the full number is never shown in the hint.
        tv_verify_hint?.text = "短信验证码已发送${CommonUtils2.maskPhoneNumber(intent?.getStringExtra("phone"))}"
        btn_verity_login?.setOnClickListener { view -> onLoginClick(view) }
        iv_verify_clean.setOnClickListener { view -> onClearCodeClick(view) }
        et_verify_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Login stays disabled until at least 6 characters are entered; the clear icon is
                // shown for any non-empty input.
                editable?.let {  btn_verity_login?.isEnabled = it.length >= 6
                    iv_verify_clean.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tv_get_phone_ver.setOnClickListener { view -> onGetVoiceCodeClick(view) }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        btn_verity_login.text = "确定"
    }

    override fun findView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onClick(view: View?) {
    }

    override fun getCreateViewLayoutId(): Int = R.layout.activity_device_verify

    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
        startCountDown(60)
    }

    /**
     * Falls back to an empty string when the extra is missing, so the presenter never receives
     * null.
     */
    override fun getPhone(): String = intent?.getStringExtra("phone") ?: ""

    private fun startCountDown(downTime: Int) {
        cancelCountDown()
        // Seconds are turned into milliseconds with a one-second tick, so 60 gives 60000 ms, and a
        // tick at 59999 ms left shows "重新获取59s" because of integer division.
        countDownTimer = object : CountDownTimer((downTime * 1000).toLong(), 1000) {
            override fun onFinish() {
                tv_verify_count_down.text = "重新获取"
                tv_verify_count_down.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_00c693))
                tv_verify_count_down.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_verify_count_down.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_888A8B))
                tv_verify_count_down.text = "重新获取${millisUntilFinished / 1000}s"
                tv_verify_count_down.isClickable = false
            }
        }
        countDownTimer?.start()
    }

    override fun getVerifyCode(): String = et_verify_code.text.toString()
    private fun onRootClick(view: View) {
        CommonUtils2.hideSoftInput(this)
    }

    private fun onGetCodeClick(view: View) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork))
            return
        }
        // Mode 1 asks for an SMS code; the same mode comes back in onSendCodeSuccess to pick the
        // toast.
        presenter.sendIdentityCode(1)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onLoginClick(view: View) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork))
            return
        }
        presenter.changeDeviceLogin()
    }

    private fun onClearCodeClick(view: View) {
        et_verify_code.setText("")
    }

    private fun onGetVoiceCodeClick(view: View) {
        // The idle label "重新获取" is exactly 4 characters, and any running label such as "重新获取30s"
        // is longer, so this blocks voice codes until the countdown ends.
        if (tv_verify_count_down.text.length > 4){
            ToastUtils.showCenter("请在验证码倒计时结束后获取")
            return
        }
        presenter.sendIdentityCode(2)
    }

    /**
     * Any running timer is stopped and onFinish is run by hand, so the label is set back to its
     * clickable state before a new timer starts.
     */
    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer?.onFinish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(event: LoginSuccessEvent?) {
        if (!isFinishing){
            finish()
        }
    }

    override fun onLoginFailed() {
        ToastUtils.showCenter("登录失败")
    }

    override fun createPresenter(v: MvpView?): VerifyCodeLoginPresenter {
        return VerifyCodeLoginPresenter(this)
    }

    override fun onSendCodeFailed() {
    }

    override fun onSendCodeSuccess(requestModel: Int) {
        when(requestModel){
            1 -> ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode))
        }
        // The phone and a 60-second wait are saved to AppPrefs before this screen starts its own
        // 60-second countdown.
        AppPrefs.setLoginLoginPhone(getPhone())
        AppPrefs.setLoginDownTime(60)
        startCountDown(60)
    }

    override fun onLoginSuccess(entity: UserInfoEntity?) {
        CommonUtils2.hideSoftInput(this)
        // LoginManager receives the logged-in entity before the screen closes.
        LoginManager.getInstance().onLoginSuccess(this, entity)
        UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
        finish()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks no longer tick after the activity is destroyed.
        cancelCountDown()
    }

    /** The code of an incoming SMS (SMSBroadcastReceiver) fills the code field. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsCode(smsContent: SMSContent) {
        // Empty codes are skipped, so a message without a code does not wipe what the user typed.
        if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
            et_verify_code.setText(smsContent.dynamicCode)
        }
    }
}
