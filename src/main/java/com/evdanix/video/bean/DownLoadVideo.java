/*
 * Holds one downloaded-video record as plain fields with getters and setters, with no validation
 * or derived values. DownLoadVideoDao stores each field as one column of DOWN_LOAD_VIDEO. To load,
 * it builds a new instance with the full constructor or refills an existing one through the
 * setters. Every rule about these values, such as uniqueness or which may be null, comes from the
 * table schema and from the callers that fill the fields.
 */
package com.evdanix.video.bean;

public class DownLoadVideo {
    /**
     * Primary key, stored in the _id column. As a primitive long it is 0 until set, and the DAO
     * overwrites it with the new row id after an insert through setId.
     */
    private long id;
    /**
     * Written to DUIA_ID, which the table declares UNIQUE. Two stored rows can never share this
     * value, and an insert that repeats it fails in the database.
     */
    private long duiaId;
    private String title;
    private int skuId;
    private long chapterId;
    private int myChapterId;
    private String chapterName;
    private int diccodeId;
    private int courseId;
    /**
     * videoSize, videoPath, lecturePath and downloadState are Strings, stored in nullable TEXT
     * columns, so each may be null here and is read back as null.
     */
    private String videoSize;
    private String videoPath;
    private String lecturePath;
    private String downloadState;
    private int userId;
    /**
     * Persisted as an INTEGER holding 1 or 0, and read back as true for any non-zero value.
     */
    private boolean isSavedSD;
    private String filePath;
    private String coursePicPath;
    private String uu;
    private String vu;
    private String diccodeName;
    private String videoLength;
    /**
     * Unlike the other fields, these four are public, so callers can change them without the
     * setters. The DAO still reads them through the getters when it saves, so a direct field write
     * is what gets stored.
     */
    public int studyNum;
    public int videoType;
    public long fileLength;
    public int lectureOrder;

    /**
     * Leaves every field at its Java default: 0 for numbers, false for isSavedSD and null for
     * every String.
     */
    public DownLoadVideo() {
    }

    /**
     * Parameter order follows the column ordinals 0 to 24 in DownLoadVideoDao.Properties, because
     * readEntity passes cursor columns in that order. Inserting or moving a parameter here shifts
     * which column feeds every later field.
     */
    public DownLoadVideo(long id, long duiaId, String title, int skuId, long chapterId, int myChapterId, String chapterName, int diccodeId, int courseId, String videoSize, String videoPath, String lecturePath, String downloadState, int userId, boolean isSavedSD, String filePath, String coursePicPath, String uu, String vu, String diccodeName, String videoLength, int studyNum, int videoType, long fileLength, int lectureOrder) {
        this.id = id;
        this.duiaId = duiaId;
        this.title = title;
        this.skuId = skuId;
        this.chapterId = chapterId;
        this.myChapterId = myChapterId;
        this.chapterName = chapterName;
        this.diccodeId = diccodeId;
        this.courseId = courseId;
        this.videoSize = videoSize;
        this.videoPath = videoPath;
        this.lecturePath = lecturePath;
        this.downloadState = downloadState;
        this.userId = userId;
        this.isSavedSD = isSavedSD;
        this.filePath = filePath;
        this.coursePicPath = coursePicPath;
        this.uu = uu;
        this.vu = vu;
        this.diccodeName = diccodeName;
        this.videoLength = videoLength;
        this.studyNum = studyNum;
        this.videoType = videoType;
        this.fileLength = fileLength;
        this.lectureOrder = lectureOrder;
    }

    public long getChapterId() {
        return this.chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public String getCoursePicPath() {
        return this.coursePicPath;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public String getDownloadState() {
        return this.downloadState;
    }

    public long getDuiaId() {
        return this.duiaId;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public long getId() {
        return this.id;
    }

    /**
     * Called getIsSavedSD rather than isSavedSD; the DAO uses this name when it binds the
     * IS_SAVED_SD value.
     */
    public boolean getIsSavedSD() {
        return this.isSavedSD;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public String getLecturePath() {
        return this.lecturePath;
    }

    public int getMyChapterId() {
        return this.myChapterId;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public String getTitle() {
        return this.title;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUu() {
        return this.uu;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public String getVu() {
        return this.vu;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public void setDuiaId(long duiaId) {
        this.duiaId = duiaId;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsSavedSD(boolean isSavedSD) {
        this.isSavedSD = isSavedSD;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    public void setMyChapterId(int myChapterId) {
        this.myChapterId = myChapterId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }
}
