/*
 * Carries the playback details of one class video: the cc-prefixed room, live, playback and
 * download ids, class and lecture identifiers, schedule values, a teacher name, a PPT URL and a
 * nested CourseLecture. Every field is set through a plain setter and read back unchanged, except
 * teacherName, whose getter turns null into an empty string. Nothing ties the nested CourseLecture
 * to the fields here, so its videoLength can differ from this bean's own videoLength.
 */
package com.evdanix.cyleria.entity;

public class CourseVideoBean {

    private int authorityUserId;
    private String ccDownLoadId;
    private String ccLiveId;
    private String ccPlaybackId;
    private String ccRoomId;
    /**
     * A long, while startTime and endTime below are strings; the class keeps both forms and
     * converts neither.
     */
    private long classDate;
    private int classId;
    private String classType;
    private String classroomType;
    /**
     * Held by reference and may be null; getCourseLecture returns that same object, so edits made
     * through it show up here.
     */
    private CourseLecture courseLecture;
    private int courseType;
    private String endTime;
    /**
     * A String here, while CourseListBean stores lectureId as an int; nothing in this class
     * converts between them.
     */
    private String lectureId;
    private String liveRoomId;
    private String playPass;
    private int playType;
    private String pptUrl;
    private String startTime;
    private String teacherName;
    private int type;
    private String videoId;
    private String videoLength;

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public String getCcDownLoadId() {
        return ccDownLoadId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public long getClassDate() {
        return classDate;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassType() {
        return classType;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public CourseLecture getCourseLecture() {
        return courseLecture;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public int getPlayType() {
        return playType;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Maps a null name to an empty string and is the only getter in this class that does so.
     * setTeacherName still stores null as given, so code that reads the field directly, not
     * through this getter, can see null.
     */
    public String getTeacherName() {
        if(teacherName==null) return "";
        return teacherName;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public void setCcDownLoadId(String ccDownLoadId) {
        this.ccDownLoadId = ccDownLoadId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public void setCourseLecture(CourseLecture courseLecture) {
        this.courseLecture = courseLecture;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }
}
