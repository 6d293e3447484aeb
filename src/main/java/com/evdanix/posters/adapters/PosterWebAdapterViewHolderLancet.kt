/*
 * Hooks WebView.getSettings call sites through Lancet's proxy annotations, so each returned
 * WebSettings has file access turned off before the caller gets it. The private constructor leaves
 * only the static companion hook.
 */
package com.evdanix.posters.adapters

import android.webkit.WebSettings
import android.webkit.WebView
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.TargetClass

internal class PosterWebAdapterViewHolderLancet private constructor() {

    companion object {
        // Every settings lookup on a WebView disables file access
        @Proxy("getSettings")
        @TargetClass("android.webkit.WebView", scope = Scope.SELF)
        @JvmStatic
        fun getSettingsProxy(view: WebView): WebSettings {
            val settings = view.settings
            settings.allowFileAccess = false
            return settings
        }
    }
}
