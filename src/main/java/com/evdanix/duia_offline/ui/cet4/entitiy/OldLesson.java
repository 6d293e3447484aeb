/*
 * Describes one lesson in the class, chapter and lesson tree. It carries chapter and class ids,
 * ordering fields, live-room identifiers, a playback password, PPT and video links, and start and
 * end times as strings. It also has a long date and status flags, including the main video's
 * download status. Every field has a plain getter and setter with no checks, so keeping the fields
 * consistent is up to the code that fills the bean.
 */
package com.evdanix.duia_offline.ui.cet4.entitiy;

public class OldLesson {
    /*直播是否结束*/
    private int appState;
    /*是否购买 1是0否*/
    private int buy;
    /*直播间id*/
    private String ccRoomId;
    /*章节id*/
    private int chapterId;
    /*课程章节名称*/
    private String chapterName;
    /*章节位置*/
    private int chapterOrder;
    private int classId;
    /*课程id*/
    private int courseId;
    /*课程名称*/
    private String courseName;
    /*用来对课程排序*/
    private int courseOrder;
    /*课程时间*/
    private long date;
    /* 主课下载状态 */
    private int down_status;
    /*课程结束时间*/
    private String endTime;
    /*是否校外用户 0:校内用户，1:校外用户*/
    private int operatorCompany;
    /*回放密码*/
    private String playPass;
    /*ppt链接*/
    private String ppt;
    /*直播间Room*/
    private String room;
    /*课程开课时间*/
    private String startTime;
    /*课程状态*/
    private int status;
    /*视频链接*/
    private String video;

    public int getAppState() {
        return appState;
    }

    /**
     * Uses the same convention as OldChapter.buy: 1 bought, 0 not; other values pass through.
     */
    public int getBuy() {
        return buy;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Chapter id, name and order are repeated here as well as on OldChapter, and nothing in this
     * bean keeps the two copies in step.
     */
    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getClassId() {
        return classId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    /**
     * date is a long while startTime and endTime are strings, and no conversion between the two
     * forms happens here.
     */
    public long getDate() {
        return date;
    }

    /**
     * The accessor names keep the underscore, so any code that matches getter names must use
     * getDown_status and setDown_status.
     */
    public int getDown_status() {
        return down_status;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Per the field note, 0 is an in-school user and 1 an outside user; the int is stored without
     * mapping.
     */
    public int getOperatorCompany() {
        return operatorCompany;
    }

    public String getPlayPass() {
        return playPass;
    }

    public String getPpt() {
        return ppt;
    }

    public String getRoom() {
        return room;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getVideo() {
        return video;
    }

    /**
     * Per the field note, this flag tells whether the live session has ended; the raw int is kept
     * as set.
     */
    public void setAppState(int appState) {
        this.appState = appState;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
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

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public void setPpt(String ppt) {
        this.ppt = ppt;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
