/*
 * Pairs two string values, copy and quality, exposed both as public fields and through accessors;
 * both start null.
 */
package com.evdanix.video.bean;

public class CCVideoXml {
    public String copy;
    public String quality;

    public String getCopy() {
        return copy;
    }

    public String getQuality() {
        return quality;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

}
