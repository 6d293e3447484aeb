package com.bokecc.sskt.base.common.network.OkhttpNet;

import java.util.Map;

/**
 * Stand-in for the interactive-class SDK's request options (missing from the SDK sources here):
 * url, parameters, method (2 = POST, else GET) and, for POST, the body type (0 = JSON, else form).
 */
public class OKHttpOptions {

    private final String url;
    private final Map<String, Object> params;
    private final int method;
    private final int postType;

    public OKHttpOptions(String url, Map<String, Object> params, int method, int postType) {
        this.url = url;
        this.params = params;
        this.method = method;
        this.postType = postType;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public int getMethod() {
        return method;
    }

    public int getPostType() {
        return postType;
    }
}
