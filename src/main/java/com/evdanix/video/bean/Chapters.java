/*
 * Describes one chapter of a course and is the entity ChaptersDao persists in the CHAPTERS table.
 * Seven fields map to columns; the lectures list has no column, so the DAO neither stores nor
 * restores it.
 */
package com.evdanix.video.bean;

import java.util.List;

public class Chapters {
    /**
     * Stays null on objects built by either constructor, including those read back from the
     * database.
     */
    public List<Lecture> lectures;
    public int dicCodeId;
    public int courseId;
    public int chapterOrder;
    public String chapterName;
    /**
     * Kept as text, not as a number.
     */
    public String lectureNum;
    public String chapterDesc;
    public String questions;
    /**
     * Primary key; as a primitive it is 0 rather than null until a row id is assigned.
     */
    public long id;

    /**
     * Parameter order matches the column order ChaptersDao uses in readEntity, so reordering here
     * has to be matched there.
     */
    public Chapters(int dicCodeId, int courseId, int chapterOrder, String chapterName,
                    String lectureNum, String chapterDesc,
                    String questions, long id) {
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.chapterOrder = chapterOrder;
        this.chapterName = chapterName;
        this.lectureNum = lectureNum;
        this.chapterDesc = chapterDesc;
        this.questions = questions;
        this.id = id;
    }

    public Chapters() {
    }


    public String getChapterDesc() {
        return this.chapterDesc;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public long getId() {
        return this.id;
    }

    public String getLectureNum() {
        return this.lectureNum;
    }

    public List<Lecture> getLectures() {
        return this.lectures;
    }

    public String getQuestions() {
        return this.questions;
    }

    public void setChapterDesc(String chapterDesc) {
        this.chapterDesc = chapterDesc;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLectureNum(String lectureNum) {
        this.lectureNum = lectureNum;
    }

    public void setLectures(List<Lecture> lectures) {
        this.lectures = lectures;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

}
