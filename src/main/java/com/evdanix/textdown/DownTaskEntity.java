/*
 * Holds one media download task as a plain bean: one field per stored column of the
 * DOWN_TASK_ENTITY table, filled either by the full constructor in column order or field by field
 * through setters. A second group of transient fields and alias accessors serves the screens. Many
 * aliases read or write the same stored fields under other names: start doubles as current and
 * downloaded size, end as file and total size, downUrl as download, file and plain URL, fileName
 * as key, name and title, and status as each state getter. Setting through any alias changes what
 * all its siblings return.
 */
package com.evdanix.textdown;

/**
 * A class recording (CC / Gensee) download task (table "DOWN_TASK_ENTITY", see
 * {@link com.evdanix.textdown.dao.DownTaskEntityDao}).
 */
public class DownTaskEntity {
    /**
     * Boxed so it can stay null, unlike the primitive numeric fields below, which read 0 until
     * set.
     */
    private Long id;
    private String skuId;
    private String skuName;
    /**
     * Also read and written by getClassId and setClassId further down, which differ only in the
     * case of the final letter.
     */
    private String classID;
    private String className;
    private String classImg;
    private String roomId;
    private String videoId;
    private long chapterId;
    private String chapterName;
    private int chapterOrder;
    private long courseId;
    private String courseName;
    private int courseOrder;
    /**
     * Also returned by getType and written by setType.
     */
    private int downType;
    /**
     * The task's state code; getDownState, getDownloadState and getState all return this same
     * value, so setStatus alone changes what every one of them reports.
     */
    private int status;
    /**
     * Shared by getDownloadUrl, getFileUrl/setFileUrl and getUrl/setUrl, so a new address set
     * through any of them replaces this one.
     */
    private String downUrl;
    /**
     * Serves as the task's key, name and title (getKey, getName, getTitle), so renaming through
     * setName also changes the key getKey returns.
     */
    private String fileName;
    private String filePath;
    /**
     * Also read and written as the current and downloaded size; for example,
     * setDownloadedSize(512) makes getStart() and getCurrentSize() both return 512.
     */
    private long start;
    /**
     * Also read and written as the file size and the total size, so setTotalSize(2048) makes
     * getFileSize() and getEnd() return 2048.
     */
    private long end;
    /**
     * Kept as text rather than a number; getVideoLength returns it under a camel-case name.
     */
    private String video_videoLength;
    private String video_player_type;
    /**
     * Also returned by getCourseType, so the kind value stored here is the one the cached-course
     * players see.
     */
    private int classArg1;
    private String column1;
    private String column2;
    /**
     * Also written by setExtra, which replaces the whole string.
     */
    private String customJson;

    /**
     * Leaves every field at its default (null or 0) for filling one setter at a time.
     */
    public DownTaskEntity() {
    }

