/*
 * Plain holder for one lesson: ids, name, order, video ids, type, length and size, handout URL and
 * study progress values. Most fields are public and also have accessors, so they can be read or
 * written either way; type and lectureHandoutsUrl are private and reached only through their
 * getter and setter. No method checks or derives any value.
 */
package com.evdanix.videotransfer.entity;

/**
 * desc : 课时实体类
 *
 *
 */
public class Lecture {
    /**
     * id is a long, but chapterId and courseId are ints here.
     */
    public long id;              // 序号id
    public int studyNum;
    public String lectureName;   // 课时名称
    /**
     * chapterId is an int, while DownLoadVideo and VideoWatchHistory hold it as a long, so copying
     * from those classes into this field needs an explicit narrowing cast.
     */
    public int chapterId;        // 章节id
    public String videoId;       // 腾讯云视频id（支持多个）
    /**
     * type is private, unlike its neighbours, so other classes must use getType and setType; it
     * defaults to 0, which is none of the listed kinds.
     */
    private int type;             // 课件类型：1->视频；2->文档；4->测试
    public String ccVideoId;     // CC视频id
    public int courseId;         // 课程id（系列课id)
    public int lectureOrder;     // 课时排序
    public String videoLength;   // 视频时长
    public String videoSize;
    public int userId;
    private String lectureHandoutsUrl;
    public int studyState;
    /**
     * progress is an int here but a String in UploadBean, so moving it between the two needs a
     * conversion.
     */
    public int progress;
    /**
     * videoPosition is a long, separate from the int progress; nothing here keeps the two in step.
     */
    public long videoPosition;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLectureHandoutsUrl() {
        return lectureHandoutsUrl;
    }

    public void setLectureHandoutsUrl(String lectureHandoutsUrl) {
        this.lectureHandoutsUrl = lectureHandoutsUrl;
    }

    public int getStudyState() {
        return studyState;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }
}
