package app.info;

/**
 * A key and a value of the one-tap login config (for the SDK config: the CM login way and the CT
 * login way).
 */
public class KeyValueInfo {
    private final String key;
    private final String value;

    public KeyValueInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
