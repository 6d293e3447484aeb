/*
 * Carries a class id and a chapter name. The constructor takes classId first and chapterName
 * second, and getChapterName turns a null name into an empty string, so receivers need no null
 * check.
 */
package com.evdanix.cyleria.event;

public class EventRecordRefreshMsg {
    private String chapterName;
    private int classId;

    public EventRecordRefreshMsg(int classId, String chapterName) {
        this.chapterName = chapterName;
        this.classId = classId;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }


    public int getClassId() {
        return classId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }
}
