package com.evdanix.qbankapp.appqbank.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.tool_core.helper.BaseDialogHelper

/**
 * The home screen's mock-exam (or estimate) tip: the tip's picture and a close button. A tap on
 * the picture runs the image listener and closes the tip; the dismiss listener (set through
 * [setDismissListener]) runs whichever way it closes.
 */
class MockTipDialog : BaseDialogHelper() {

    companion object {
        @JvmStatic
        fun create(backCancel: Boolean, outsideCancel: Boolean, gravity: Int): MockTipDialog {
            return MockTipDialog().apply {
                setCanceledBack(backCancel)
                setCanceledOnTouchOutside(outsideCancel)
                setGravity(gravity)
            }
        }
    }

    private var image: Bitmap? = null
    private var imageClickListener: ((View) -> Unit)? = null

    fun setImage(bitmap: Bitmap): MockTipDialog {
        image = bitmap
        return this
    }

    fun setOnImageClickListener(listener: (View) -> Unit): MockTipDialog {
        imageClickListener = listener
        return this
    }

    override fun createView(context: Context?, inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.aqbank_dialog_mock_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.aqbank_mock_tip_iv)
        image?.let { imageView.setImageBitmap(it) }
        imageView.setOnClickListener { v ->
            imageClickListener?.invoke(v)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.aqbank_mock_tip_close).setOnClickListener { dismissAllowingStateLoss() }
    }
}
