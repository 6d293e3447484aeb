/*
 * Holds a details text and an int isAlert value; both start as null and 0 until set.
 */
package com.evdanix.qbank.bean.home;

public class HomePointsUpdateEntity {
    String details;
    int isAlert;

    public String getDetails() {
        return details;
    }

    public int getIsAlert() {
        return isAlert;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setIsAlert(int isAlert) {
        this.isAlert = isAlert;
    }
}
