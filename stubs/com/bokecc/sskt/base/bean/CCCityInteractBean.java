package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCCityInteractBean` (one dispatch region (area code, location, domain, probe url)). The SDK is not
 * available; the SDK's own requests in src/main/java fill it through these setters.
 */
public class CCCityInteractBean {

    private String dataareacode;
    private String dataloc;
    private String domain;
    private int is_abroad;
    private int level;
    private int id;
    private String loc_short;
    private String loc_en;
    private String detect_url;

    public void setdataareacode(String dataareacode) {
        this.dataareacode = dataareacode;
    }

    public void setdataloc(String dataloc) {
        this.dataloc = dataloc;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIs_abroad(int is_abroad) {
        this.is_abroad = is_abroad;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoc_short(String loc_short) {
        this.loc_short = loc_short;
    }

    public void setLoc_en(String loc_en) {
        this.loc_en = loc_en;
    }

    public void setDetect_url(String detect_url) {
        this.detect_url = detect_url;
    }
}
