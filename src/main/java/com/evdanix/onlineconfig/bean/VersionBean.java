/*
 * Plain data holder for a release description: a version string, a download URL, content text, and
 * the platform, coerce, appType and vipState ints. It has getters and setters only, and nothing
 * here checks or converts a value. Int fields read 0 and string fields read null when they are
 * never set.
 */
package com.evdanix.onlineconfig.bean;

public class VersionBean {

    private String version;
    private int platform;
    private String downloadUrl;
    private int coerce;
    private String content;
    private int appType;
    private int vipState;

    public String getVersion() {
        return version;
    }

    public int getPlatform() {
        return platform;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getCoerce() {
        return coerce;
    }

    public String getContent() {
        return content;
    }

    public int getAppType() {
        return appType;
    }

    public int getVipState() {
        return vipState;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCoerce(int coerce) {
        this.coerce = coerce;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setVipState(int vipState) {
        this.vipState = vipState;
    }
}
