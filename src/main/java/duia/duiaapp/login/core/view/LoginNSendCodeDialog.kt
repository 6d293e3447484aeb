/*
 * Shows a centered dialog offering two ways to send a verification code: text message or voice
 * call. getInstance builds it with back-button cancel on and outside-touch cancel off. The caller
 * then attaches a loginDialogClick through loginDialogOnClick, which returns the dialog for
 * chaining. Once the view exists, both choice texts are bound to onClick, which forwards the
 * choice to the callback and then closes the dialog.
 */
package duia.duiaapp.login.core.view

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

import app.util.CommonUtils2

class LoginNSendCodeDialog : BaseDialogHelper(), ClickListener {
    var click: loginDialogClick? = null
    override fun createView(
        context: Context,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return inflater.inflate(R.layout.dialog_login_new_sendcode, container, false)

    }

    fun loginDialogOnClick(click: loginDialogClick): LoginNSendCodeDialog {
        this.click = click
        return this
    }

    companion object {
        @JvmStatic
        fun getInstance(): LoginNSendCodeDialog {
            return LoginNSendCodeDialog().apply {
                setCanceledBack(true)
                setCanceledOnTouchOutside(false)
                setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view returned by createView must exist at this point; the !! throws otherwise.
        val view = view!!
        view.findViewById<View>(R.id.cl_send_layout)
            .background = CommonUtils2.createRoundedDrawable(
            8,
            0,
            R.color.cl_ffffff, R.color.cl_ffffff
        )
        val tv_voicesend = view.findViewById<View>(R.id.tv_voicesend) as TextView
        val tv_msgsend = view.findViewById<View>(R.id.tv_msgsend) as TextView
        BindingClickHelper.bindClick(tv_msgsend, this)
        BindingClickHelper.bindClick(tv_voicesend, this)


    }

    /**
     * loginDialogOnClick must have been called first, since click is dereferenced with !!. Any
     * other id returns early, so the dialog stays open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_voicesend -> {
                click!!.voiceSend()
            }
            R.id.tv_msgsend -> {
                click!!.msgSend()
            }
            else -> {
                return
            }
        }
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface loginDialogClick {
        fun msgSend()
        fun voiceSend()
    }
}
