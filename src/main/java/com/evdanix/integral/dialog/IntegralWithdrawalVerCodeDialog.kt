/*
 * Shows a centred withdrawal dialog that asks for an SMS verification code, and sends the first
 * code as soon as the dialog's activity is created. showDialog stores the ticket, and
 * requestVerCode passes it to AppProvider.sendVerCode. A result code of 0 starts a 60-second
 * CountDownTimer that keeps the resend label disabled until onFinish enables it again, while any
 * other result calls onFinish straight away. When IntegralVerCodeView reports a complete code, the
 * error hint is hidden and the code and ticket go to the registered VerCodeCallback; the caller
 * can later call inputError to show the hint again.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import session.UserSession
import com.evdanix.integral.R
import com.evdanix.integral.entity.IntegralVerCodeEntity
import com.evdanix.integral.view.IntegralVerCodeView
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import api.AppProvider

class IntegralWithdrawalVerCodeDialog : BaseDialogHelper() {

    private var iVerCodeCallback: VerCodeCallback? = null //回调
    /**
     * Set this through showDialog before the dialog is shown. Both the automatic request in
     * onActivityCreated and the input listener read it.
     */
    var checkValidateTicket: String? = null  //验证票据

    /**
     * Counts down 60 000 ms in 1 000 ms ticks, and onTick writes the whole seconds left into the
     * label; for example, 45 300 ms left shows 45 because of integer division.
     */
    private var countDownTimer: CountDownTimer = object : CountDownTimer((1000 * 60).toLong(), 1000) {
        // The request callbacks also call this directly to reset the label without running a
        // countdown, so it uses safe calls and does nothing once the view is gone.
        override fun onFinish() {
            view?.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.run {
                text = "发送验证码"
            }

            view?.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.run {
                isEnabled = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            view!!.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.run {
                text = (millisUntilFinished / 1000).toString() + "s 后可重新发送"
            }
        }

    }


    fun setVerCodeCallback(verCodeCallback: VerCodeCallback) {
        this.iVerCodeCallback = verCodeCallback
    }

    override fun createView(paramContext: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.inte_withdrawal_vercode_dialog, container, false)
    }

    /**
     * The label is disabled only after a successful send, so a failed or rejected request leaves
     * it clickable for another try.
     */
    private fun requestVerCode() {
        AppProvider().sendVerCode(checkValidateTicket, object : MVPModelCallbacks<IntegralVerCodeEntity> {
            override fun onError(e: Throwable?) {
                ToastUtils.showCenter("验证码发送失败,请稍后再试")
                countDownTimer.onFinish()
            }

            override fun onException(model: BaseModel<*>?) {
                if (model?.state == 306) {

                } else {

                }
                ToastUtils.showCenter("验证码发送失败,请稍后再试")
                countDownTimer.onFinish()
            }

            override fun onSuccess(entity: IntegralVerCodeEntity?) {
                // Only the toast text depends on the code here; whether the timer starts is
                // decided separately below.
                when (entity?.code) {
                    0 -> {
                        ToastUtils.showCenter("验证码发送成功,请注意查收")
                    }
                    202 -> {
                        ToastUtils.showCenter("验证码发送失败,请稍后再试")
                    }
                    203, 204, 209 -> {
                        ToastUtils.showCenter("你发送的短信次数已到达上限")
                    }
                    306 -> {
                        ToastUtils.showCenter("你发送的短信次数已到达上限")
                    }
                    416 -> {
                        ToastUtils.showCenter("验证码发送太频繁,请稍后再试")
                    }
                    else -> {
                        ToastUtils.showCenter("验证码发送失败,请稍后再试")
                    }
                }

                // A null entity counts as a failure, because entity?.code is then null rather than
                // 0.
                if (entity?.code == 0) startTime() else countDownTimer.onFinish()
            }

        })
    }

    /**
     * Returns early when the view is gone so no countdown starts without a layout; otherwise it
     * disables the label so taps cannot resend until onFinish.
     */
    private fun startTime() {
        if (view == null) return
        countDownTimer.start()
        view!!.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.run {
            isEnabled = false

        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requestVerCode()

        view!!.findViewById<IntegralVerCodeView>(R.id.inte_vercode_inte_et)?.run {
            setOnInputListener(object : IntegralVerCodeView.OnInputListener {
                override fun onInput() {
                }

                // The callback fires only when both the code and the ticket are non-null; if the
                // ticket is null, the entered code is not passed on.
                override fun onSucess(code: String?) {
                    this@IntegralWithdrawalVerCodeDialog.view!!.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_error_hint)?.run {
                        visibility = View.GONE
                    }
                    code?.let {
                        checkValidateTicket?.let {
                            iVerCodeCallback?.onSuccess(code, it)
                        }

                    }
                }
            })
        }


        // Keeps the first three characters and everything from index 7 onward, replacing indices 3
        // to 6; for example, 13812345678 becomes 138****5678.
        var formatMobile = UserSession.getMobile().substring(0, 3) + "****" + UserSession.getMobile().substring(7)
        view!!.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_tv2)?.run {
            text = "验证码已发送到${formatMobile}"
        }

        view!!.findViewById<AppCompatImageView>(R.id.inte_vercode_dialog_close)?.setOnClickListener {
            dismiss()
        }

        // While a countdown runs the label is disabled, so this tap only resends before the first
        // success or after onFinish.
        view!!.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_time_tv)?.setOnClickListener {
            requestVerCode()
        }

        view!!.findViewById<IntegralVerCodeView>(R.id.inte_vercode_inte_et)?.showSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from reaching the fragment's view.
        countDownTimer.cancel()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Receives the entered code together with the ticket that was sent with the request.
     */
    interface VerCodeCallback {
        fun onSuccess(mVerCodeString: String, checkTicket: String)
    }

    companion object {
        /**
         * Back presses and outside touches are both turned off, so only the close icon or the host
         * can dismiss the dialog.
         */
        fun getInstance(): IntegralWithdrawalVerCodeDialog {
            IntegralWithdrawalVerCodeDialog().run {
                setCanceledBack(false)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.CENTER)
                return this
            }
        }
    }

    /**
     * This only shows the hint; it is hidden again the next time the input view reports a complete
     * code.
     */
    fun inputError() {
        view!!.findViewById<AppCompatTextView>(R.id.inte_vercode_dialog_error_hint)?.run {
            visibility = View.VISIBLE
        }
    }

    /**
     * The ticket is set before show, so the request made in onActivityCreated already sees it.
     */
    fun showDialog(validateTicket: String, manager: FragmentManager) {
        this.checkValidateTicket = validateTicket
        show(manager, "")
    }


}
