// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): its own HTTP helper, done plainly over HttpURLConnection (to the server stand-in).
package com.bokecc.sskt.base.common.network.net;

/** A client bound to one base address; makes one {@link EasyCall} a request. */
public class EasyOKHttp {
    private final String baseUrl;
    private final long readTimeout;
    private final long connectTimeout;
    private String token;

    private EasyOKHttp(Builder b) {
        baseUrl = b.baseUrl;
        readTimeout = b.readTimeout;
        connectTimeout = b.connectTimeout;
    }

    public void setOKHttpToken(String token) {
        this.token = token;
    }

    public EasyCall createCall(String path, EasyOptions options) {
        String url = path != null && path.startsWith("http") ? path : baseUrl + (path == null ? "" : path);
        return new EasyCall(url, options, token, (int) connectTimeout, (int) readTimeout);
    }

    public static class Builder {
        private String baseUrl = "";
        private long readTimeout = 10000;
        private long connectTimeout = 10000;
        private long writeTimeout = 10000;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl == null ? "" : baseUrl;
            return this;
        }

        public Builder readTimeout(long ms) {
            readTimeout = ms;
            return this;
        }

        public Builder connectTimeout(long ms) {
            connectTimeout = ms;
            return this;
        }

        public Builder writeTimeout(long ms) {
            writeTimeout = ms;
            return this;
        }

        public EasyOKHttp build() {
            return new EasyOKHttp(this);
        }
    }
}
