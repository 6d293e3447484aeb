package app.info;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of the one-tap login requests: the per-carrier values of the config (keyed by carrier
 * code: client id, client type/version, SDK version, format, callback language, business type and
 * the private key, under "channel"), and the values shared by all requests (the app's auth value,
 * the OAID, the key that seals the bodies).
 */
public class ApiParams {

    private final Map<Integer, JSONObject> carriers = new HashMap<>();
    private String clientId;
    private String token;
    private String securityKey;
    private String auth;
    private String oaid;

    public void putCarrier(int carrier, JSONObject values) {
        carriers.put(carrier, values);
    }

    public boolean hasCarrier(int carrier) {
        return carriers.containsKey(carrier);
    }

    private String value(int carrier, String name) {
        JSONObject values = carriers.get(carrier);
        return values == null ? "" : values.optString(name, "");
    }

    public String getVersion(int carrier) {
        return value(carrier, "version");
    }

    public String getSdkVersion(int carrier) {
        return value(carrier, "sdkVersion");
    }

    public String getClientId(int carrier) {
        String id = value(carrier, "clientId");
        return id.isEmpty() && clientId != null ? clientId : id;
    }

    public String getFormat(int carrier) {
        return value(carrier, "format");
    }

    public String getLanguage(int carrier) {
        return value(carrier, "language");
    }

    public String getType(int carrier) {
        return value(carrier, "type");
    }

    public String getChannel(int carrier) {
        return value(carrier, "channel");
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public String getAuth() {
        return auth == null ? "" : auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
