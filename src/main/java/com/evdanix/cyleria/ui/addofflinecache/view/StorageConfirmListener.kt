/*
 * Does the same as StorageChoiceListener: any click sets DownloadConfig.lastTaskId to 2,
 * regardless of button.
 */
package com.evdanix.cyleria.ui.addofflinecache.view

import android.content.DialogInterface
import app.download4.DownloadConfig

object StorageConfirmListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        DownloadConfig.lastTaskId = 2
    }
}
