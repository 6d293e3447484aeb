/*
 * Shows a screen about a phone number that is already bound to another account, and can switch it
 * into a "rebind succeeded" state with animation. All input comes from intent extras read in
 * initView, and the views it writes to are the fields that findView fills. The replaceStatus extra
 * picks the state shown at start. The same flag decides whether leaving through the back key or
 * the back image completes login through LoginManager with the passed user info. The rebind button
 * only sets result code 10 and finishes, so the calling screen must act on that code.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import contract.ReplaceWxView
import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.UserInfoEntity
import manager.LoginManager
import mvp.MvpView
import app.login.WxReplacePresenter
import app.util.CommonUtils2

open class ReplaceWeChatActivity : MvpActivity<WxReplacePresenter>(), ReplaceWxView {
    private var replaceWxLayout: ConstraintLayout? = null
    private var replaceWxSecondLayout: ConstraintLayout? = null
    private var replaceWxButton: AppCompatTextView? = null
    private var noReplaceWxButton: AppCompatTextView? = null
    private var replaceWxAccountText: AppCompatTextView? = null
    private var replaceTipOneText: AppCompatTextView? = null
    private var replaceTipThreeText: AppCompatTextView? = null
    private var replaceTipTwoText: AppCompatTextView? = null
    private var replaceWxBackButton: AppCompatTextView? = null
    private var replaceNowStateText: AppCompatTextView? = null
    private var replaceWxTitleText: AppCompatTextView? = null
    private var replaceWxBackImage: AppCompatImageView? = null
    private var nowAccountText: AppCompatTextView? = null
    private var oldAccountText: AppCompatTextView? = null
    private var userInfo: UserInfoEntity? = null
    /**
     * Set only from the "replaceStatus" extra, false when it is absent; true both shows the
     * success state and makes leaving the screen complete login.
     */
    private var replaceStatus: Boolean = false

    private var nowNickName:String? =""
    private var nickName: String? = ""
    private var extraText: String? = ""
    private var extraText2: String? = ""
    //手机号
    private var phone: String? = ""
    /**
     * Each cast is to a nullable type, so a null lookup stays null and every later safe call on
     * that field does nothing.
     */
    override fun findView(view: View?, bundle: Bundle?) {
        replaceWxLayout = FBIA(R.id.cl_replace_wx) as ConstraintLayout?
        replaceWxSecondLayout = FBIA(R.id.cl_replace_wx2) as ConstraintLayout?
        replaceWxButton = FBIA(R.id.btn_replace_wx) as AppCompatTextView?
        noReplaceWxButton = FBIA(R.id.btn_no_replace_wx) as AppCompatTextView?
        replaceWxAccountText = FBIA(R.id.tv_replace_wx_account) as AppCompatTextView?
        replaceTipOneText = FBIA(R.id.tv_replace_tv1) as AppCompatTextView?
        replaceTipThreeText = FBIA(R.id.tv_replace_tv3) as AppCompatTextView?
        replaceTipTwoText = FBIA(R.id.tv_replace_tv2) as AppCompatTextView?
        replaceWxBackButton = FBIA(R.id.btn_replace_wx_back) as AppCompatTextView?
        replaceNowStateText = FBIA(R.id.tv_replace_now_state) as AppCompatTextView?
        replaceWxTitleText = FBIA(R.id.tv_replace_wx_title) as AppCompatTextView?
        replaceWxBackImage = FBIA(R.id.iv_replace_wx_back) as AppCompatImageView?
        nowAccountText = FBIA(R.id.tv_replace_now_account) as AppCompatTextView?
        oldAccountText = FBIA(R.id.tv_replace_old_account) as AppCompatTextView?
    }

    override fun createPresenter(view: MvpView?): WxReplacePresenter {
        return WxReplacePresenter(this)
    }

    /**
     * All four views go to onClick, which tells them apart by view id.
     */
    override fun initListener() {
        BindingClickHelper.bindClick(noReplaceWxButton, this)
        BindingClickHelper.bindClick(replaceWxButton, this)
        BindingClickHelper.bindClick(replaceWxBackButton, this)
        BindingClickHelper.bindClick(replaceWxBackImage, this)
    }

    override fun initDataBeforeView() {
    }

    override fun initDataAfterView() {
    }

    override fun initView(view: View?, bundle: Bundle?) {
        nickName = intent.getStringExtra("nickName")
        phone = intent.getStringExtra("phone")
        replaceStatus = intent.getBooleanExtra("replaceStatus", false)
        nowNickName = intent.getStringExtra("nowNickName")
        // An absent extra leaves userInfo null, and that null is what completeLogin receives.
        userInfo = intent.getSerializableExtra("userInfo") as UserInfoEntity?
        nowAccountText?.text = nowNickName
        oldAccountText?.text = nickName
        if (replaceStatus!!) {
            showReplaceSuccessState()
        } else {
            replaceWxAccountText?.text = "你的手机号 " + phone + " 已被下方账号绑定"
        }
    }

    // 弹出渐变动画
    private fun fadeView(view: View?, start: Float, end: Float) {
        // Only alpha is animated over 500 ms, so a faded-out view keeps its visibility, its layout
        // space and its clicks.
        ObjectAnimator.ofFloat(view, "alpha", start, end)
            .setDuration(500)
            .start()

    }

    /**
     * Slides the second card up, fades out the first card, the tips and both choice buttons, fades
     * in the back button, and rewrites the texts and the status badge to the success wording.
     */
    private fun showReplaceSuccessState() {
        // The !! throws if either layout is missing. If both still report y of 0, for example
        // before layout, the difference is 0 and the fallback below applies.
        val height1: Float = replaceWxLayout?.y!! - replaceWxSecondLayout?.y!!
        //高度差不为正时使用默认位移
        val heightA: Float = - if (height1 > 0) {
            height1
        } else {
            CommonUtils2.dp2px(174.0f).toFloat()
        }
        ObjectAnimator.ofFloat(replaceWxSecondLayout, "translationY", 0.0f, heightA)
            .setDuration(200)
            .start()
        fadeView(replaceWxLayout, 1.0f, 0.0f)
        fadeView(replaceTipOneText, 1.0f, 0.0f)
        fadeView(replaceTipThreeText, 1.0f, 0.0f)
        fadeView(replaceWxButton, 1.0f, 0.0f)
        fadeView(noReplaceWxButton, 1.0f, 0.0f)
        // The button is made visible first so the fade from 0 to 1 can be seen.
        replaceWxBackButton?.visibility = View.VISIBLE
        fadeView(replaceWxBackButton, 0.0f, 1.0f)

        replaceWxAccountText?.text = "你的手机号 " + phone + " 已成功绑定至当前微信号"
        replaceTipTwoText?.text = "换绑成功后自动解除之前账号绑定关系"
        replaceWxTitleText?.text = "换绑成功"
        replaceNowStateText?.text = "当前微信"
        replaceNowStateText?.background = resources.getDrawable(R.drawable.shape_green_line)
        replaceNowStateText?.setTextColor(resources.getColor(R.color.cl_47c88a))
    }

    /**
     * The no-replace button only finishes, and the back image completes login only in the success
     * state. Any other id returns early, so finish is skipped.
     */
    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.btn_replace_wx -> {
                setResult(10)
            }
            R.id.btn_no_replace_wx -> {
            }
            R.id.btn_replace_wx_back -> {
                LoginManager.getInstance().completeLogin(this, userInfo)
            }
            R.id.iv_replace_wx_back -> {
                if (replaceStatus!!){
                    LoginManager.getInstance().completeLogin(this, userInfo)
                }
            }
            else -> return
        }
        finish()
    }

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_replace_wechat
    }
    /**
     * super runs first. Login is completed afterwards only when the screen was opened in the
     * success state.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (replaceStatus!!){
            LoginManager.getInstance().completeLogin(this, userInfo)
        }
    }
}
