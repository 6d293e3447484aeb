package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCVersionInfo` (the SDK version-update notice of a room). The SDK is not
 * available; the SDK's own requests in src/main/java fill it through these setters.
 */
public class CCVersionInfo {

    private int versionCheck;
    private String updateDesc;

    public void setVersionCheck(int versionCheck) {
        this.versionCheck = versionCheck;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }
}
