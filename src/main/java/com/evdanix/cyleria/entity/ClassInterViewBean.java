/*
 * Carries a class id, two interview-related ids and an integer type as a plain mutable holder with
 * getters and setters. It implements Serializable without declaring serialVersionUID, so the
 * runtime computes one from the class shape and changing the members changes that computed value.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class ClassInterViewBean implements Serializable {

    /**
     * type reads 0 until set, since int fields default to zero; the three String ids start as
     * null.
     */
    private int type;
    private String classId;
    private String classInterviewStudentId;
    private String classInterviewId;

    public String getClassId() {
        return classId;
    }

    public String getClassInterviewId() {
        return classInterviewId;
    }

    public String getClassInterviewStudentId() {
        return classInterviewStudentId;
    }

    public int getType() {
        return type;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassInterviewId(String classInterviewId) {
        this.classInterviewId = classInterviewId;
    }

    public void setClassInterviewStudentId(String classInterviewStudentId) {
        this.classInterviewStudentId = classInterviewStudentId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
