/*
 * Shows a centered dialog inviting an unregistered user to sign up, with the reward points fetched
 * from the server. onActivityCreated binds the buttons, stores the view in a companion field,
 * requests the registration integral and sets a prefs flag. The shared callback later writes the
 * number into that stored view. onDestroyView clears the field, so a response that arrives after
 * the dialog is gone changes nothing.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import session.UserSession

import com.evdanix.integral.R
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

import api.AppProvider

class IntegralRegisterBeforeDialog : BaseDialogHelper() {
    companion object {
        /**
         * Kept in the companion, so the view is shared by all instances; it is cleared in
         * onDestroyView.
         */
        private var mView :View?=null
        private var manager: FragmentManager? = null
        private var mIntegralNum = ""
        /**
         * Only records the manager; it does not display the dialog.
         */
        fun show(manager: FragmentManager) {
            this.manager = manager
        }

        private val registerIntegralCallBack = object : MVPModelCallbacks<String> {
            override fun onSuccess(t: String?) {
                // The string is stored even when it fails the check below. For t = "50",
                // toIntOrNull gives 50, which is above 0, so the text becomes 50.
                mIntegralNum = t.toString()
                // A value that is not an integer, or of 0 or less, leaves the layout's default
                // number in place.
                if(t!=null&&(t.toIntOrNull()?:0)>0&&mView!=null)
                mView?.findViewById<TextView>(R.id.inte_register_before_dialog_num)?.text = mIntegralNum
            }

            override fun onError(e: Throwable?) {

            }

            override fun onException(exceptionMessage: BaseModel<*>?) {

            }

        }
    }


    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.intg_activity_register_before_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = view
        if(view!=null){
            // Stored before the request below is sent, so the callback can find the view when the
            // response arrives.
            mView = view
            val mLoginBtn = view.findViewById<View>(R.id.intg_register_before_dialog_go_login)
            val mCloseTv = view.findViewById<View>(R.id.intg_register_before_dialog_close)
            BindingClickHelper.throttleClick(mLoginBtn, registerbeforeClick)
            BindingClickHelper.throttleClick(mCloseTv, registerbeforeClick)
        }
        AppProvider().getRegisterIntegral(registerIntegralCallBack)
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        // Sets the show-gift preference to true each time the view is set up.
        AppPrefs.setIntegralShowGift(true)
    }

   /**
    * Both buttons share this listener. The login button opens scheme 61591 with a fixed bundle,
    * but only when no user is logged in. Both login and close then dismiss the dialog, while any
    * other id returns without dismissing.
    */
   private var registerbeforeClick: ClickListener = ClickListener {
            when(it!!.id){
                R.id.intg_register_before_dialog_go_login->if(!UserSession.isLogin()){
                    val bundle = Bundle()
                    bundle.putString("type", "duiaapp")
                    bundle.putString("task", "finish")
                    bundle.putString("scene", "home_page")
                    bundle.putString("position", "r_xsydzc_homeregister")
                    SchemeHelper.openScheme(61591, bundle)
                }
                R.id.intg_register_before_dialog_close->{}
                else -> return@ClickListener
            }
            dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mView = null
    }


}
