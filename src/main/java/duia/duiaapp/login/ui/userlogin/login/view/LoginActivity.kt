/*
 * Serves as the phone-number entry step of SMS-code login. On start it reads the "scheme" bundle,
 * stores it in LoginIntentHelper and logs where the user came from; when the one-key switches
 * allow, it forwards to OneKeyLoginActivity and closes itself. A text watcher regroups the typed
 * number into 3-4-4 form and enables the send button once it is complete. Sending needs network
 * and agreement; without agreement, a privacy dialog's agree callback ticks the box and sends.
 * MsgLoginPresenter calls back through onSendCodeSuccess, onLoginSuccess and onAccountError, and
 * reads the stripped number through getPhone.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import mvp.MvpView
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ToastUtils
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.LoginConstants
import duia.duiaapp.login.core.helper.LoginConfig
import duia.duiaapp.login.core.helper.LoginIntentHelper
import duia.duiaapp.login.core.helper.LoginOnlineHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.helper.UmengTJHelper
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.core.util.CountDownTimerUtil
import duia.duiaapp.login.core.view.LoginPrivacyDialog
import com.evdanix.tool_core.waplogin.NormalWebViewActivity
import duia.duiaapp.login.ui.userinfo.view.DuiaAuthLoginActivity
import app.util.CommonUtils2
import kotlinx.android.synthetic.main.activity_get_verify_code.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import manager.LoginManager
import event.LoginSuccessEvent
import app.login.MsgLoginPresenter
import app.view.MsgLoginView
import privacy.PrivacyDialogCallback

/**
 * 手机号输入界面
 */
class LoginActivity : MvpActivity<MsgLoginPresenter>(), MsgLoginView {
    /**
     * String from the "scheme" bundle's "sjjFastLogin" key, or null without that bundle; it is
     * forwarded to OneKeyLoginActivity only when non-empty.
     */
    private var fastLoginData: String? = null

    /**
     * Sets only the flag; unlike the click handlers it leaves the checkbox image unchanged.
     */
    fun setAgreementChecked(agreementChecked: Boolean) {
        this.agreementChecked = agreementChecked
    }

    // 协议选择标志
    private var agreementChecked = false

    override fun onClick(v: View?) {

    }

    override fun findView(view: View?, savedInstanceState: Bundle?) {

    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_get_verify_code
    }

    override fun initDataBeforeView() {

        fastLoginData = intent.getBundleExtra("scheme")?.getString("sjjFastLogin")

        Log.e("一键登录", ">>>>login onCreat:")

        // A scheme bundle in the intent replaces the one held by the LoginIntentHelper singleton,
        // where onResume later reads it; without one, the previously stored bundle is only logged.
        if (intent.getBundleExtra("scheme") != null) {
            LoginIntentHelper.getInstance().setBundle(intent.getBundleExtra("scheme"))
            Log.e("登录", "登录-开始取进入登录的场景位置")
            if (intent.getBundleExtra("scheme")?.get("position") != null) {
                Log.e("登录", "登录-Position：" + intent.getBundleExtra("scheme")?.get("position"))
            }

            if (intent.getBundleExtra("scheme")?.get("scene") != null) {
                val scene = intent.getBundleExtra("scheme")?.get("scene").toString()
                Log.e("登录", "登录-Scene:$scene")
            }
        } else {
            if (LoginIntentHelper.getInstance().bundle != null) {
                Log.e("登录", "0登录-开始取进入登录的场景位置")
                if (LoginIntentHelper.getInstance().bundle["position"] != null) {
                    Log.e("登录", "0登录-Position：" + LoginIntentHelper.getInstance().bundle["position"])
                }
                if (LoginIntentHelper.getInstance().bundle["scene"] != null) {
                    val scene = LoginIntentHelper.getInstance().bundle["scene"].toString()
                    Log.e("登录", "0登录-Scene:$scene")
                }
            }
        }
        //如果不是从一键登录界面过来 && 是开启了一键登录总开关 && 全局一键登录开关打开
        if (intent.getBundleExtra("onekey") == null && LoginConstants.LOING_ONEKEYLOGIN && LoginOnlineHelper.getInstance()
                .isOpenOnekeyLogin
        ) {
            // This local val shadows Activity.intent, so the putExtra calls below fill the new
            // Intent and not the one that started this screen.
            val intent = Intent(this, OneKeyLoginActivity::class.java)
            intent.putExtra("fromwhere", "Login")
            if (!TextUtils.isEmpty(fastLoginData)) {
                intent.putExtra("sjjFastLogin", fastLoginData)
            }
            startActivity(intent)
            overridePendingTransition(0, 0)//入场动画为空
            finish() //跳转到一键登录界面后关闭当前界面
        }
    }

