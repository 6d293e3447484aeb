/*
 * The class has no setters, so the values are fixed once it is built.
 */
package app.info;

/**
 * The credentials a carrier gave this app for one-tap login.
 */
public class ConfigInfo {
    private String appId;
    private String appKey;
    private String appSecret;
    private String token;

    /**
     * When OperatorConfigs builds one, appId is non-empty, but the other three values come from
     * optString and may be empty strings.
     */
    public ConfigInfo(String appId, String appKey, String appSecret, String token) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getToken() {
        return token;
    }
}
