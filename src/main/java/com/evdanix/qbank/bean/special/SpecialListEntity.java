package com.evdanix.qbank.bean.special;

/**
 * One special topic (papers/specials): a first-level topic row (name, share of the exam, how
 * often it is examined, the user's accuracy) or, when the list is loaded for one topic, one of
 * its papers with the user's last attempt.
 */
public class SpecialListEntity {

    private long id;
    private String name;
    private double proportion;
    private int hotDegree;
    private double accuracy;
    private long doCount;
    private double lastAccuracy;
    private int lastDoStatus;
    private String lastDoUserPaperId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public int getHotDegree() {
        return hotDegree;
    }

    public void setHotDegree(int hotDegree) {
        this.hotDegree = hotDegree;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public long getDoCount() {
        return doCount;
    }

    public void setDoCount(long doCount) {
        this.doCount = doCount;
    }

    public double getLastAccuracy() {
        return lastAccuracy;
    }

    public void setLastAccuracy(double lastAccuracy) {
        this.lastAccuracy = lastAccuracy;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public void setLastDoStatus(int lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public void setLastDoUserPaperId(String lastDoUserPaperId) {
        this.lastDoUserPaperId = lastDoUserPaperId;
    }
}
