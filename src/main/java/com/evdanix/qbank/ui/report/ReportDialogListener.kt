/*
 * Handles the dialog buttons: left does nothing, right sends the c_report consult action.
 */
package com.evdanix.qbank.ui.report

import app.player2.QbankActionSender
import com.evdanix.qbank.view.CommonDialog

class ReportDialogListener internal constructor() : CommonDialog.ButtonListener {
    override fun onLeft() {

    }

    override fun onRight() {
        QbankActionSender.sendConsult("c_report")
    }
}
