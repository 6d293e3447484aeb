/*
 * Data holder for one server parameter: a key/value string pair plus platform and appType ints.
 * OnlineConfigManager copies only the key and the value into its map and its stored preferences.
 */
package com.evdanix.onlineconfig.bean;

public class ParamListBean {

    private String paramKey;
    private String paramValue;
    private int platform;
    private int appType;

    public int getAppType() {
        return appType;
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }


    public int getPlatform() {
        return platform;
    }


    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }


    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
