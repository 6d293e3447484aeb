package com.evdanix.cyleria.entity;

/**
 * Play record part of a mock-exam live download (MNCCDownInfoBean.record); filled from JSON.
 */
public class RecordMNBean {

    /** Address of the offline package of the recorded class. */
    private String offlinePackageUrl;

    public String getOfflinePackageUrl() {
        return offlinePackageUrl;
    }

    public void setOfflinePackageUrl(String offlinePackageUrl) {
        this.offlinePackageUrl = offlinePackageUrl;
    }

    @Override
    public String toString() {
        return "RecordMNBean{offlinePackageUrl='" + offlinePackageUrl + "'}";
    }
}
