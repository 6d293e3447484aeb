package com.evdanix.tool_core.entity;

/** Version and download address of the city / map JSON file. */
public class CityVersion {
    private String version;
    private String url;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
