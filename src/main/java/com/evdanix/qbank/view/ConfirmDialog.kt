package com.evdanix.qbank.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evdanix.qbank.R

/**
 * "Server busy" dialog of the question bank: a short message and one reload button. The dismiss
 * listener runs whenever the dialog goes away (button, back key or outside tap); the refresh
 * listener runs when the reload button is tapped.
 */
class ConfirmDialog(context: Context) : Dialog(context, R.style.qbank_dialogTheme) {

    interface DialogDismissListener {
        fun onDismiss(dialog: DialogInterface)
    }

    interface RefreshListener {
        fun onRefresh(dialog: DialogInterface)
    }

    private var refreshListener: RefreshListener? = null

    init {
        setContentView(R.layout.nqbank_dialog_common)
        findViewById<TextView>(R.id.qbank_dialog_common_content).apply {
            visibility = View.VISIBLE
            text = context.getString(R.string.qbank_server_busy)
        }
        findViewById<TextView>(R.id.qbank_dialog_common_btn_tv).apply {
            visibility = View.VISIBLE
            text = context.getString(R.string.qbank_server_busy_reload)
        }
        findViewById<LinearLayout>(R.id.qbank_dialog_common_btn_ll).setOnClickListener {
            refreshListener?.onRefresh(this)
            dismiss()
        }
    }

    fun setDismissListener(listener: DialogDismissListener): ConfirmDialog {
        setOnDismissListener { listener.onDismiss(it) }
        return this
    }

    fun setConfirmListener(listener: DialogDismissListener): ConfirmDialog = setDismissListener(listener)

    fun setListener(listener: DialogDismissListener): ConfirmDialog = setDismissListener(listener)

    fun setRefreshListener(listener: RefreshListener): ConfirmDialog {
        refreshListener = listener
        return this
    }
}
