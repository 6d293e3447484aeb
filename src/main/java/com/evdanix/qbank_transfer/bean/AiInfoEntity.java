package com.evdanix.qbank_transfer.bean;

/**
 * The user's mastery of one exam point (points/ai/info), shown in the class homework dialog.
 */
public class AiInfoEntity {

    private long pointId;
    private String pointName;
    private double accuracy;

    public long getPointId() {
        return pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public double getAccuracy() {
        return accuracy;
    }
}
