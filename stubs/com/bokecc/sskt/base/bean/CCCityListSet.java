package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCCityListSet` (the list of dispatch regions the room server offers). The SDK is not
 * available; the SDK's own requests in src/main/java fill it through these setters.
 */
public class CCCityListSet {

    private String areacode;
    private String loc;
    private java.util.ArrayList<CCCityInteractBean> liveListSet;

    public void setareacode(String areacode) {
        this.areacode = areacode;
    }

    public void setloc(String loc) {
        this.loc = loc;
    }

    public void setLiveListSet(java.util.ArrayList<CCCityInteractBean> liveListSet) {
        this.liveListSet = liveListSet;
    }
}
