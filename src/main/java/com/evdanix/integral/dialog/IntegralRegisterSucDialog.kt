/*
 * Shows a centered dialog after registration succeeds, with the awarded points fetched from the
 * server and a button that leads to the integral center. The view is held in a companion field
 * from onActivityCreated until onDestroyView, so the shared network callback can fill in the
 * number. onDestroyView clears the field first, so a late response skips the update.
 * onActivityCreated also resets the update-checked preference to false.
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

import com.evdanix.integral.R
import com.evdanix.module_frame.integral.IntgHelper
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

import api.AppProvider

class IntegralRegisterSucDialog : BaseDialogHelper() {
    companion object {
        /**
         * Stored in the companion, so the view is shared across instances; it is cleared in
         * onDestroyView.
         */
        private var mView:View?=null
        /**
         * Only stores the manager; the dialog is not shown here.
         */
        fun show(manager: FragmentManager) {
            this.manager = manager
        }
        private var manager: FragmentManager? = null
        private var mIntegralNum = ""

        private val registerIntegralCallBack = object : MVPModelCallbacks<String> {
            override fun onSuccess(t: String?) {
                // For t = "30", the displayed number becomes 30. For "0" or "abc", the stored
                // string changes but the view does not.
                mIntegralNum = t.toString()
                // A value that is not an integer, or of 0 or less, keeps the layout default.
                if(t!=null&&(t.toIntOrNull()?:0)>0&&mView!=null)
                mView?.findViewById<TextView>(R.id.inte_register_suc_dialog_num)?.text = mIntegralNum
            }

            override fun onError(e: Throwable?) {

            }

            override fun onException(exceptionMessage: BaseModel<*>?) {

            }
        }
    }



    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.intg_activity_register_suc_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = view
        if (view!=null){
        mView = view
        val mEnterCenterTv = view.findViewById<View>(R.id.intg_register_suc_dialog_go_center)
        val mCloseTv = view.findViewById<View>(R.id.intg_register_suc_dialog_close)
        BindingClickHelper.throttleClick(mEnterCenterTv, registerSucClick)
        BindingClickHelper.throttleClick(mCloseTv, registerSucClick)
        }
        // The request is sent after mView is set, so the response can reach the view. It is sent
        // even when the view is null, and in that case the result is only stored.
        AppProvider().getRegisterIntegral(registerIntegralCallBack)
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        AppPrefs.updateChecked = false
    }

    /**
     * The center button calls the optional integral callback, and close does nothing extra. Both
     * then dismiss the dialog, while any other id returns early and leaves it open.
     */
    private var registerSucClick: ClickListener = ClickListener {
            when (it!!.id) {

                R.id.intg_register_suc_dialog_go_center -> IntgHelper.getInstance().getIntgCallBack()?.jumpIntegralCenterNewActivity(false)
                R.id.intg_register_suc_dialog_close -> {
                }
                else -> return@ClickListener
            }
            dismiss()
    }

    override fun onDestroyView() {
        mView = null
        super.onDestroyView()
    }

}
