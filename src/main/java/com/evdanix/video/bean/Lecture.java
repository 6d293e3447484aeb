/*
 * Holds one lecture record as a mutable bean: identifiers, state codes, resource URLs and text
 * values, each with a getter and setter. Values come in through the full constructor, through
 * setters, or by writing the public fields directly. Nothing is validated, converted or derived,
 * so each getter returns exactly what was last stored. Only type and lectureHandoutsUrl are
 * private, so their accessor pairs are the only way to reach them from outside. The items list and
 * the isLock flag are not constructor parameters and must be set separately.
 */
package com.evdanix.video.bean;

import java.util.List;

public class Lecture {
    /**
     * Typed as a list of Object, so any element type can be stored and readers must cast. Neither
     * constructor sets it, so it stays null until setItems or a direct assignment.
     */
    public List<Object> items;

    /**
     * The identifier is a long, while courseId, userId and chapterId are int, so a narrowing cast
     * from id into one of them would truncate values above Integer.MAX_VALUE.
     */
    public long id;
    /**
     * These int codes default to 0 under the no-arg constructor, so a stored 0 cannot be told
     * apart from a value that was never set.
     */
    public int dicCodeId;
    public int courseId;
    public int userId;
    public int publishState;
    public int chapterId;
    //    讲名字
    public String lectureName;


    public String videoId;
    public String pptUrl;
    public int studyState;
    public String videoUrl;
    /**
     * Kept as text, like videoSize, converFailNum, quizNum and lecturePptPagenum. Nothing here
     * parses these values, so a caller that needs a number must parse it and handle a null or
     * non-numeric value itself.
     */
    public String videoLength;
    public String lecturePptUrl;
    public String converFailNum;
    public int lectureType;
    public int lectureOrder;
    public int studyNum;
    public String videoSize;
    public int costType;
    public int lectureContentType;
    public String lectureDesc;
    public String lectureMaterialUrl;
    public String lectureVideoUrl;
    public String lecturePptPagenum;
    public String videoOtherUrl;
    public String quizNum;
    /**
     * A long like id; it defaults to 0, and neither the constructor nor setVideoPosition rejects a
     * negative value.
     */
    public long videoPosition;
    public String fileTitle;
    public String lectureConverswfUrl;
    public String converTime;
    public String publishDate;
    public String lsVideoId;
    public String lsUuId;
    /**
     * One of two private fields; outside this class it is read and changed only through getType
     * and setType.
     */
    private int type;
    //  辅导讲义
    private String lectureHandoutsUrl;
    /**
     * Stored as a plain int with no range enforced by this class or its setter.
     */
    public int progress;
    public String ccVideoId;
    /**
     * Starts false in every instance, because the full constructor takes no value for it. It
     * changes only through setIsLock or a direct write.
     */
    public boolean isLock = false;


    /**
     * Leaves every field at its Java default: 0 for numbers, null for strings and items, and the
     * explicit false for isLock.
     */
    public Lecture() {
    }

