package app.http;

/**
 * An answer to a one-tap login request: HTTP status, body and the Set-Cookie header.
 */
public class HttpResponse {
    private final int code;
    private final String body;
    private final String cookie;

    public HttpResponse(int code, String body, String cookie) {
        this.code = code;
        this.body = body;
        this.cookie = cookie;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getCookie() {
        return cookie;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", body=" + body + "}";
    }
}
