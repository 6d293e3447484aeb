/*
 * Carries one entry of a course list: ids, chapter and course names, schedule strings, status
 * codes, purchase and unlock flags, courseware details and a list of downloadable courseware.
 * Equality and hashing rest entirely on toString(): equals compares the two printed strings, and
 * hashCode hashes that same string, so what toString prints decides equality and nothing else
 * does. The fields left out of toString (examPointIds, hasAuxMaterial, pdfClassDataFilename,
 * pdfClassDataId, hasReplayCourseVideo) never affect equals or hashCode. Every field is set
 * through a plain setter with no validation.
 */
package com.evdanix.cyleria.entity;

import java.util.List;

/**
 * hashCode is derived from the same string as equals, so two equal beans hash alike in a
 * HashSet or HashMap key.
 */
public class CourseListBean {

    private int skuId;
    private int classId;
    private int chapterId;
    private int examPointsNum;
    private String chapterName;
    private int courseId;
    private String courseName;
    private String courseDate;//课程日期
    private String courseStartTime;
    private String courseEndTime;
    private String classroomType;//直播间类型
    private int courseStatus;// 直播lecture开播状态
    private int type;//课程类型
    private int playType;
    private int exampointStatus;
    private String examPoints;
    private int aiStatus;
    private boolean courseIsBuy;//课程是否购买
    private int courseUnlock;//直播是否解锁
    private int classOrder;
    private String courseUUID;// 课程唯一标识
    private boolean hasPdf;// 课件是否存在
    private String pdfUrl;//课件url
    private boolean hasBigClassData;// 是否存在大班直播资料
    /**
     * Printed by toString through List.toString, and CoursewareDownloadEntity does not override
     * toString, so each element shows as its class name plus identity hash code. Two beans whose
     * lists hold different entity objects with identical data therefore normally compare unequal.
     */
    private List<CoursewareDownloadEntity> bigClassDataList;//大班直播课件集合
    /**
     * Not printed by toString, so this flag plays no part in equals or hashCode.
     */
    private boolean hasAuxMaterial;// 是否存在直播辅材
    private String courseVideoId;// 录播视频key
    private int lectureId;
    private String videoLength;
    private int baseClassScheduleCourseId;
    private String liveRoomId;
    /**
     * Stored as an int here, whereas CourseLecture keeps its playerType as a String.
     */
    private int playerType;
    private String  extra;
    private int chapterOrder;
    /**
     * This field and pdfClassDataId, hasReplayCourseVideo and examPointIds are also absent from
     * toString. For example, two beans identical except for examPointIds [1] versus [2] print the
     * same text, so they are equal and have the same hash.
     */
    private String pdfClassDataFilename;
    private int pdfClassDataId;
    private boolean hasReplayCourseVideo;
    private List<Integer> examPointIds;


