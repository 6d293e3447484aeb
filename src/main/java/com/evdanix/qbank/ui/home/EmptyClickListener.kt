/*
 * A confirm listener for CommonDialog whose click handler does nothing.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.view.CommonDialog

class EmptyClickListener : CommonDialog.ConfirmListener {
    override fun onClick() {
    }
}
