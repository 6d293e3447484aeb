/*
 * Sets a WebView's file-access flags; @JvmStatic lets Java call both as static methods on
 * WebSettingsHelper.
 */
package com.evdanix.posters.ui

import android.webkit.WebSettings

/**
 * File access switches of a WebView's settings.
 */
object WebSettingsHelper {
    @JvmStatic
    fun setAllowFileAccess(settings: WebSettings, allow: Boolean) {
        settings.allowFileAccess = allow
    }

    @JvmStatic
    fun setAllowFileAccessFromFileURLs(settings: WebSettings, allow: Boolean) {
        settings.allowFileAccessFromFileURLs = allow
    }
}
