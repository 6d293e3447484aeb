/*
 * Calls allowShow on the shared PuwManager instance whenever a dialog using this listener is
 * dismissed.
 */
package com.evdanix.cyleria.ui.search

import android.content.DialogInterface
import app.popup.PuwManager

internal object SearchClassesDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        PuwManager.getInstance().allowShow()
    }
}
