// Stand-in for AgentWeb (com.just.agentweb.JsAccessEntrace): calling JavaScript functions of the page.
package com.just.agentweb;

import android.webkit.ValueCallback;

public interface JsAccessEntrace {
    void callJs(String js, ValueCallback<String> callback);

    void callJs(String js);

    void quickCallJs(String method, ValueCallback<String> callback, String... params);

    void quickCallJs(String method, String... params);

    void quickCallJs(String method);
}
