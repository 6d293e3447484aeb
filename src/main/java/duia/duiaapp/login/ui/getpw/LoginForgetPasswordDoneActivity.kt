/*
 * Second step of a password reset: it shows the masked phone number from the "phone" intent extra,
 * takes an SMS code and a new password, and sends both through LoginForgetPasswordPresenter. A
 * 60-second resend countdown starts once the views are ready and restarts whenever the presenter
 * reports a new code through onVerifyCodeSent. Two text watchers keep the submit button and the
 * clear/show icons in step with the fields. countDownTimer is shared by startCountDown,
 * cancelCountDown and onDestroy. An SMSContent posted on EventBus fills the code field.
 */
package duia.duiaapp.login.ui.getpw

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ToastUtils

import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.SMSContent
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginNSendCodeDialog

import app.util.CommonUtils2

import forgetpwd.LoginForgetPasswordPresenter
import forgetpwd.RetrieveSuccessEvent
import forgetpwd.LoginForgetPasswordView

import mvp.MvpView

import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginForgetPasswordDoneActivity : MvpActivity<LoginForgetPasswordPresenter>(), LoginForgetPasswordView {

    /**
     * The running resend timer, or null before the first start; startCountDown replaces it and
     * cancelCountDown stops it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Counts resend taps starting at 1: the first tap (1 < 2) sends an SMS directly and sets it to
     * 2, and every later tap opens the SMS-or-voice dialog.
     */
    private var sendCount = 1

    override fun createPresenter(mvpView: MvpView?): LoginForgetPasswordPresenter {
        return LoginForgetPasswordPresenter(this)
    }

    override fun findView(view: View?, bundle: Bundle?) {
        findViewById<TextView>(R.id.tv_forget_pwd_hint)?.text = "短信验证码已发送" + CommonUtils2.maskPhoneNumber(this.intent.getStringExtra("phone"))
    }

    /**
     * Falls back to an empty string when the activity has no intent or no "phone" extra, so the
     * presenter never receives null.
     */
    override val phone: String get() {
        return this.intent?.getStringExtra("phone") ?: ""
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_forget_password_done
    }

    override fun initDataAfterView() {
        // The first code was already sent before this screen opened, so the countdown starts at
        // once instead of waiting for a tap.
        startCountDown(60)
    }

    override fun initDataBeforeView() {
    }

    override fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_forget_pwd_done)?.setOnClickListener{ onHideKeyboardClick(it)}
        findViewById<ImageView>(R.id.iv_forget_pwd_done_back)?.setOnClickListener { onBackClick(it) }
        findViewById<Button>(R.id.btn_update_pwd_Done)?.setOnClickListener{ onSubmitClick(it)}
        findViewById<ImageView>(R.id.iv_update_pwd_clean).setOnClickListener{onClearVerifyCodeClick(it)}
        findViewById<ImageView>(R.id.iv_update_new_pwd_clean).setOnClickListener{onClearNewPasswordClick(it)}
        findViewById<ImageView>(R.id.iv_update_new_pwd_show).setOnClickListener{onTogglePasswordVisibilityClick(it)}
        findViewById<EditText>(R.id.et_update_pwd_ver).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    findViewById<ImageView>(R.id.iv_update_pwd_clean).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                    // Submit needs at least 6 code characters and a non-empty new password, e.g.
                    // code "12345" leaves it disabled whatever the password is; the other watcher
                    // applies the same rule from the password side.
                    findViewById<Button>(R.id.btn_update_pwd_Done).isEnabled = it.length >= 6 && findViewById<EditText>(R.id.et_update_new_pwd).text?.length!! >= 1
                }
            }

        })
        try {
            // The keyboard request is posted 200 ms later so that it runs after initListener
            // returns and the screen is laid out.
            findViewById<EditText>(R.id.et_update_pwd_ver).postDelayed({ showVerifyCodeKeyboard() }, 200)
        } catch (e: Exception) {
        }
        findViewById<EditText>(R.id.et_update_new_pwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    findViewById<ImageView>(R.id.iv_update_new_pwd_clean).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                    findViewById<ImageView>(R.id.iv_update_new_pwd_show).visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                    // The same enable rule as the code watcher, checked from this side so that
                    // typing in either field updates the button.
                    findViewById<Button>(R.id.btn_update_pwd_Done).isEnabled = it.length > 0 && findViewById<EditText>(R.id.et_update_pwd_ver).text?.length!! >= 6
                }
            }

        })
        findViewById<TextView>(R.id.tv_update_pwd_count_down).setOnClickListener{ onResendCodeClick(it)}
    }

    override fun initView(view: View?, bundle: Bundle?) {
    }

    override fun onClick(view: View?) {
    }

    /**
     * mDownTime chooses the toast: 1 for SMS, 2 for voice, any other value shows none. In every
     * case the phone and a 60-second countdown are saved and the local timer restarts.
     */
    override fun onVerifyCodeSent(phone: String?, mDownTime: Int) {
        when (mDownTime) {
            1 -> ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode));
            2 -> ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode));
        }
        CountDownTimerUtil.Start(60)
        AppPrefs.setLoginLoginPhone(phone)
        AppPrefs.setLoginDownTime(60)
        startCountDown(60)
    }

    /**
     * Any earlier timer is cancelled first, so repeated resends never leave two timers writing to
     * the same label.
     */
    private fun startCountDown(downTime: Int) {
        cancelCountDown();
        // Runs for downTime seconds with one tick per second, e.g. 60 gives 60000 ms in total.
        val timerTask = object : CountDownTimer((downTime * 1000).toLong(), 1000) {
            override fun onTick(p0: Long) {
                findViewById<TextView>(R.id.tv_update_pwd_count_down).setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_888A8B));
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 59999
                // ms shows 59, and the label stays unclickable while counting.
                findViewById<TextView>(R.id.tv_update_pwd_count_down).text = "重新获取" + p0 / 1000 + "s";
                findViewById<TextView>(R.id.tv_update_pwd_count_down).isClickable = false;
            }

            override fun onFinish() {
                // At the end the label switches back to the resend colour and becomes clickable
                // again, which enables onResendCodeClick.
                findViewById<TextView>(R.id.tv_update_pwd_count_down).text = "重新获取";
                findViewById<TextView>(R.id.tv_update_pwd_count_down).setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_00c693));
                findViewById<TextView>(R.id.tv_update_pwd_count_down).isClickable = true;
            }
        }
        this.countDownTimer = timerTask
        timerTask.start();
    }

    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            // onFinish is called by hand after cancel, so a stopped timer still leaves the label
            // in its finished, clickable state.
            countDownTimer?.onFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that no further ticks touch this activity's views.
        cancelCountDown()
    }

    override fun onError() {
        TODO("Not yet implemented")
    }

    /**
     * On success a toast is shown and a RetrieveSuccessEvent is handed to EventBusHelper before
     * the screen closes.
     */
    override fun onPasswordUpdated() {
        ToastUtils.showCenter("修改密码成功")
        EventBusHelper.register(RetrieveSuccessEvent())
        finish()
    }

    private fun showVerifyCodeKeyboard() {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(findViewById<EditText>(R.id.et_update_pwd_ver), 0)
    }

    private fun onHideKeyboardClick(view: View) {
        CommonUtils2.hideSoftInput(this);
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The network check comes first, so with no connection nothing is validated and the keyboard
     * stays open.
     */
    private fun onSubmitClick(view: View) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
            return
        }
        CommonUtils2.hideSoftInput(this)
        // Validation uses the trimmed password: its length must be 8 to 20, e.g. 7 characters
        // gives the error toast, and it must also pass CommonUtils2.isValidPassword.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_update_new_pwd).text.toString().trim()) && findViewById<EditText>(R.id.et_update_new_pwd).text.toString().trim().length in 8..20 && CommonUtils2.isValidPassword(findViewById<EditText>(R.id.et_update_new_pwd).text.toString().trim())
        ) {
            // The untrimmed field texts are sent, so the password goes out exactly as typed,
            // surrounding spaces included.
            getPresenter().updatePassword(phone,findViewById<EditText>(R.id.et_update_new_pwd).text.toString(), findViewById<EditText>(R.id.et_update_pwd_ver).text.toString())
        } else {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erronlength));
        }
    }

    private fun onClearVerifyCodeClick(view: View) {
        findViewById<EditText>(R.id.et_update_pwd_ver).setText("")
    }

    private fun onClearNewPasswordClick(view: View) {
        findViewById<EditText>(R.id.et_update_new_pwd).setText("")
    }

    /**
     * Any inputType other than the visible one falls to the else branch, so the first tap on a
     * hidden field shows the password.
     */
    private fun onTogglePasswordVisibilityClick(view: View) {
        // 144：明文显示密码，129：隐藏密码
        if (findViewById<EditText>(R.id.et_update_new_pwd).inputType == 144) {
            findViewById<EditText>(R.id.et_update_new_pwd).inputType = 129
            findViewById<ImageView>(R.id.iv_update_new_pwd_show).setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
        } else {
            findViewById<EditText>(R.id.et_update_new_pwd).inputType = 144
            findViewById<ImageView>(R.id.iv_update_new_pwd_show).setImageDrawable(getDrawable(R.drawable.login_show_pwd))
        }
        val editText: EditText = findViewById<EditText>(R.id.et_update_new_pwd)
        val trim = editText.text.toString().trim { it <= ' ' }
        // After the switch the cursor is set to the end of the trimmed text, e.g. for "abc  " it
        // lands at 3, before the trailing spaces.
        editText.setSelection(trim.length)
    }

    /**
     * With no network only a toast appears and sendCount stays unchanged, so the next tap is
     * handled the same way.
     */
    private fun onResendCodeClick(view: View) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork))
            return
        }
        // 第一次点击直接发短信，之后弹窗选择短信或语音验证码
        if (this.sendCount >= 2) {
            // Every tap from the second on opens the dialog, and the chosen button sends type 1
            // (SMS) or 2 (voice) to the presenter.
            this.sendCount += 1
            LoginNSendCodeDialog.getInstance().loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                override fun msgSend() {
                    getPresenter().sendVerifyCode(1)
                }

                override fun voiceSend() {
                    getPresenter().sendVerifyCode(2)
                }

            }).show(supportFragmentManager, "forgetpwd")
        } else {
            this.sendCount += 1
            getPresenter().sendVerifyCode(1)
        }
    }

    /** The code of an incoming SMS (SMSBroadcastReceiver) fills the code field. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsCode(smsContent: SMSContent) {
        // Empty or null codes are ignored so that text already typed is kept. setText triggers the
        // code watcher, which then updates the button.
        if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
            findViewById<EditText>(R.id.et_update_pwd_ver).setText(smsContent.dynamicCode)
        }
    }
}
