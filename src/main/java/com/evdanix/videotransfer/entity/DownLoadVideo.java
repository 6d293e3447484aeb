/*
 * Plain holder for one video's details: titles, ids, server and local paths, length, size,
 * download state and course and category data, with no logic of its own. Most fields are private
 * with a getter and setter each. fileLength, studyNum and videoType are public, so code can write
 * them directly or through their setters, and both routes change the same field. Unset object
 * fields read null and numeric fields read 0, so callers copying from another bean must set each
 * value themselves.
 */
package com.evdanix.videotransfer.entity;

/**
 * 缓存视频信息
 *
 */
public class DownLoadVideo{
    private String title;              //视频标题
    private int userId;             //用户ID
    private String uu;
    private String vu;
    private String videoPath;      //服务器上课程地址（用于传递数据）
    /**
     * Length and size are kept as free-form text; nothing here parses or checks them, so any unit
     * or format the caller supplies is kept as given.
     */
    private String videoLength;        //时长
    private String videoSize;          //大小
    /**
     * Held as a String, not an int, so callers must compare it with equals against the text form,
     * for example "2", rather than with ==; until set it is null, which matches none of the
     * documented states.
     */
    private String downloadState;       //下载进度（0未开始 1下载中 2已完成）
    /**
     * chapterId is a long while myChapterId and courseId are ints, so copying chapterId into an
     * int field needs an explicit narrowing cast.
     */
    private long chapterId;       //章节（相当于课程ID）
    private String chapterName;    //章节名称
    private long duiaId;          //H5课程播放唯一标识
    private long id;               //主键ID
    private int myChapterId;       //相当于个课程
    private String filePath;
    private String lecturePath;
    private int courseId;
    private String coursePicPath;
    private String diccodeName;
    private int diccodeId;
    /**
     * The accessors are named isSavedSD and setSavedSD, so under JavaBeans naming the property is
     * savedSD, not isSavedSD.
     */
    private boolean isSavedSD;
    private int skuId;
    /**
     * These three fields are public although they also have accessors; the first two have no
     * inline comment here, and their meaning is set only by the code that fills them.
     */
    public long fileLength;
    public int studyNum;
    public int videoType;

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public boolean isSavedSD() {
        return isSavedSD;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setSavedSD(boolean savedSD) {
        isSavedSD = savedSD;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }
    public String getTitle() {
        return title;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getUserId() {
        return userId;
    }

    public String getUu() {
        return uu;
    }

    public String getVu() {
        return vu;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getDownloadState() {
        return downloadState;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public long getDuiaId() {
        return duiaId;
    }

    public long getId() {
        return id;
    }

    public int getMyChapterId() {
        return myChapterId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLecturePath() {
        return lecturePath;
    }

    public String getCoursePicPath() {
        return coursePicPath;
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

    public void setVu(String vu) {
        this.vu = vu;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setDuiaId(long duiaId) {
        this.duiaId = duiaId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMyChapterId(int myChapterId) {
        this.myChapterId = myChapterId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

}
