/*
 * Lancet proxies that replace calls to WebView.getSettings and WebSettings.setAllowFileAccess. The
 * getSettings proxy turns file access off on the real settings before returning them. The setter
 * proxy writes false whatever value it is given, so file access stays off along both paths.
 */
package com.evdanix.video;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebViewProxy{
  @Proxy("getSettings")
  @TargetClass(value = "android.webkit.WebView",scope = Scope.SELF)
  static WebSettings getSettingsProxy(WebView webView){
    WebSettings settings=webView.getSettings();
    settings.setAllowFileAccess(false);
    return settings;
  }

  // 忽略传入值，始终禁止文件访问
  @Proxy("setAllowFileAccess")
  @TargetClass(value = "android.webkit.WebSettings",scope = Scope.SELF)
  static void setAllowFileAccessProxy(WebSettings settings,boolean allow){
    settings.setAllowFileAccess(false);
  }
}
