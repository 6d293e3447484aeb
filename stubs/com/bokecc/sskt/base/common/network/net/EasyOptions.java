// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): its own HTTP helper, done plainly over HttpURLConnection (to the server stand-in).
package com.bokecc.sskt.base.common.network.net;

import java.util.HashMap;
import java.util.Map;

/** Path, form parameters and headers of one request. */
public class EasyOptions {
    private final String path;
    private final Map<String, Object> params;
    private final Map<String, String> headers;

    private EasyOptions(OKHttpOptionsBuilder b) {
        path = b.path;
        params = b.params;
        headers = b.headers;
    }

    public String getPath() { return path; }
    public Map<String, Object> getParams() { return params; }
    public Map<String, String> getHeaders() { return headers; }

    public static class OKHttpOptionsBuilder {
        private String path = "";
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, String> headers = new HashMap<>();

        public OKHttpOptionsBuilder path(String path) {
            this.path = path == null ? "" : path;
            return this;
        }

        public OKHttpOptionsBuilder params(Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public OKHttpOptionsBuilder header(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public EasyOptions build() {
            return new EasyOptions(this);
        }
    }
}
