/*
 * Summary of one practice paper: its id, total question count, how many were done, accuracy, and
 * the last attempt's status text and paper id. Pure accessors with no derived values; nothing here
 * recomputes accuracy from the counts.
 */
package com.evdanix.qbank.bean;

public class PapersBrushEntity {
    /**
     * lastDoUserPaperId : 2017-04-16 18:07:07
     * doTitleCount : 2
     * lastDoStatus : 交卷满正确
     * accuracy : 0.00
     * titleCount : 100
     * id : 679
     */

    private String lastDoUserPaperId;
    private int doTitleCount;
    private String lastDoStatus;
    /**
     * A float, so a sample like 0.00 loses its two-decimal formatting once stored.
     */
    private float accuracy;
    private int titleCount;
    private int id;

    public float getAccuracy() {
        return accuracy;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public int getId() {
        return id;
    }

    public String getLastDoStatus() {
        return lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastDoStatus(String lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public void setLastDoUserPaperId(String lastDoUserPaperId) {
        this.lastDoUserPaperId = lastDoUserPaperId;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }
}
