package com.evdanix.cyleria.entity;

/**
 * One exam point linked to a course (parsed from the course extra JSON).
 */
public class ExamPointsEntity {
    private int epId;

    public int getEpId() {
        return epId;
    }

    public void setEpId(int epId) {
        this.epId = epId;
    }
}
