/*
 * Rejects every WebView download by showing a centered toast instead; the activity installs it on
 * its WebView.
 */
package com.evdanix.posters.ui

import android.webkit.DownloadListener
import com.evdanix.tool_core.helper.ToastUtils

 object UnsupportedDownloadListener : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        ToastUtils.showCenter("暂不支持展示")
    }
}
