// Stand-in for the share SDK (cn.sharesdk.framework.PlatformDb): the stored authorization of a platform
// account. No account is ever authorized here, so it stays empty.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final String platformName;
    private final Map<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    public String getPlatformNname() {
        return platformName;
    }

    public boolean isValid() {
        return getToken() != null;
    }

    public void removeAccount() {
        values.clear();
    }
}
