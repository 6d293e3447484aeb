/*
 * Shows a centered dialog that compares the current SKU name with a target SKU and lets the user
 * switch to the target. Callers build it with getInstance, fill it through setSkuInfo, then show
 * it. onActivityCreated copies the stored fields into the layout and binds the two throttled
 * buttons.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evdanix.integral.R
import com.evdanix.module_frame.integral.IntgHelper
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper

import pay.clientZfb.GoodsJumpType
import pay.freelogin.WapJumpUtils

class ChangeSkuDialog : BaseDialogHelper() {

    var currentSkuName = ""
    var changeSkuName = ""
    var changeSkuId = 0

    companion object {
        /**
         * Back press and outside touch are both disabled, so only the confirm or close button
         * dismisses the dialog.
         */
        fun getInstance(): ChangeSkuDialog? {
            val fragment = ChangeSkuDialog()
            fragment.setCanceledBack(false)
            fragment.setCanceledOnTouchOutside(false)
            fragment.setGravity(Gravity.CENTER)
            return fragment
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.intg_dialog_change_sku, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val view = view!!


        view.findViewById<TextView>(R.id.tv_current_skuName).text = currentSkuName
        view.findViewById<TextView>(R.id.tv_change_skuName).text = changeSkuName

        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_change), object : ClickListener {
            override fun onClick(v: View?) {
                // Reports the switch to the shared integral callback first, then opens the goods
                // list for the same id. The !! throws if no callback is registered.
                IntgHelper.getInstance().intgCallBack!!.changeSku(changeSkuId)
                WapJumpUtils.jumpToGoodsList(activity, changeSkuId, GoodsJumpType.my.type)
                dismiss()
            }
        })

        BindingClickHelper.throttleClick(view.findViewById(R.id.iv_close), object : ClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Must run before the dialog's view is created, because onActivityCreated reads these fields
     * only once. Returns this so it can be chained after getInstance.
     */
    fun setSkuInfo(currentSkuName: String, changeSkuName: String, changeSkuId: Int): ChangeSkuDialog {
        this.currentSkuName = currentSkuName
        this.changeSkuName = changeSkuName
        this.changeSkuId = changeSkuId
        return this
    }

}