    /**
     * Takes every stored column in field order, as a row read from the table supplies them; it
     * does no checks, so null strings stay null and primitives take whatever is passed.
     */
    public DownTaskEntity(Long id, String skuId, String skuName, String classID, String className, String classImg, String roomId, String videoId, long chapterId, String chapterName, int chapterOrder, long courseId, String courseName, int courseOrder, int downType, int status, String downUrl, String fileName, String filePath, long start, long end, String video_videoLength, String video_player_type, int classArg1, String column1, String column2, String customJson) {
        this.id = id;
        this.skuId = skuId;
        this.skuName = skuName;
        this.classID = classID;
        this.className = className;
        this.classImg = classImg;
        this.roomId = roomId;
        this.videoId = videoId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseId = courseId;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.downType = downType;
        this.status = status;
        this.downUrl = downUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.start = start;
        this.end = end;
        this.video_videoLength = video_videoLength;
        this.video_player_type = video_player_type;
        this.classArg1 = classArg1;
        this.column1 = column1;
        this.column2 = column2;
        this.customJson = customJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getVideo_videoLength() {
        return video_videoLength;
    }

    public void setVideo_videoLength(String video_videoLength) {
        this.video_videoLength = video_videoLength;
    }

    public String getVideo_player_type() {
        return video_player_type;
    }

    public void setVideo_player_type(String video_player_type) {
        this.video_player_type = video_player_type;
    }

    public int getClassArg1() {
        return classArg1;
    }

    public void setClassArg1(int classArg1) {
        this.classArg1 = classArg1;
    }

    public String getColumn1() {
        return column1;
    }

    public void setColumn1(String column1) {
        this.column1 = column1;
    }

    public String getColumn2() {
        return column2;
    }

    public void setColumn2(String column2) {
        this.column2 = column2;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    // ---- members the screens use that are not stored ----
    private transient String videoUrl;
    /**
     * Marked transient like the fields after it, so Java serialization skips them; each starts at
     * 0 or null and changes only through its own setter, where one exists.
     */
    private transient int version;
    private transient String urlAlt;
    private transient String teacherName;
    private transient String teacher;
    private transient int taskId;
    private transient String subtitle;
    private transient String subUrl;
    private transient int stage;
    private transient String sign;
    private transient int resourceId;
    private transient String remark;
    private transient int lectureId;
    private transient int groupId;
    private transient int flag;
    private transient String extraInfo;
    private transient String duration;
    private transient int downId;
    private transient String description;
    private transient long createTime;
    private transient int courseVideoId;
    private transient int classTypeId;
    private transient String category;
    private transient String bucket;
    private transient int auditType;
    private transient String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Alias of getClassID over the same classID field.
     */
    public String getClassId() {
        return classID;
    }

    /**
     * Writes classID, so getClassID sees the new value too.
     */
    public void setClassId(String classId) {
        this.classID = classId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    // the class's kind as the cached-course players read it (2: an audit lesson): classArg1
    public int getCourseType() {
        return classArg1;
    }

    public int getCourseVideoId() {
        return courseVideoId;
    }

    /**
     * The cover is the class image; setImageUrl writes the same field.
     */
    public String getCoverUrl() {
        return classImg;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns start, the same value getDownloadedSize and getStart give.
     */
    public long getCurrentSize() {
        return start;
    }

    public void setCurrentSize(long currentSize) {
        this.start = currentSize;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDownId() {
        return downId;
    }

    /**
     * Same value as getStatus, getDownloadState and getState.
     */
    public int getDownState() {
        return status;
    }

    public int getDownloadState() {
        return status;
    }

    public String getDownloadUrl() {
        return downUrl;
    }

    public long getDownloadedSize() {
        return start;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.start = downloadedSize;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Writes the stored customJson, not the transient extraInfo, so a value set here is not what
     * getExtraInfo returns.
     */
    public void setExtra(String extra) {
        this.customJson = extra;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Returns end, the same value getTotalSize and getEnd give.
     */
    public long getFileSize() {
        return end;
    }

    public void setFileSize(long fileSize) {
        this.end = fileSize;
    }

    public String getFileUrl() {
        return downUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.downUrl = fileUrl;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setImageUrl(String imageUrl) {
        this.classImg = imageUrl;
    }

    /** The task's key in the download list and its table: the file name. */
    public String getKey() {
        return fileName;
    }

    public int getLectureId() {
        return lectureId;
    }

    /**
     * Returns fileName, the same value as getKey and getTitle.
     */
    public String getName() {
        return fileName;
    }

    /**
     * Writes fileName, so getKey, getTitle and getFileName all change with it.
     */
    public void setName(String name) {
        this.fileName = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * Same value as getStatus.
     */
    public int getState() {
        return status;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Unlike getKey, which gives the file name, the task key is the video id, so two tasks with
     * the same file name can still have different task keys.
     */
    public String getTaskKey() {
        return videoId;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * Returns fileName, the same as getName and getKey.
     */
    public String getTitle() {
        return fileName;
    }

    public long getTotalSize() {
        return end;
    }

    public void setTotalSize(long totalSize) {
        this.end = totalSize;
    }

    /**
     * Returns downType; setType writes the same field.
     */
    public int getType() {
        return downType;
    }

    public void setType(int type) {
        this.downType = type;
    }

    /**
     * Returns downUrl, the same as getDownUrl, getDownloadUrl and getFileUrl.
     */
    public String getUrl() {
        return downUrl;
    }

    public void setUrl(String url) {
        this.downUrl = url;
    }

    public void setUrlAlt(String urlAlt) {
        this.urlAlt = urlAlt;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns the stored video_videoLength text unchanged.
     */
    public String getVideoLength() {
        return video_videoLength;
    }

    public String getVideoPlayerType() {
        return video_player_type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
