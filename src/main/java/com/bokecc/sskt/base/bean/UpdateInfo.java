/*
 * Plain mutable holder for an update notice: info text, URL, version string and a force flag.
 * Nothing is validated; the strings stay null and the flag stays false until their setters are
 * called.
 */
package com.bokecc.sskt.base.bean;

public class UpdateInfo {
    private String update_infos;
    private String url;
    private String version;
    private boolean is_force;

    public String getUpdate_infos() {
        return update_infos;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public void setUpdate_infos(String update_infos) {
        this.update_infos = update_infos;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
