package app.info;

/**
 * One prepared carrier request: its body and the key that opens the answer.
 */
public class HttpInfo {
    private final String body;
    private final String key;

    public HttpInfo(String body, String key) {
        this.body = body;
        this.key = key;
    }

    public String getBody() {
        return body;
    }

    public String getKey() {
        return key;
    }
}
