/*
 * Shows a bottom-sheet dialog that the user can leave only through its close icon, because outside
 * touches and the back key are swallowed. Tapping the sheet body calls
 * GuideMiniProgramHelper.requestGuideConfig with the hosting activity and the argument 2, and
 * leaves the dialog open.
 */
package com.evdanix.qbankapp.appqbank.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class YYGhsWxMiniDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(): YYGhsWxMiniDialog =YYGhsWxMiniDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the custom theme to
        // apply to the sheet.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true for the back key consumes both its down and up events, so back never
        // cancels the sheet. Any other key returns false and is handled normally.
        dialog!!.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        return inflater.inflate(R.layout.aqbank_dialog_yy_ghs_wx_mini, container)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_dialog).setOnClickListener {
            GuideMiniProgramHelper.requestGuideConfig(requireActivity(),2);
        }

    }


}
