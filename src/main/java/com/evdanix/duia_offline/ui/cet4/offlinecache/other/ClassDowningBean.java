/*
 * Describes one row in the downloading list. It holds the download type that decides whether the
 * row leaves the cache list, and the video's status. It also holds chapter and course names with
 * their orders, the file name, start and end positions, and a selection flag.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

public class ClassDowningBean {

    private int downType;/*这个在缓存列表消失的判断依据*/
    // 视频下载中和下载完成的状态
    private int status;

    private String chapterName;
    /**
     * Orders sit beside their names; the bean itself does no sorting.
     */
    private int chapterOrder;

    private String courseName;
    private int courseOrder;


    private String fileName;

    /**
     * Uses the same long start and end pair as DownloadInfo; nothing here checks that start is at
     * most end.
     */
    private long start;
    private long end;

    private boolean onCheck; //是否选中

    public int getDownType() {
        return downType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public long getEnd() {
        return end;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * As a primitive boolean it is false on a new bean until setOnCheck runs.
     */
    public boolean getOnCheck() {
        return onCheck;
    }

    public long getStart() {
        return start;
    }

    /**
     * Ints default to 0, so a fresh bean reports status 0 and downType 0 until they are set.
     */
    public int getStatus() {
        return status;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all ten fields, with strings quoted so that a null shows as 'null'.
        return "ClassDowningBean{" +
                "downType=" + downType +
                ", status=" + status +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseName='" + courseName + '\'' +
                ", courseOrder=" + courseOrder +
                ", fileName='" + fileName + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", onCheck=" + onCheck +
                '}';
    }
}
