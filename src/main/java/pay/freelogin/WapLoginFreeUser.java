/*
 * Holds one login identity: an int uid, psw, token and an optional deviceId. Unlike the two other
 * beans in this package, it is not Serializable and has no no-arg constructor.
 */
package pay.freelogin;

public class WapLoginFreeUser {

    private String token;
    private int uid;
    private String psw;
    private String deviceId;

    /**
     * This constructor leaves deviceId null. Use the four-argument form or setDeviceId to supply
     * one.
     */
    public WapLoginFreeUser(int uid, String psw, String token) {
        this.uid = uid;
        this.psw = psw;
        this.token = token;
    }

    public WapLoginFreeUser(int uid, String psw,String deviceId, String token) {
        this.uid = uid;
        this.psw = psw;
        this.deviceId = deviceId;
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    /**
     * Returns "" for a null token, while getPsw and getDeviceId return null as stored.
     */
    public String getToken() {
        return token== null?"":token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
