/*
 * Carries six String statistics with plain getters and setters; nothing is checked or defaulted,
 * so a field never set stays null.
 */
package pay.freelogin;

/** Statistics the payment pages ask the app for (device, channel, scene, user, version), sent as JSON. */
public class StatisticInfo {

    private String deviceId;
    private String adverTrack;
    private String cellType;
    /**
     * The spelling scence runs through the field, getScence and setScence alike; a name-based JSON
     * mapper would write it as the key, so renaming any of them can change what the pages receive.
     */
    private String scence;
    private String userId;
    private String version;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAdverTrack() {
        return adverTrack;
    }

    public void setAdverTrack(String adverTrack) {
        this.adverTrack = adverTrack;
    }

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public String getScence() {
        return scence;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