    /**
     * Copies each of the 37 arguments into the field of the same name; items and isLock are not
     * among them. The order differs from the field order: id, type and lectureHandoutsUrl come
     * after lsUuId, near the end. Adjacent String and int parameters run long, so a swapped
     * argument still compiles; positional callers must follow this exact sequence. String
     * arguments are stored as given, with no null check.
     */
    public Lecture(int dicCodeId, int courseId, int userId, int publishState, int chapterId, String lectureName, String videoId, String pptUrl, int studyState, String videoUrl, String videoLength, String lecturePptUrl, String converFailNum, int lectureType, int lectureOrder, int studyNum, String videoSize, int costType, int lectureContentType, String lectureDesc, String lectureMaterialUrl, String lectureVideoUrl, String lecturePptPagenum, String videoOtherUrl, String quizNum, long videoPosition, String fileTitle, String lectureConverswfUrl, String converTime, String publishDate, String lsVideoId, String lsUuId, long id, int type, String lectureHandoutsUrl, int progress, String ccVideoId) {
        // The this prefix is needed here and below because each parameter shadows the field of the
        // same name. Without it, each assignment would just write the parameter to itself.
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.userId = userId;
        this.publishState = publishState;
        this.chapterId = chapterId;
        this.lectureName = lectureName;
        this.videoId = videoId;
        this.pptUrl = pptUrl;
        this.studyState = studyState;
        this.videoUrl = videoUrl;
        this.videoLength = videoLength;
        this.lecturePptUrl = lecturePptUrl;
        this.converFailNum = converFailNum;
        this.lectureType = lectureType;
        this.lectureOrder = lectureOrder;
        this.studyNum = studyNum;
        this.videoSize = videoSize;
        this.costType = costType;
        this.lectureContentType = lectureContentType;
        this.lectureDesc = lectureDesc;
        this.lectureMaterialUrl = lectureMaterialUrl;
        this.lectureVideoUrl = lectureVideoUrl;
        this.lecturePptPagenum = lecturePptPagenum;
        this.videoOtherUrl = videoOtherUrl;
        this.quizNum = quizNum;
        this.videoPosition = videoPosition;
        this.fileTitle = fileTitle;
        this.lectureConverswfUrl = lectureConverswfUrl;
        this.converTime = converTime;
        this.publishDate = publishDate;
        this.lsVideoId = lsVideoId;
        this.lsUuId = lsUuId;
        this.id = id;
        this.type = type;
        this.lectureHandoutsUrl = lectureHandoutsUrl;
        this.progress = progress;
        this.ccVideoId = ccVideoId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getStudyState() {
        return studyState;
    }

    public void setStudyState(int studyState) {
        this.studyState = studyState;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getLecturePptUrl() {
        return lecturePptUrl;
    }

    public void setLecturePptUrl(String lecturePptUrl) {
        this.lecturePptUrl = lecturePptUrl;
    }

    public String getConverFailNum() {
        return converFailNum;
    }

    public void setConverFailNum(String converFailNum) {
        this.converFailNum = converFailNum;
    }

    public int getLectureType() {
        return lectureType;
    }

    public void setLectureType(int lectureType) {
        this.lectureType = lectureType;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getCostType() {
        return costType;
    }

    public void setCostType(int costType) {
        this.costType = costType;
    }

    public int getLectureContentType() {
        return lectureContentType;
    }

    public void setLectureContentType(int lectureContentType) {
        this.lectureContentType = lectureContentType;
    }

    public String getLectureDesc() {
        return lectureDesc;
    }

    public void setLectureDesc(String lectureDesc) {
        this.lectureDesc = lectureDesc;
    }

    public String getLectureMaterialUrl() {
        return lectureMaterialUrl;
    }

    public void setLectureMaterialUrl(String lectureMaterialUrl) {
        this.lectureMaterialUrl = lectureMaterialUrl;
    }

    public String getLectureVideoUrl() {
        return lectureVideoUrl;
    }

    public void setLectureVideoUrl(String lectureVideoUrl) {
        this.lectureVideoUrl = lectureVideoUrl;
    }

    public String getLecturePptPagenum() {
        return lecturePptPagenum;
    }

    public void setLecturePptPagenum(String lecturePptPagenum) {
        this.lecturePptPagenum = lecturePptPagenum;
    }

    public String getVideoOtherUrl() {
        return videoOtherUrl;
    }

    public void setVideoOtherUrl(String videoOtherUrl) {
        this.videoOtherUrl = videoOtherUrl;
    }

    public String getQuizNum() {
        return quizNum;
    }

    public void setQuizNum(String quizNum) {
        this.quizNum = quizNum;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    /**
     * Stores the position as given; callers own any check against the lecture length, which this
     * class keeps only as a String.
     */
    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getLectureConverswfUrl() {
        return lectureConverswfUrl;
    }

    public void setLectureConverswfUrl(String lectureConverswfUrl) {
        this.lectureConverswfUrl = lectureConverswfUrl;
    }

    public String getConverTime() {
        return converTime;
    }

    public void setConverTime(String converTime) {
        this.converTime = converTime;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getLsVideoId() {
        return lsVideoId;
    }

    public void setLsVideoId(String lsVideoId) {
        this.lsVideoId = lsVideoId;
    }

    public String getLsUuId() {
        return lsUuId;
    }

    public void setLsUuId(String lsUuId) {
        this.lsUuId = lsUuId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * For the private type field, this is the only way to read it outside the class.
     */
    public int getType() {
        return type;
    }

    /**
     * Overwrites the stored code unchecked; any int is accepted.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getLectureHandoutsUrl() {
        return lectureHandoutsUrl;
    }

    public void setLectureHandoutsUrl(String lectureHandoutsUrl) {
        this.lectureHandoutsUrl = lectureHandoutsUrl;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Any int is accepted, including negatives or values beyond any expected maximum.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object. A null result means no list was ever assigned.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes remain visible through getItems.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    /**
     * Under JavaBeans naming, the pair getIsLock and setIsLock forms a property named isLock,
     * matching the public field that direct writes can also change.
     */
    public boolean getIsLock() {
        return isLock;
    }

    /**
     * The only setter that changes isLock away from its initial false, besides assigning the
     * public field directly.
     */
    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }
}
