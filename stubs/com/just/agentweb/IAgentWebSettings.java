// Stand-in for AgentWeb (com.just.agentweb.IAgentWebSettings): the web view's settings.
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