    override fun initDataAfterView() {

    }

    /**
     * Field length seen by the previous onTextChanged; a longer text triggers regrouping, while a
     * shorter or equal one only has a trailing space trimmed.
     */
    private var previousLength: Int = 0

    override fun initListener() {
        cl_get_verify?.setOnClickListener {
            onCodeAreaClick(it)
        }

        iv_phone_clean?.setOnClickListener {
            onPhoneCleanClick(it)
        }

        tv_verify_changing_mode?.setOnClickListener {
            onChangeModeClick(it)
        }

        iv_get_verify_back?.setOnClickListener {
            onBackClick(it)
        }

        tv_verify_read_hint1?.setOnClickListener {
            onReadHintClick(it)
        }

        iv_verify_read_state.setOnClickListener {
            onReadStateClick(it)
        }

        tv_verify_read_hint2?.setOnClickListener {
            onUserAgreementClick(it)
        }

        tv_verify_read_hint4?.setOnClickListener {
            onPrivacyPolicyClick(it)
        }

        et_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //根据输入内容设置按钮是否可用以及清除按钮的显示/隐藏
                s?.let {
                    // 13 characters is a full 11-digit number in 3-4-4 form with its two spaces
                    // ("138 1234 5678"); anything shorter keeps the button disabled. The field is
                    // read again, as s is the text before a regrouping setText in onTextChanged.
                    btn_get_verify_code?.isEnabled = et_phone.length() >= 13
                    iv_phone_clean.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field is left alone apart from resetting previousLength, so the next
                // input is compared against an empty field.
                if (s == null || s.isEmpty()) {
                    previousLength = 0
                    return
                }

                // Rebuilds the text keeping spaces only at indexes 3 and 8 and inserting one
                // whenever the builder reaches length 4 or 9. Example: typing "1" after "138"
                // gives s="1381"; after i=3 the builder is "1381", so a space goes in at 3, giving
                // "138 1".
                val sb = StringBuilder()
                if (previousLength < s.length) {
                    for (i in s.indices) {
                        // 第4位和第9位是分隔空格的位置，原样保留
                        if (i == 3 || i == 8) {
                            sb.append(s[i])
                        } else {
                            if (s[i] == ' ') continue // 其他位置的空格不添加
                            sb.append(s[i])
                        }
                        // 按 3-4-4 格式在分隔位置补上空格
                        if ((sb.length == 4 || sb.length == 9) && sb[sb.length - 1] != ' ') {
                            sb.insert(sb.length - 1, ' ')
                        }
                    }
                    // Updated before setText because setText re-enters onTextChanged; that nested
                    // call then sees "138 1" (length 5 > 4), rebuilds the same string and stops at
                    // the equality check.
                    previousLength = s.length
                    // 如果字符没变,不重复设置EditText
                    if (sb.toString() == s.toString()) {
                        return
                    } else {
                        // Cursor goes one past the edit start, skipping over a separator inserted
                        // there. In the "1381" example start=3, before=0, so index=4, sb[3] is a
                        // space, index becomes 5: the end of "138 1". It is capped at the new
                        // length.
                        var index = start + 1
                        if (sb.getOrNull(start) == ' ') {
                            if (before == 0) {
                                index++
                            } else {
                                index--
                            }
                        } else {
                            if (before == 1) {
                                index--
                            }
                        }
                        et_phone.setText(sb.toString())
                        et_phone.setSelection(index.coerceAtMost(sb.length))
                    }
                } else {
                    // Shrinking or same-length edits are not regrouped. If the text now ends in a
                    // space, it is dropped too, so deleting the digit after a separator gives "138
                    // " then "138" with the cursor at 3.
                    previousLength = s.length
                    if (s[s.length - 1] == ' ') {
                        et_phone.setText(StringBuilder(s.subSequence(0, s.length - 1)).toString())
                        et_phone.setSelection(s.length - 1)
                    }
                }
            }
        })

        btn_get_verify_code.setOnClickListener {
            onGetVerifyCodeClick(it)
        }
    }

    /**
     * Only hides the soft keyboard when the area around the input is tapped.
     */
    private fun onCodeAreaClick(view: View?) {
        CommonUtils2.hideSoftInput(this)
    }

    /**
     * Clearing goes through the watcher: the empty case resets previousLength, and
     * afterTextChanged hides this icon and disables the send button.
     */
    private fun onPhoneCleanClick(view: View?){
        et_phone.setText("")
    }

    /**
     * The account-login screen is opened without finishing this one, so it stays on the back
     * stack.
     */
    private fun onChangeModeClick(view: View?){
        startActivity(
            Intent(this, AccountLoginActivity::class.java)
        )
    }

    private fun onBackClick(view: View?){
        finish()
    }

    /**
     * Same toggle as onReadStateClick; the checkbox image is the only visible state of
     * agreementChecked.
     */
    private fun onReadHintClick(view: View?){
        agreementChecked = !agreementChecked
        iv_verify_read_state?.setImageDrawable(
            getDrawable(if (agreementChecked) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked)
        )
    }

    private fun onReadStateClick(view: View?){
        agreementChecked = !agreementChecked
        iv_verify_read_state?.setImageDrawable(
            getDrawable(if (agreementChecked) R.drawable.v3_0_login_icon_checked else R.drawable.v3_0_login_icon_nochecked)
        )
    }

    /**
     * The URL is chosen by comparing LoginConfig.api_env without case; any other value passes an
     * empty URL to the web view.
     */
    private fun onUserAgreementClick(view: View?){
        val read = when {
            LoginConfig.api_env.equals("rdtest", ignoreCase = true) ->
                "https://list.rd.portal.example/userAgreement"
            LoginConfig.api_env.equals("test", ignoreCase = true) -> //测试
                "https://list.test.portal.example/userAgreement"
            LoginConfig.api_env.equals("release", ignoreCase = true) -> { //线上
                "https://list.portal.example/userAgreement"
            }
            else -> ""
        }

        val agreementIntent = Intent(this, NormalWebViewActivity::class.java)
        agreementIntent.putExtra("title", "《用户注册协议》")
        agreementIntent.putExtra("url", read)
        startActivity(agreementIntent)
    }

    /**
     * Same environment mapping as the user agreement, ending in the policy page.
     */
    private fun onPrivacyPolicyClick(view: View?){
        val policy = when {
            LoginConfig.api_env.equals("rdtest", ignoreCase = true) -> "https://list.rd.portal.example/policy"
            LoginConfig.api_env.equals("test", ignoreCase = true) -> "https://list.test.portal.example/policy"
            LoginConfig.api_env.equals("release", ignoreCase = true) -> "https://list.portal.example/policy"
            else -> ""
        }
        val policyIntent = Intent(this, NormalWebViewActivity::class.java)
        policyIntent.putExtra("title", "《隐私条款》")
        policyIntent.putExtra("url", policy)
        startActivity(policyIntent)
    }

    /**
     * Network is checked first, and a missing network only shows a toast. With agreement
     * unchecked, nothing is sent here: sending happens only from the dialog's onAgree, while
     * onDisagree leaves the flag false. A null dialog instance means no action.
     */
    private fun onGetVerifyCodeClick(view: View?){
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork))
        } else {
            if (!agreementChecked) {
                val instance = LoginPrivacyDialog.getInstance("同意并获取验证码", "不同意")
                instance?.let {
                    it.setPrivacyCallBack(object : PrivacyDialogCallback {
                        override fun onDisagree() {}
                        override fun onAgree() {
                            agreementChecked = true
                            iv_verify_read_state?.setImageDrawable(
                                getDrawable(R.drawable.v3_0_login_icon_checked)
                            )
                            presenter.sendVerifyCode(1, 11)
                        }
                    })
                        ?.show(supportFragmentManager, "loginprivacy")
                }
                return
            }
            presenter.sendVerifyCode(1, 11)
        }
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {

    }

    /**
     * voiceChannel 1 or 2 picks the toast; any other value shows none but still navigates. The
     * phone extra has all whitespace removed ("138 1234 5678" becomes "13812345678"). A 60-count
     * countdown is then stored and started, and the number and first-send flag are saved. This
     * screen stays open until a LoginSuccessEvent arrives.
     */
    override fun onSendCodeSuccess(voiceChannel: Int, returnCode: Int) {
        if (voiceChannel == 1) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_sucessToObtainVCode)
            )
        } else if (voiceChannel == 2) {
            ToastUtils.showCenter(
                ApplicationHolder.getApplication().getString(R.string.toast_d_sucessVoiceCode)
            )
        }
        startActivity(
            Intent(this, VerifyCodeLoginActivity::class.java)
                .putExtra("phone", et_phone?.text.toString().replace("\\s".toRegex(), ""))
        )
        AppPrefs.setLoginDownTime(60)
        CountDownTimerUtil.Start(60)
        AppPrefs.setLoginLoginPhone(getPhone())
        AppPrefs.setLoginFirstSendCode(true)
    }

    /**
     * Runs before super.onResume: when the stored bundle holds a non-empty "DUIA_AUTH_LOGIN"
     * string and a user is already logged in, it opens DuiaAuthLoginActivity instead and closes
     * this screen.
     */
    override fun onResume() {
        if (!TextUtils.isEmpty(LoginIntentHelper.getInstance().bundle.getString("DUIA_AUTH_LOGIN")) && LoginUserInfoHelper.getInstance().isLogin) {
            startActivity(Intent(this, DuiaAuthLoginActivity::class.java))
            finish()
        }
        super.onResume()
    }

    /**
     * The presenter is bound to this activity as its view; the mainView argument is not used.
     */
    override fun createPresenter(mainView: MvpView?): MsgLoginPresenter {
        return MsgLoginPresenter(this)
    }

    /**
     * Any exception is printed and swallowed; if LoginManager throws, the statistics call is
     * skipped.
     */
    override fun onLoginSuccess(mUserinfo: UserInfoEntity?) {
        try {
            LoginManager.getInstance().onLoginSuccess(this, mUserinfo)
            UmengTJHelper.tjLoginSuccessUmg("验证码登录成功")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread and closes this screen for any posted LoginSuccessEvent,
     * including logins finished on later screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LoginInSuccess(event: LoginSuccessEvent?) {
        Log.e("登录", "登录成功之后关闭验证码输入手机号页面页面")
        finish()
    }

    /**
     * Only code -4 is handled, by opening identity verification with the user's mobile trimmed and
     * stripped of spaces; a null mobile gives a null extra, and other codes do nothing.
     */
    override fun onAccountError(code: Int, mUserinfo: UserInfoEntity?) {
        if (code == -4) {
            val intent = Intent(this, LoginIdentityVerifyActivity::class.java)
            intent.putExtra("phone", mUserinfo?.mobile?.trim { it <= ' ' }?.replace(" ".toRegex(), ""))
            startActivity(intent)
        }
    }

    /**
     * Returns the digits without the 3-4-4 spacing; onSendCodeSuccess uses it to save the number.
     */
    override fun getPhone(): String {
        return et_phone?.text.toString().replace("\\s".toRegex(), "")
    }

    /**
     * No verification code is typed on this screen, so the presenter receives an empty string.
     */
    override fun getVerifyCode(): String {
        return ""
    }
}