    /**
     * Returns true for the same instance and false for null or any non-CourseListBean, since
     * instanceof rejects both. Otherwise it compares the two toString() outputs. A subclass
     * instance passes the instanceof check, so equality with it depends only on whether both print
     * the same text.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CourseListBean)) {
            return false;
        } else {
            // Null String fields print as the word null, so a bean whose courseName is null equals
            // one whose courseName is the text "null" when the other fields match. Each call
            // builds two full strings, so this costs more than comparing fields.
            return ((CourseListBean) obj).toString().equals(toString());
        }
    }

    /**
     * Any setter that changes a printed field changes this value, as does editing the contents of
     * bigClassDataList. A bean must not be mutated while it sits in a HashSet or serves as a
     * HashMap key, or lookups will miss it.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public int getAiStatus() {
        return aiStatus;
    }

    public int getBaseClassScheduleCourseId() {
        return baseClassScheduleCourseId;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it alter this bean's
     * printed text, equality and hash.
     */
    public List<CoursewareDownloadEntity> getBigClassDataList() {
        return bigClassDataList;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getClassId() {
        return classId;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseStartTime() {
        return courseStartTime;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public String getCourseUUID() {
        return courseUUID;
    }

    public int getCourseUnlock() {
        return courseUnlock;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public List<Integer> getExamPointIds() {
        return examPointIds;
    }

    public String getExamPoints() {
        return examPoints;
    }

    public int getExamPointsNum() {
        return examPointsNum;
    }

    public int getExampointStatus() {
        return exampointStatus;
    }


    public int getLectureId() {
        return lectureId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getPdfClassDataFilename() {
        return pdfClassDataFilename;
    }

    public int getPdfClassDataId() {
        return pdfClassDataId;
    }

    public int getPlayType() {
        return playType;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getType() {
        return type;
    }

    public boolean isCourseIsBuy() {
        return courseIsBuy;
    }

    public boolean isHasAuxMaterial() {
        return hasAuxMaterial;
    }

    public boolean isHasBigClassData() {
        return hasBigClassData;
    }

    public boolean isHasPdf() {
        return hasPdf;
    }

    public boolean isHasReplayCourseVideo() {
        return hasReplayCourseVideo;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public void setBaseClassScheduleCourseId(int baseClassScheduleCourseId) {
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list also change toString,
     * equals and hashCode of this bean.
     */
    public void setBigClassDataList(List<CoursewareDownloadEntity> bigClassDataList) {
        this.bigClassDataList = bigClassDataList;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseIsBuy(boolean courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseStartTime(String courseStartTime) {
        this.courseStartTime = courseStartTime;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setCourseUUID(String courseUUID) {
        this.courseUUID = courseUUID;
    }

    public void setCourseUnlock(int courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public void setExamPointIds(List<Integer> examPointIds) {
        this.examPointIds = examPointIds;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    public void setExamPointsNum(int examPointsNum) {
        this.examPointsNum = examPointsNum;
    }

    public void setExampointStatus(int exampointStatus) {
        this.exampointStatus = exampointStatus;
    }


    public void setHasAuxMaterial(boolean hasAuxMaterial) {
        this.hasAuxMaterial = hasAuxMaterial;
    }

    public void setHasBigClassData(boolean hasBigClassData) {
        this.hasBigClassData = hasBigClassData;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public void setHasReplayCourseVideo(boolean hasReplayCourseVideo) {
        this.hasReplayCourseVideo = hasReplayCourseVideo;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setPdfClassDataFilename(String pdfClassDataFilename) {
        this.pdfClassDataFilename = pdfClassDataFilename;
    }

    public void setPdfClassDataId(int pdfClassDataId) {
        this.pdfClassDataId = pdfClassDataId;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    /**
     * The field order and labels here define equality: adding, removing or reordering a printed
     * field changes which beans are equal and every hash value. A null list prints as null and an
     * empty one as [].
     */
    @Override
    public String toString() {
        return "CourseListBean{" +
                "skuId=" + skuId +
                ", classId=" + classId +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseDate='" + courseDate + '\'' +
                ", courseStartTime='" + courseStartTime + '\'' +
                ", courseEndTime='" + courseEndTime + '\'' +
                ", classroomType='" + classroomType + '\'' +
                ", courseStatus=" + courseStatus +
                ", type=" + type +
                ", playType=" + playType +
                ", exampointStatus=" + exampointStatus +
                ", examPoints='" + examPoints + '\'' +
                ", examPointsNum=" + examPointsNum +
                ", aiStatus=" + aiStatus +
                ", courseIsBuy=" + courseIsBuy +
                ", courseUnlock=" + courseUnlock +
                ", classOrder=" + classOrder +
                ", courseUUID='" + courseUUID + '\'' +
                ", hasPdf=" + hasPdf +
                ", pdfUrl='" + pdfUrl + '\'' +
                ", hasBigClassData=" + hasBigClassData +
                ", bigClassDataList=" + bigClassDataList +
                ", courseVideoId='" + courseVideoId + '\'' +
                ", lectureId=" + lectureId +
                ", videoLength='" + videoLength + '\'' +
                ", baseClassScheduleCourseId=" + baseClassScheduleCourseId +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", playerType=" + playerType +
                ", chapterOrder=" + chapterOrder +
                ", extra='" + extra + '\'' +
                '}';
    }
}
