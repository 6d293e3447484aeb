/*
 * Mutable holder for six login-message values, read and written through plain getters and setters
 * with no validation; level is set to 0 explicitly, the other ints default to 0 and the strings to
 * null until set.
 */
package duia.living.sdk.living.play.bean;

public class CCLoginMsgBean {
    private int level=0;
    private int userVip;
    private String imeiCode;
    private String liveFlag;
    private int appType;
    private int platform;

    public int getAppType() {
        return appType;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public int getLevel() {
        return level;
    }

    public String getLiveFlag() {
        return liveFlag;
    }

    public int getPlatform() {
        return platform;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }
}
