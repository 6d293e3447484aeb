/*
 * Confirm listener whose click does nothing, for dialogs that require one.
 */
package com.evdanix.qbank.ui.wrongset

import com.evdanix.qbank.view.CommonDialog

class NoOpClickListener internal constructor() : CommonDialog.ConfirmListener {
    override fun onClick() {

    }
}
