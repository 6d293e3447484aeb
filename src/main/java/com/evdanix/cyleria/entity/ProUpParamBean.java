package com.evdanix.cyleria.entity;

/**
 * Whether the class-upgrade popup is switched on for opened ("1") and not yet opened classes.
 */
public class ProUpParamBean {
    private String openProPu;
    private String noOpenProPu;

    public String getOpenProPu() {
        return openProPu;
    }

    public void setOpenProPu(String openProPu) {
        this.openProPu = openProPu;
    }

    public String getNoOpenProPu() {
        return noOpenProPu;
    }

    public void setNoOpenProPu(String noOpenProPu) {
        this.noOpenProPu = noOpenProPu;
    }
}
