/*
 * Groups a course with its chapter list and lecture list, which can be set through the public
 * fields or through the setters.
 */
package com.evdanix.video.bean;

import java.util.ArrayList;
import java.util.List;

public class Video {
    public List<Chapters> chapters;
    public List<Lecture> lectures;
    public Course course;

    public Video() {

    }

    public Video(List<Chapters> chapters, Course course) {
        this.chapters = chapters;
        this.course = course;
    }

    /**
     * Never returns null: a missing list yields a fresh empty ArrayList, so anything added to that
     * result is not kept. getLectures, by contrast, can return null.
     */
    public List<Chapters> getChapters() {
        if (chapters != null)
            return chapters;
        return new ArrayList<>();
    }

    public Course getCourse() {
        return course;
    }

    public List<Lecture> getLectures() {
        return lectures;
    }

    public void setChapters(List<Chapters> chapters) {
        this.chapters = chapters;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
