// Stand-in for AgentWeb (com.just.agentweb.IUrlLoader): loading URLs into the page.
package com.just.agentweb;

import java.util.Map;

public interface IUrlLoader {
    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> headers);

    void reload();

    void stopLoading();

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
}
