/*
 * Asks the signed-in user to confirm their identity by re-entering a password. The input is
 * checked with an account-login request built from the stored mobile number and the typed text,
 * both RSA-encrypted. onCreate sets the layout and makes the dialog non-cancelable before initView
 * and initListener run, since both look up views in that layout. Failed attempts are counted, and
 * once five have failed, each further attempt must pass a captcha first. Within this class the
 * dialog closes itself only when the request succeeds.
 */
package duia.duiaapp.login.core.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

import duia.duiaapp.login.R
import duia.duiaapp.login.core.constant.Constants
import duia.duiaapp.login.core.helper.CaptchaValidateHelper
import duia.duiaapp.login.core.helper.LoginConfigHelper
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import duia.duiaapp.login.core.model.UserInfoEntity

import app.util.CommonUtils2

import login.net.LoginService

class VerifyIdentityDialog(context: Activity) : Dialog(context) {
    var mActivity: Activity? = null
    private var mInput: AppCompatEditText? = null
    private var mButton: AppCompatButton? = null

    /**
     * Number of failed checks, raised by both error paths and reset to zero whenever initView
     * runs.
     */
    private var mWrongCount = 0

    init {
        mActivity = context
    }

    fun initView() {
        mWrongCount = 0
        mInput = findViewById<AppCompatEditText>(R.id.login_dialog_verify_identity_input)
        mButton = findViewById<AppCompatButton>(R.id.login_dialog_verify_identity_btn)
        findViewById<AppCompatTextView>(R.id.login_dialog_verify_identity_account)?.let {
            it.text = "验证账号：" + CommonUtils2.maskPhoneNumber(LoginUserInfoHelper.getInstance().userMobile)
        }
    }

    fun initListener() {
        // Example: after five failures mWrongCount is 5, so the sixth click runs the captcha and
        // calls verifyIdentity only from its completion callback. When offline, the click only
        // shows a toast.
        mButton?.setOnClickListener { view ->
            if (mWrongCount >= 5) {
                //                        验证码
                if (CommonUtils2.isNetworkAvailable()) {
                    CaptchaValidateHelper.getInstance().captchaValidate(mActivity) {
                        verifyIdentity()
                    }
                } else {
                    ToastUtils.showCenter("请检查网络状态")
                }
            } else {
                verifyIdentity()
            }
        }

    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_verify_identity)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        initListener()
    }

    private fun verifyIdentity() {
        // Input of up to 20 characters is sent. Input of 21 or more shows a toast and no request
        // is made.
        if (mInput?.text.toString().toString().length > 20) {
            ToastUtils.showCenter("请输入小于20位的密码")
            return
        }
        val obsloginSms = ServiceGenerator.getService(LoginService::class.java).loginByAccount(
                CommonUtils2.rsaEncrypt(LoginUserInfoHelper.getInstance().userMobile,
                        "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMG83UpdJeDHk5P3hlyrdqlKgB+nHlLxFps75oDnHqscqb8Y/ChIGJYH5hzP8mVyyLcMALg175LiGRT0/EAQ318CAwEAAQ=="),
                1,
                CommonUtils2.rsaEncrypt(mInput?.text.toString(),
                        "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMG83UpdJeDHk5P3hlyrdqlKgB+nHlLxFps75oDnHqscqb8Y/ChIGJYH5hzP8mVyyLcMALg175LiGRT0/EAQ318CAwEAAQ=="),
                Constants.getAPPTYPE(),
                LoginConfigHelper.initAndGetUniqueId(),
                2
        )
        // Results are handled through BaseObserver after RxSchedulers.compose is applied. A
        // network error and a server-reported failure each count as one wrong attempt.
        obsloginSms.compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<UserInfoEntity>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ToastUtils.showCenter("验证失败")
                        mWrongCount++
                    }

                    override fun onException(model: BaseModel<*>) {
                        super.onException(model)
                        ToastUtils.showCenter("密码错误")
                        mWrongCount++
                    }

                    override fun onSuccess(entity: UserInfoEntity) {
                        dismiss()
                    }

                })
    }
}
