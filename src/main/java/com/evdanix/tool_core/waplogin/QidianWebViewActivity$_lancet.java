/*
 * Supplies WebSettings for a WebView with file access turned off; the Lancet Proxy and TargetClass
 * annotations tie the method to WebView.getSettings, and QidianWebViewActivity calls it directly
 * to get its settings.
 */
package com.evdanix.tool_core.waplogin;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class QidianWebViewActivity$_lancet {
  private QidianWebViewActivity$_lancet() {
  }

  @Proxy("getSettings")
  @TargetClass(
      scope = Scope.SELF,
      value = "android.webkit.WebView"
  )
  static WebSettings com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(WebView webView) {
    WebSettings webSettings = webView.getSettings();
    webSettings.setAllowFileAccess(false);
    return webSettings;
  }
}
