/*
 * Describes a chapter: its id, name, sort order, class id and purchase flag. It reaches lessons
 * two ways, through a direct lesson list and through LanleRexDetail wrappers that each hold
 * lessons. OldMyClass keeps a list of these chapters. Neither list is linked to the other here.
 */
package com.evdanix.duia_offline.ui.cet4.entitiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：章节实体类
 */
public class OldChapter {
    /**
     * Declared as List, but its setter accepts only ArrayList, so a caller holding another List
     * type must copy it first.
     */
    private List<LanleRexDetail> cshowdtos;
    /**
     * 是否购买 1是0否
     */
    private int buy;
    private int chapterId;
    private String chapterName;
    /**
     * 用来对章节排序
     */
    private int chapterOrder;
    private int classId;
    private List<OldLesson> lessonList;

    /**
     * Per the field note, 1 means bought and 0 not bought; any other int is stored unchanged.
     */
    public int getBuy() {
        return buy;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getClassId() {
        return classId;
    }

    public List<OldLesson> getLessonList() {
        return lessonList;
    }


    public void setBuy(int buy) {
        this.buy = buy;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public List<LanleRexDetail> getCshowdtos() {
        return cshowdtos;
    }

    public void setLessonList(List<OldLesson> lessonList) {
        this.lessonList = lessonList;
    }

    public void setCshowdtos(ArrayList<LanleRexDetail> cshowdtos) {
        this.cshowdtos = cshowdtos;
    }
}
