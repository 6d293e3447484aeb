package com.evdanix.cyleria.entity;

/**
 * Exam-point note or video note linked to a course (parsed from the course's extra JSON): its id
 * and status.
 */
public class NoteBean {
    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
