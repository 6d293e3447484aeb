/*
 * Presents a centered consent dialog with agree and disagree buttons and an agreement text whose
 * links are handled by LoginCommonHelper. getInstance stores optional custom button titles and
 * keeps the defaults when a title is null. onActivityCreated then finds the views, applies those
 * titles and binds both buttons to onClick. Either button starts a shrink animation that dismisses
 * the dialog when it finishes. The choice is reported right away to the PrivacyDialogCallback set
 * through setPrivacyCallBack.
 */
package duia.duiaapp.login.core.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper

import duia.duiaapp.login.R
import duia.duiaapp.login.core.helper.LoginCommonHelper

import privacy.PrivacyDialogCallback

class LoginPrivacyDialog : BaseDialogHelper(), ClickListener {
    private var tv_privacy_privacy: TextView? = null
    var okTitle = "同意并继续"
    var noTitle = "不同意"
    private var tv_privacy_agree: TextView? = null
    private var tv_privacy_unagree: TextView? = null
    var iPrivacyLoginView: PrivacyDialogCallback? = null
    private var rootAnim: ObjectAnimator? = null

    /**
     * Scales the root view on both axes from full size to zero over 300 ms. Dismissing on cancel
     * as well as on end means the dialog still closes if the animation is interrupted.
     */
    private fun endAnim() {
        val animator = ObjectAnimator.ofPropertyValuesHolder(view,
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f), PropertyValuesHolder.ofFloat("scaleX",
                1f,
                0f))
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                dismiss()
            }

            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        val rootToTopSet = AnimatorSet()
        rootToTopSet.play(animator)
        rootToTopSet.duration = 300
        rootToTopSet.start()
    }

    override fun createView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.dialog_loginprivacy, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These calls run each time the activity is created, after the settings made in
        // getInstance.
        setCanceledBack(true) // 设置点击返回按钮是否可取消对话框
        setCanceledOnTouchOutside(false) // 设置点击对话框外部是否可取消对话框
        setGravity(Gravity.CENTER) // 设置对话框Gravity属性
        val view = view
        tv_privacy_privacy = view?.findViewById(R.id.tv_privacy_privacy);
        tv_privacy_agree = view?.findViewById(R.id.tv_privacy_agree);
        tv_privacy_unagree = view?.findViewById(R.id.tv_privacy_unagree);
        okTitle?.let {
            tv_privacy_agree?.text = it
        }
        noTitle?.let {
            tv_privacy_unagree?.text = it
        }
        // Renders the markup as the consent text; its two anchors carry the agreement link and the
        // privacy link.
        LoginCommonHelper.interceptHyperLink(
            tv_privacy_privacy,
            "<font color=\"#757575\">为了更好地保障您的合法权益，请您阅读并同意<font color=\"#FF9800\"><a href=\"https://list.app.example/userAgreement\">用户注册协议</a ></font><font color=\"#FF9800\">、</font><font color=\"#FF9800\"><a href=\"https://list.app.example/policy\">隐私条款</a ></font>                  </font>"
        )
        BindingClickHelper.bindClick(tv_privacy_agree, this)
        BindingClickHelper.bindClick(tv_privacy_unagree, this)
    }

    /**
     * The callback fires as soon as the animation starts, before the dismiss that ends it. A null
     * callback just lets the dialog close, and clicks on other ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_privacy_unagree -> {
                endAnim()
                iPrivacyLoginView?.onUnAgree()
            }
            R.id.tv_privacy_agree -> {
                endAnim()
                iPrivacyLoginView?.onAgree()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * A null title keeps the matching default. The nullable return type is never null here,
         * because apply returns the new dialog.
         */
        fun getInstance(okTitle: String?, noTitle: String?): LoginPrivacyDialog? {
            return LoginPrivacyDialog().apply {
                setCanceledBack(false)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.CENTER)
                okTitle?.let {
                    this.okTitle = it
                }
                noTitle?.let {
                    this.noTitle = it
                }
            }

        }
    }

    /**
     * Returns the same dialog so the call can be chained after getInstance.
     */
    fun setPrivacyCallBack(iPrivacyLoginView: PrivacyDialogCallback?): LoginPrivacyDialog {
        this.iPrivacyLoginView = iPrivacyLoginView
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
