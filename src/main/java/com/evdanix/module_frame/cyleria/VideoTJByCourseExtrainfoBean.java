/*
 * Extends CourseExtraInfoBean with the class, audit class, course and lecture ids, the video
 * length in milliseconds and the video type that VideoPollingPost reads when building a report.
 * The constructor takes these values directly and assigns each listed inherited field from a
 * source CourseExtraInfoBean, so reference fields share the source's objects rather than copies.
 * With a null source, the inherited fields keep whatever the superclass constructor left in them.
 * The getters and setters only read and write the added fields.
 */
package com.evdanix.module_frame.cyleria;

public class VideoTJByCourseExtrainfoBean extends CourseExtraInfoBean{
    private int classId;
    private int auditClassId; //听课班级id---可能为0
    private long courseId;
    private int lectureId;//课程讲次id
    private long videoTimeByMillisecond;
    private int videoType;  //视频类型  0:直播 1：非直播

    public VideoTJByCourseExtrainfoBean(int classId, int auditClassId, long courseId, int lectureId, int videoType, long videoTimeByMillisecond, CourseExtraInfoBean courseExtraInfoBean) {
        this.classId = classId;
        this.auditClassId = auditClassId;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.videoType = videoType;
        this.videoTimeByMillisecond = videoTimeByMillisecond;
        // A null source is allowed: the added fields are still set and only the inherited ones are
        // skipped.
        if(courseExtraInfoBean!=null){
            this.classDate = courseExtraInfoBean.classDate;
            this.startTime = courseExtraInfoBean.startTime;
            this.endTime = courseExtraInfoBean.endTime;
            this.type = courseExtraInfoBean.type;
            this.playType = courseExtraInfoBean.playType;
            this.classType = courseExtraInfoBean.classType;
            this.courseType = courseExtraInfoBean.courseType;
            this.authorityUserId = courseExtraInfoBean.authorityUserId;
            this.teacherName = courseExtraInfoBean.teacherName;
            this.liveRoomSignature = courseExtraInfoBean.liveRoomSignature;
            this.orderId = courseExtraInfoBean.orderId;
            this.transNum = courseExtraInfoBean.transNum;
            this.ai = courseExtraInfoBean.ai;
            this.scheduleId = courseExtraInfoBean.scheduleId;
            this.baseScheduleId = courseExtraInfoBean.baseScheduleId;
            this.scheduleUuid = courseExtraInfoBean.scheduleUuid;
            this.scheduleLectureName = courseExtraInfoBean.scheduleLectureName;
            this.scheduleLectureUuid = courseExtraInfoBean.scheduleLectureUuid;
            this.baseScheduleLectureId = courseExtraInfoBean.baseScheduleLectureId;
            this.scheduleChapterId = courseExtraInfoBean.scheduleChapterId;
            this.baseScheduleChapterId = courseExtraInfoBean.baseScheduleChapterId;
            this.scheduleChapterName = courseExtraInfoBean.scheduleChapterName;
            this.liveRoomId = courseExtraInfoBean.liveRoomId;
            this.videoId = courseExtraInfoBean.videoId;
            this.courseLectureId = courseExtraInfoBean.courseLectureId;
            this.videoLength = courseExtraInfoBean.videoLength;
            this.playerType = courseExtraInfoBean.playerType;
            // VideoPollingPost reads examPoints, dataTransmissionDuration, transNum, ai and the
            // schedule fields copied here, so a field left out of this list reaches a report as
            // its default value.
            this.examPoints = courseExtraInfoBean.examPoints;
            this.dataTransmissionDuration = courseExtraInfoBean.dataTransmissionDuration;
            this.playPass = courseExtraInfoBean.playPass;
            this.extra = courseExtraInfoBean.extra;
            this.ccLiveId = courseExtraInfoBean.ccLiveId;
        }
    }

    /**
     * 获取听课班级id---可能为0
     */
    public int getAuditClassId() {
        // VideoPollingPost treats any nonzero value as attending another class and sends it as
        // attendClassId with isAttend 2.
        return auditClassId;
    }

    /**
     * Used both to look up the cached class and as defaultClassId in every report.
     */
    public int getClassId() {
        return classId;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getLectureId() {
        // Sent both as currentLectureId and, as text, as videoId.
        return lectureId;
    }

    public long getVideoTimeByMillisecond() {
        // Sent as videoTime; it is set only through the constructor or the setter and is not
        // derived from the copied videoLength.
        return videoTimeByMillisecond;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public void setVideoTimeByMillisecond(long videoTimeByMillisecond) {
        this.videoTimeByMillisecond = videoTimeByMillisecond;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
