/*
 * Drives a phone-and-password login screen. Listeners set up in initListener format the phone
 * field into groups of three, four and four digits, enable the login button once both fields are
 * long enough, and gate login on a consent flag. performLogin hands the attempt to a
 * PasswordLoginPresenter built with this activity as its view, whose getAccount and getPassword
 * expose the fields. The onLoginSuccess, onLoginFailed and onAccountError callbacks handle the
 * outcome. Failures are counted per server-time day in preferences, and once five are recorded a
 * captcha must pass before each further attempt.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.login.PasswordLoginPresenter
import app.util.CommonUtils2
import app.util.DateUtils
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.ServerTime
import com.evdanix.tool_core.helper.ToastUtils
import com.tencent.mars.xlog.Log
import mvp.MvpView
import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.CaptchaValidateHelper
import duia.duiaapp.login.core.helper.LoginConfig
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import com.evdanix.tool_core.waplogin.NormalWebViewActivity
import duia.duiaapp.login.ui.getpw.LoginForgetPasswordActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import manager.LoginManager
import util.PreferenceUtils
import event.LoginSuccessEvent
import app.view.AccountLoginView
import privacy.PrivacyDialogCallback

class AccountLoginActivity : MvpActivity<PasswordLoginPresenter>(), AccountLoginView {
    /**
     * Length of the phone text at the previous non-empty onTextChanged call. Comparing the new
     * length against it tells the formatter whether characters were added or removed.
     */
    var phoneLength = 0
    override fun getCreateViewLayoutId(): Int = R.layout.activity_login_account

    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
    }

    override fun findView(view: View?, bundle: Bundle?) {
    }

    /**
     * Wires every control. Views are looked up again inside each handler, so each handler reads
     * the current field contents at the time of the event.
     */
    override fun initListener() {
        findViewById<ConstraintLayout>(R.id.cl_account_login)?.setOnClickListener {
            CommonUtils2.hideSoftInput(this)
        }

        findViewById<AppCompatTextView>(R.id.tv_forget_pw)?.setOnClickListener {
            val intent = Intent(this, LoginForgetPasswordActivity::class.java)
            startActivity(intent)
        }
        findViewById<AppCompatImageView>(R.id.iv_account_login_back)?.setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_account_changing_mode)?.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        findViewById<AppCompatImageView>(R.id.iv_account_phone_clean)?.setOnClickListener {
            // The reset is needed because setText("") re-enters onTextChanged with an empty
            // string, which returns before updating phoneLength. Without it, the next typed digit
            // would compare against the old length and not be treated as growth.
            phoneLength = 0
            findViewById<AppCompatEditText>(R.id.et_accont_phone).setText("")
        }
        findViewById<AppCompatImageView>(R.id.iv_account_pwd_clean)?.setOnClickListener {
            findViewById<AppCompatEditText>(R.id.et_account_pwd).setText("")
        }
        findViewById<AppCompatImageView>(R.id.iv_account_pwd_show)?.setOnClickListener {
            // Switches the password field between the two input types, with matching eye icons,
            // depending on which type it has now.
            if (findViewById<AppCompatEditText>(R.id.et_account_pwd).inputType == 145) {
                findViewById<AppCompatEditText>(R.id.et_account_pwd).inputType = 129
                findViewById<AppCompatImageView>(R.id.iv_account_pwd_show).setImageDrawable(getDrawable(R.drawable.login_not_show_pwd))

            } else {
                findViewById<AppCompatEditText>(R.id.et_account_pwd).inputType = 145
                findViewById<AppCompatImageView>(R.id.iv_account_pwd_show).setImageDrawable(getDrawable(R.drawable.login_show_pwd))

            }
            // Places the cursor at the length of the password after trimming leading and trailing
            // characters up to the space character.
            findViewById<AppCompatEditText>(R.id.et_account_pwd).setSelection(findViewById<AppCompatEditText>(R.id.et_account_pwd).text.toString().trim { it <= ' ' }.length)
        }
        findViewById<AppCompatButton>(R.id.btn_login_pwd)?.setOnClickListener {
            // The network check comes before the consent check, so without a connection only the
            // toast appears and no dialog is shown.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showCenter(
                        ApplicationHolder.getApplication()
                                .getString(R.string.toast_d_login_nonetwork)
                )
            } else {
                if (!agreed) {
                    // Without consent, the dialog asks for it first. Agreeing sets the flag, ticks
                    // the checkbox icon and logs in at once. Cancelling leaves everything
                    // unchanged.
                    LoginPrivacyDialog.getInstance("同意并登录", "不同意")?.setPrivacyCallBack(object :
                            PrivacyDialogCallback {
                        override fun onAgree() {
                            setAgreed(true)
                            findViewById<AppCompatImageView>(R.id.iv_account_read_state)?.setImageDrawable(getDrawable(R.drawable.v3_0_login_icon_checked))
                            performLogin()
                        }

                        override fun onCancel() {
                        }
                    })?.show(supportFragmentManager,"loginprivacy")
                } else {
                    performLogin()
                }
            }
        }
        findViewById<AppCompatEditText>(R.id.et_account_pwd).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The phone length is measured in its formatted form here: 13 chars means 11
                    // digits plus two spaces. The password must be at least 6 chars in this check.
                    findViewById<AppCompatButton>(R.id.btn_login_pwd)?.isEnabled =
                        it.length >= 6 && findViewById<AppCompatEditText>(R.id.et_accont_phone).text?.length!! >= 13
                    findViewById<AppCompatImageView>(R.id.iv_account_pwd_clean).visibility =
                        if (it.length > 0) View.VISIBLE else View.GONE
                    findViewById<AppCompatImageView>(R.id.iv_account_pwd_show).visibility =
                        if (it.length > 0) View.VISIBLE else View.GONE
                }
            }

        })

        findViewById<AppCompatEditText>(R.id.et_accont_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Formats the phone number as "xxx xxxx xxxx" while typing
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field returns here without updating phoneLength.
                if (s == null || s.isEmpty()) {
                    return
                }
                val builder: StringBuilder = StringBuilder()
                // Growth covers typing and pasting. Any other change, including a deletion, goes
                // to the trailing-space branch below.
                val isGrow: Boolean = phoneLength < s.length
                phoneLength = s.length
                if (isGrow) {
                    for (i in 0 until s.length) {
                        // Drops every space except those at indexes 3 and 8. When the builder
                        // reaches 4 or 9 chars and the last one is a digit, a space is inserted
                        // before it. For example, typing a fourth digit turns "1234" into "123 4",
                        // and a ninth turns "123 45678" plus "9" into "123 4567 89".
                        if (i == 3 || i == 8 || s[i] != ' ') {
                            builder.append(s[i])
                            if (builder.length == 4 || builder.length == 9) {
                                val c: Char = builder[builder.length - 1]
                                if (c != ' ') {
                                    builder.insert(builder.length - 1, ' ')
                                }
                            }
                        }
                    }
                    // setText below re-enters this method with the formatted text. That text
                    // rebuilds to itself, and this equality stops the recursion.
                    if (builder.toString() == s.toString()) {
                        return
                    } else {
                        // Moves the cursor past an inserted space. For example, typing "4" after
                        // "123" has start 3 and before 0. The builder holds ' ' at 3, so index
                        // goes from 4 to 5, the end of "123 4". The other cases step back when
                        // text was replaced.
                        var index: Int = start + 1
                        if (builder.getOrNull(start) == ' ' && before == 0) {
                            index++
                        } else if (builder.getOrNull(start) == ' ' && before != 0) {
                            index--
                        } else if (builder.getOrNull(start) != ' ' && before == 1) {
                            index--
                        }
                        findViewById<AppCompatEditText>(R.id.et_accont_phone).setText(builder.toString())
                        findViewById<AppCompatEditText>(R.id.et_accont_phone).setSelection(index.coerceAtMost(builder.length))
                    }
                } else {
                    // On shrink, only a trailing space is handled. Deleting "4" from "123 4"
                    // leaves "123 ", which is cut to "123" with the cursor at 3, so a group
                    // separator never dangles at the end.
                    if (s[s.length - 1] == ' ') {
                        var builder2: StringBuilder = StringBuilder(s.subSequence(0, s.length - 1))
                        findViewById<AppCompatEditText>(R.id.et_accont_phone).setText(builder2.toString())
                        findViewById<AppCompatEditText>(R.id.et_accont_phone).setSelection(s.length - 1)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    findViewById<AppCompatImageView>(R.id.iv_account_phone_clean).visibility =
                        if (it.length > 0) View.VISIBLE else View.GONE
                    // Spaces are stripped before counting, so 11 digits are required. The password
                    // must be at least 6 chars in this check.
                    findViewById<AppCompatButton>(R.id.btn_login_pwd)?.isEnabled =
                        it.replace("\\s".toRegex(), "").length >= 11 && findViewById<AppCompatEditText>(R.id.et_account_pwd).text?.length!! >= 6
                }

            }

        })

        findViewById<AppCompatTextView>(R.id.tv_account_read_hint1)?.setOnClickListener {
            // The hint text and the checkbox icon both flip the same consent flag and redraw the
            // icon to match it.
            agreed = !agreed
            findViewById<AppCompatImageView>(R.id.iv_account_read_state)
                ?.setImageDrawable(
                    getDrawable(
                        if (agreed) R.drawable.v3_0_login_icon_checked else
                            R.drawable.v3_0_login_icon_nochecked
                    )
                )
        }

        findViewById<AppCompatImageView>(R.id.iv_account_read_state)
            .setOnClickListener {
                agreed = !agreed
                findViewById<AppCompatImageView>(R.id.iv_account_read_state)
                    ?.setImageDrawable(
                        getDrawable(
                            if (agreed) R.drawable.v3_0_login_icon_checked else
                                R.drawable.v3_0_login_icon_nochecked
                        )
                    )
            }


        findViewById<AppCompatTextView>(R.id.tv_account_read_hint2)?.setOnClickListener {
            var url = ""
            // The agreement link depends on LoginConfig.api_env, compared without case, with one
            // page for each of rdtest, test and release.
            if (LoginConfig.api_env.equals("rdtest", true)) {
                url = "https://list.rd.app.example/userAgreement"
            } else if (LoginConfig.api_env.equals("test", true)) {
                url = "https://list.test.app.example/userAgreement"
            } else if (LoginConfig.api_env.equals("release", true)) {
                url = "https://list.app.example/userAgreement"
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《用户注册协议》")
            intent.putExtra("url", url)
            startActivity(intent)
        }

        findViewById<AppCompatTextView>(R.id.tv_account_read_hint4)?.setOnClickListener {
            var url = ""
            // The privacy-policy link is chosen by the same env mapping as the agreement link
            // above.
            if (LoginConfig.api_env.equals("rdtest", true)) {
                url = "https://list.rd.app.example/policy"
            } else if (LoginConfig.api_env.equals("test", true)) {
                url = "https://list.test.app.example/policy"
            } else if (LoginConfig.api_env.equals("release", true)) {
                url = "https://list.app.example/policy"
            }
            val intent = Intent(this, NormalWebViewActivity::class.java)
            intent.putExtra("title", "《隐私条款》")
            intent.putExtra("url", url)
            startActivity(intent)
        }

    }

    fun performLogin() {
        // Reads today's failure count, keyed by the server-time date as "yyyy.MM.dd" under
        // "duia_login". From 5 upward, the presenter's login runs only inside the captcha
        // callback. Below 5, it runs directly, after the keyboard is hidden.
        if (PreferenceUtils.getInt2(
                        this,
                        "duia_login",
                        DateUtils.format(ServerTime.getCurrentTime(), "yyyy.MM.dd"),
                        0
                ) >= 5
        ) {
            CaptchaValidateHelper.getInstance().captchaValidate(this) {
                // Posts the hide-keyboard and login step to the main thread, since it touches
                // views and follows the captcha's callback.
                BindingClickHelper.runInMainThread(0) {

                    CommonUtils2.hideSoftInput(this)
                    getPresenter().login()


                }
            }
        } else {
            CommonUtils2.hideSoftInput(this)
            getPresenter().login()
        }
    }

    /**
     * Consent state, false on each new instance. It is read by the login button and toggled by the
     * checkbox and hint. setAgreed lets the dialog callback set it.
     */
    private var agreed: Boolean = false
    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
    }

    protected override fun createPresenter(passwordLoginView: MvpView?): PasswordLoginPresenter {
        return PasswordLoginPresenter(this)
    }


    override fun getAccount(): String {
        // All whitespace is stripped, so the formatted "123 4567 8901" is returned as the 11 bare
        // digits.
        return findViewById<AppCompatEditText>(R.id.et_accont_phone).text.toString()
            .replace("\\s".toRegex(), "")
    }

    override fun getPassword(): String {
        return findViewById<AppCompatEditText>(R.id.et_account_pwd).text.toString()
    }

    override fun initView(view: View?, bundle: Bundle?) {
    }

    override fun onLoginFailed() {
        try {
            //验证码5次之后调 login
            val s = DateUtils.format(ServerTime.getCurrentTime(), "yyyy.MM.dd")
            // Adds one to today's failure count under the same date key that performLogin reads.
            // After five failures in a day, the captcha path is taken. A new date starts again
            // from 0. Any exception is printed and otherwise ignored.
            PreferenceUtils.putInt4(
                    this,
                    "duia_login",
                    s,
                    PreferenceUtils.getInt2(this, "duia_login", s, 0) + 1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoginSuccess(userInfoEntity: UserInfoEntity?) {
        try {
            // Hands the user data to LoginManager, records the success event under the
            // password-login label, then closes this screen. An exception in any step is printed
            // and skips the rest, including finish.
            LoginManager.getInstance().handleLoginSuccess(this, userInfoEntity)
            UmengTJHelper.tjLoginSuccessUmg("密码登录成功")
           // 密码登录
            EventBusHelper.register(LoginSuccessEvent())
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onAccountError(loginDialogCode: Int, userInfoEntity: UserInfoEntity?) {
        Log.e("登录", "需要单点登录")
        android.util.Log.e("登录", "需要单点登录")
        // Only code -4 gets a response, which is opening identity verification with the account's
        // mobile number. Edge whitespace is trimmed and inner spaces are removed, and a null
        // mobile passes null. Other codes are only logged.
        if (loginDialogCode == -4) {
            val intent = Intent(this, LoginIdentityVerifyActivity::class.java)
            intent.putExtra(
                "phone",
                userInfoEntity?.mobile?.trim { it <= ' ' }
                    ?.replace(" ".toRegex(), "")
            )
            startActivity(intent)
        }
    }
    override fun onClick(v: View?) {

    }

    /**
     * EventBus handler run on the main thread. A LoginSuccessEvent closes this screen even when
     * the login finished elsewhere, such as on the screen opened from tv_account_changing_mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(loginSuccessEvent: LoginSuccessEvent?) {
        Log.e("登录", "登录成功之后关闭账户密码登录页面")
        finish()
    }
}
