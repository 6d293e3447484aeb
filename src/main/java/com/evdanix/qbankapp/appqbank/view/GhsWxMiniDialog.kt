/*
 * A centered dialog with a close button and a care button; the care button dismisses the dialog
 * and then requests the mini-program guide config. A companion isShowing flag is shared by every
 * instance and blocks a second show while set. Both dismiss overrides and onDestroyView clear that
 * flag. create builds the dialog so that neither back nor an outside touch cancels it, and stores
 * the scene and position.
 */
package com.evdanix.qbankapp.appqbank.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper

class GhsWxMiniDialog : BaseDialogHelper(), ClickListener {

    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var scene = ""
    private var position = ""

    fun setPosition(position: String) {
        this.position = position
    }

    fun setScene(scene: String) {
        this.scene = scene
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.aqbank_dialog_ghs_wx_mini, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The buttons are looked up here rather than in createView, once the view exists. A
        // missing id yields null, which is passed to bindClick as is.
        val closeBtn = view?.findViewById<View>(R.id.iv_vip_tip_close)
        BindingClickHelper.bindClick(closeBtn, this)
        val careBtn = view?.findViewById<View>(R.id.tv_care_btn)
        BindingClickHelper.bindClick(careBtn, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_vip_tip_close -> {
                dismissAllowingStateLoss()
            }
            R.id.tv_care_btn -> {
                dismissAllowingStateLoss()
                // The guide request runs after the dismiss call, using the fragment's context.
                GuideMiniProgramHelper.requestGuideConfig(context!!)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
        isShowing = false
    }

    override fun dismiss() {
        super.dismiss()
        isShowing = false
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        isShowing = false
    }

    /**
     * A second show() call is ignored while any instance is marked as showing. The flag is cleared
     * through the dismiss overrides and when the view is destroyed.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // The flag is set only after super.show, and any instance's show is skipped while it is
        // true.
        if (!isShowing) {
            super.show(manager, tag)
            isShowing = true
        }
    }

    companion object {
        /**
         * Lives in the companion object, so one flag covers every instance of this dialog.
         */
        private var isShowing = false
        fun create(scene: String, position: String): GhsWxMiniDialog {
            return GhsWxMiniDialog()
                .apply {
                    this.setCanceledBack(false)
                    this.setCanceledOnTouchOutside(false)
                    this.setGravity(Gravity.CENTER)
                    this.setScene(scene)
                    this.setPosition(position)
                }
        }
    }
}
