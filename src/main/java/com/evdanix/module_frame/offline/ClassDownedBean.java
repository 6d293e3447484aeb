/*
 * Carries one downloaded or downloadable lesson item as a mutable bean, joining sku, class, room,
 * chapter and course identity with the file's URL, local path, download type and status. Every
 * field starts at its Java default (null, 0 or false) until a setter runs. There is no constructor
 * or validation, so callers fill it field by field. OfflineCallBack hands the whole bean to its
 * record, mock record and audio player methods. Only getTeacherName masks null; every other String
 * getter returns what was stored.
 */
package com.evdanix.module_frame.offline;

public class ClassDownedBean {
    /**
     * Can be passed to OfflineFrameHelper.getAudioFilePathByCCId, whose parameter has the same
     * name, to look up an audio file path.
     */
    private String ccLiveId; //转码的ccLiveId
    private long chapterId; //章节id
    private String chapterName; //章节名称
    private int chapterOrder; //章节排序
    private int classArg1; //班级附加参数
    private String classID; //班级id
    private String className;//班级名称
    private long courseId;//课程id
    private String courseName;//课程名称
    private int courseOrder; //排序
    /**
     * Free-form string carried with the item; nothing in this class parses it, and toString prints
     * it whole.
     */
    private String customJson;
    private int downType; //下载类型
    private String downUrl; //下载链接
    private String fileName; //文件名称
    private String filePath; //下载到本地文件存放地址
    private boolean onCheck; //是否选择
    private String video_playertype; //播放类型
    public String getCcLiveId() {
        return ccLiveId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public String getCustomJson() {
        return customJson;
    }

    public int getDownType() {
        return downType;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean getOnCheck() {
        return this.onCheck;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Maps a null teacher name to an empty string so display code can use the result directly;
     * toString still prints the raw field, so a null shows there as 'null'.
     */
    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideo_length() {
        return video_length;
    }

    public String getVideo_playertype() {
        return video_playertype;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Takes a long; an int sku id, such as OffLineClassInfo.getSkuId returns, widens to it without
     * a cast.
     */
    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public void setVideo_playertype(String video_playertype) {
        this.video_playertype = video_playertype;
    }

    /**
     * Declared after the accessors but otherwise like the fields above: each starts as null or 0
     * until its setter runs.
     */
    private String groupId; //分组Id

    private long skuId;//sku id
    private String skuName; //sku名称
    private String roomId; //所属房间ID
    private String videoId; //视频id
    /**
     * Stays 0 until setStatus is called; no status values are defined in this class.
     */
    private int status; //下载状态
    private String video_length; //时长

    private String teacherName; //老师名字

    /**
     * Builds a one-line dump that lists fields in its own order rather than declaration order.
     * String values are wrapped in single quotes while numbers and the boolean are not, so a fresh
     * bean prints skuId=0, skuName='null' and onCheck=false.
     */
    @Override
    public String toString() {
        return "ClassDownedBean{" +
                "skuId=" + skuId +
                ", skuName='" + skuName + '\'' +
                ", classID='" + classID + '\'' +
                ", className='" + className + '\'' +
                ", roomId='" + roomId + '\'' +
                ", classArg1=" + classArg1 +
                ", videoId='" + videoId + '\'' +
                ", ccLiveId='" + ccLiveId + '\'' +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOrder=" + chapterOrder +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", courseOrder=" + courseOrder +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", video_length='" + video_length + '\'' +
                ", video_playertype='" + video_playertype + '\'' +
                ", downType=" + downType +
                ", status=" + status +
                ", onCheck=" + onCheck +
                ", teacherName='" + teacherName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", customJson='" + customJson + '\'' +
                '}';
    }
}
