/*
 * Dialog click handler that sets DownloadConfig.lastTaskId to 2, whichever dialog or button fired
 * it.
 */
package com.evdanix.cyleria.ui.addofflinecache.view

import android.content.DialogInterface
import app.download4.DownloadConfig

object StorageChoiceListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        DownloadConfig.lastTaskId = 2
    }
}
