/*
 * Shows a centered notice for a failed points redemption, with wording picked by a type code, and
 * a confirm button that opens the integral center. Callers get an instance from getInstance and
 * open it through show(manager, type). That method stores the type before the normal show, so
 * onActivityCreated can read it.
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
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper

class IntegralPointDialog : BaseDialogHelper() {
    private var tv_title: TextView? = null
    private var tv_cancel: TextView? = null
    private var tv_sure: TextView? = null
    /**
     * Stays -1 unless show(manager, type) is used. Any value other than 1 or 2 leaves the layout's
     * own title and confirm text.
     */
    private var type = -1
    private var manager :FragmentManager?=null

    companion object {

        /**
         * These values match the literals 1 and 2 that onActivityCreated tests.
         */
        var INTEGRAL_LAST = 1//余额不足
        var INTEGRAL_FAIL = 2//兑换失败
        fun getInstance(): IntegralPointDialog? {
            val fragment = IntegralPointDialog()
            fragment.setCanceledBack(true)
            fragment.setCanceledOnTouchOutside(true)
            fragment.setGravity(Gravity.CENTER)
            return fragment
        }

    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.intg_dialog_redeempf,container,false)
    }

    fun show(manager: FragmentManager,type:Int){
        this.manager = manager
        this.type = type
        show(manager,null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Turns off back and outside-touch cancel, replacing the true values set in getInstance,
        // so only the two buttons close the dialog.
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
        if(view!=null){
            tv_title = view?.findViewById(R.id.intg_redeempf_title)
            tv_cancel = view?.findViewById(R.id.intg_redeempf_cancel)
            tv_sure = view?.findViewById(R.id.intg_redeempf_sure)
            // For example, show(manager, INTEGRAL_FAIL) passes 2, which sets the failure title and
            // its matching confirm label.
            if (type == 1) {
                tv_title?.setText(getString(R.string.intg_dialog_redeempoints_lack))
                tv_sure?.setText(getString(R.string.intg_dialog_redeempoints_sure_lack))
            } else if (type == 2) {
                tv_title?.setText((getString(R.string.intg_dialog_redeempoints_fail)))
                tv_sure?.setText(getString(R.string.intg_dialog_redeempoints_sure_fail))
            }
            tv_cancel?.setText(getString(R.string.intg_dialog_redeempoints_cancel))

            BindingClickHelper.bindClick(tv_sure, sureClick)
            BindingClickHelper.bindClick(tv_cancel, cancelClick)
        }

    }

    var sureClick: ClickListener = object : ClickListener {
        override fun onClick(v: View?) {
            // The callback is optional here: if none is registered, the jump is skipped but the
            // dialog still dismisses.
            IntgHelper.getInstance().getIntgCallBack()?.jumpIntegralCenterNewActivity(false)
            dismiss()
        }
    }

    var cancelClick: ClickListener = object : ClickListener {
        override fun onClick(v: View?) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
