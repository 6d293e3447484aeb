package com.evdanix.cyleria.ui.search

import android.content.DialogInterface
import app.popup.PuwManager

/**
 * Does the same as SearchClassesDismissListener, so PuwManager may show popups again once the
 * dialog closes.
 */
internal object SearchClassesDismissListener2 : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        PuwManager.getInstance().allowShow()
    }
}
