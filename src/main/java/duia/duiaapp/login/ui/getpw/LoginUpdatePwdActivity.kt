/*
 * Lets a user with a bound phone set a new password by requesting a verification code and then
 * entering that code with the new password. The activity is the view of
 * LoginForgetPasswordPresenter: the count-down label calls sendVerifyCode, the done button calls
 * updatePassword, and the presenter answers through onCodeSent and onPwdUpdated. Two text watchers
 * keep the clear and show icons and the done button in step with the fields. countDownTimer locks
 * the resend label for 60 seconds after each send, and sendCount, kept across clicks, decides when
 * the SMS-or-voice dialog appears.
 */
package duia.duiaapp.login.ui.getpw

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import mvp.MvpView
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.ToastUtils
import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.SMSContent
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginNSendCodeDialog
import app.util.CommonUtils2
import forgetpwd.LoginForgetPasswordPresenter
import forgetpwd.LoginForgetPasswordView
import kotlinx.android.synthetic.main.activity_update_pwd.*
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginUpdatePwdActivity : MvpActivity<LoginForgetPasswordPresenter>(), LoginForgetPasswordView {
    /**
     * Holds the single running resend timer, or null before the first send; startCountDown
     * replaces it and cancelCountDown stops it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_update_pwd
    }

    override fun initDataBeforeView() {}

    override fun initDataAfterView() {}

    /**
     * The mvpView argument is not used; the activity passes itself as the view.
     */
    override fun createPresenter(mvpView: MvpView?): LoginForgetPasswordPresenter {
        return LoginForgetPasswordPresenter(this)
    }

    override fun initView(v: View?, savedInstanceState: Bundle?) {
        tv_update_pwd_count_down!!.text = "获取验证码"
        // Uses the same "phone" extra as the phone getter, so the masked number shown here is the
        // one sent to updatePassword.
        tv_verify_hint!!.text = "已绑定手机号" + CommonUtils2.maskPhoneNumber(intent.getStringExtra("phone"))
        et_update_new_pwd!!.hint="请输入新密码"
    }

    override fun findView(v: View?, savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View?) {

    }

    override fun initListener() {
        cl_update_pwd?.setOnClickListener { CommonUtils2.hideSoftInput(this) }
        iv_update_pwd_clean.setOnClickListener {
            et_update_pwd_ver.setText("")
        }
        iv_update_new_pwd_clean.setOnClickListener {
            et_update_new_pwd.setText("")
        }
        iv_update_new_pwd_show.setOnClickListener {
            // Only the exact value TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as shown, so any
            // other input type, including the layout's starting one, switches to visible on the
            // first tap.
            if (et_update_new_pwd.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                et_update_new_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                iv_update_new_pwd_show!!.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))
            } else {
                et_update_new_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                iv_update_new_pwd_show!!.setImageDrawable(getDrawable(R.drawable.login_show_pwd))
            }
            // Places the cursor after the input-type change at the trimmed length, so with
            // trailing spaces it lands before them.
            et_update_new_pwd.setSelection(et_update_new_pwd.text.toString().trim { it <= ' ' }.length)
        }
        et_update_pwd_ver.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s!=null){
                    iv_update_pwd_clean!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    // Each watcher also reads the other field, so the button state is right
                    // whichever field is typed last; for example, a 6-digit code with a
                    // 1-character password enables it.
                    btn_update_pwd_Done.isEnabled=s.length>=6&&et_update_new_pwd!!.text?.length!!>=1
                }
            }

        } )
        et_update_new_pwd.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s!=null){
                    iv_update_new_pwd_clean!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    iv_update_new_pwd_show!!.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                    // Uses the same rule as the code watcher: a non-empty password and a code of
                    // at least 6 characters.
                    btn_update_pwd_Done.isEnabled=s.isNotEmpty()&& et_update_pwd_ver!!.text?.length!!>=6
                }
            }

        } )

        iv_update_pwd_back?.setOnClickListener { finish() }
        tv_update_pwd_count_down?.setOnClickListener {
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork))
                return@setOnClickListener
            }
            // From the third request on, the user picks between SMS and voice code
            if (sendCount >= 3) {
                // sendCount starts at 1, so the first two clicks (1, then 2) send an SMS directly
                // and the third click (3) opens the dialog.
                sendCount++
                val loginNSendCodeDialog: LoginNSendCodeDialog = LoginNSendCodeDialog.getInstance().loginDialogOnClick(object : LoginNSendCodeDialog.loginDialogClick {
                    override fun msgSend() {
                        // Type 1 is the SMS code and 2 the voice code; onCodeSent uses the same
                        // numbers to pick its toast.
                        getPresenter().sendVerifyCode(1)
                    }

                    override fun voiceSend() {
                        getPresenter().sendVerifyCode(2)
                    }
                })
                loginNSendCodeDialog.show(supportFragmentManager, "updatepwd")
            } else {
                sendCount++
                getPresenter().sendVerifyCode(1)
            }
        }
        btn_update_pwd_Done?.setOnClickListener {
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
                return@setOnClickListener
            }
            CommonUtils2.hideSoftInput(this)
            var pwd: String = et_update_new_pwd.getText().toString().trim()
            // The trimmed password must be 8 to 20 characters and also pass
            // CommonUtils2.isValidPassword; otherwise a toast is shown and no request is sent.
            if (TextUtils.isEmpty(pwd) || pwd.length < 8 || pwd.length > 20 || !CommonUtils2.isValidPassword(pwd)) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erronlength))
                return@setOnClickListener
            }
            getPresenter().updatePassword(phone, pwd, et_update_pwd_ver.getText().toString().trim())
        }
    }

    override fun onError() {
        TODO("Not yet implemented")
    }

    override fun onCodeSent(phone: String?, codeType: Int) {
        when (codeType) {
            1 -> ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode))
            2 -> ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode))
        }
        // Records the 60-second wait in CountDownTimerUtil and AppPrefs along with the phone, then
        // starts this screen's own timer with the same length.
        CountDownTimerUtil.Start(60)
        AppPrefs.setLoginLoginPhone(phone)
        AppPrefs.setLoginDownTime(60)
        startCountDown(60)
    }

    override fun onPwdUpdated() {
        ToastUtils.showCenter("修改密码成功")
        finish()
    }

    /**
     * Counts send clicks across the activity's life and is never reset after a successful send.
     */
    private var sendCount: Int = 1

    override val phone: String
        get() {
            var phone: String?
            if (intent != null) {
                phone = intent.getStringExtra("phone")
            } else {
                phone = null
            }
            // Falls back to an empty string when the intent or the extra is missing, so
            // updatePassword never gets null.
            return phone ?: ""
        }


    private fun startCountDown(second: Int) {
        // Stops any earlier timer first so two timers never write to the label at once.
        cancelCountDown()
        // For 60 seconds this is 60000 ms with 1000 ms ticks; a tick at 59000 ms shows 59s and
        // keeps the label unclickable.
        countDownTimer = object : CountDownTimer((second * 1000).toLong(), 1000) {
            override fun onFinish() {
                tv_update_pwd_count_down!!.text = "重新获取"
                tv_update_pwd_count_down!!.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_00c693))
                tv_update_pwd_count_down!!.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_update_pwd_count_down!!.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_888A8B))
                tv_update_pwd_count_down!!.text = "重新获取" + millisUntilFinished / 1000 + "s"
                tv_update_pwd_count_down!!.isClickable = false
            }
        }
        countDownTimer?.start()
    }

    private fun cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            // Calling onFinish by hand after cancel restores the resend text, colour and
            // clickability, which cancel alone does not.
            countDownTimer?.onFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from updating views after the activity is destroyed.
        cancelCountDown()
    }


    /** The code of an incoming SMS (SMSBroadcastReceiver) fills the code field. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsCode(smsContent: SMSContent) {
        // Empty codes are ignored. A non-empty code replaces the field text, which runs the code
        // watcher and may enable the done button.
        if (!TextUtils.isEmpty(smsContent.dynamicCode)) {
            et_update_pwd_ver.setText(smsContent.dynamicCode)
        }
    }
}
