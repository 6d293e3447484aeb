package com.evdanix.cyleria.entity;

/**
 * Whether the student has filled in the enrolment form (classes/getRollFillStatus).
 */
public class RollIsFillBean {
    private int fill;

    public int getFill() {
        return fill;
    }

    public void setFill(int fill) {
        this.fill = fill;
    }
}
