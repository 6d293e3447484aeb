/*
 * Holds one download task's stored columns plus run-time fields, with several accessor names
 * mapping onto the same stored field. getState and getStatus read stateInte, and setState,
 * setDownState, setDownloadState and setStatus all write it. A state set under any of these names
 * is therefore the value kept in that column. Likewise downUrl, title, downType, filepath and
 * classname each have alias setters. Fields marked transient hold the listener, the selection and
 * screen values in memory only, and Java serialization skips them.
 */
package com.evdanix.textdown.download.courseware;

/**
 * A courseware / textbook / PDF download task (table "TEXT_DOWN_TASK_INFO", see
 * {@link com.evdanix.textdown.dao.TextDownTaskInfoDao}). The stored columns come first; the run-time
 * part of a task (its state in the queue, its listener, the selection of the list) is not stored:
 * state 0 waiting, 1 downloading, 2 paused, 4 cancelled; the stored {@code stateInte} keeps it across
 * restarts, {@code readLength}/{@code countLength} the bytes written and the file size.
 */
public class TextDownTaskInfo {
    /**
     * Boxed, so it can be null, unlike courseId and the other primitive fields, which default to
     * 0.
     */
    private Long id;
    private long courseId;
    private int classtype;
    private int classId;
    private String classname;
    private String classImg;
    private String downUrl;
    private int downType;
    private String chapterName;
    private int chapterOrder;
    private String courseName;
    private String courseOrder;
    private String filepath;
    private int currentReadPageNum;
    private String title;
    private String chiefEditor;
    private String coverUrl;
    /**
     * Total size in bytes; it stays 0 until known, so a percentage computed as readLength * 100 /
     * countLength would divide by zero at that point.
     */
    private long countLength;
    private long readLength;
    /**
     * The single stored state slot behind every state accessor. For example, setDownloadState(2)
     * makes getState(), getStatus() and getStateInte() all return 2.
     */
    private int stateInte;
    private Long skuId;
    private String skuName;
    private String customJson;

    public TextDownTaskInfo() {
    }

    /**
     * Sets each of the 23 stored fields in declaration order; the transient fields keep their
     * defaults of null, false and 0.
     */
    public TextDownTaskInfo(Long id, long courseId, int classtype, int classId, String classname, String classImg, String downUrl, int downType, String chapterName, int chapterOrder, String courseName, String courseOrder, String filepath, int currentReadPageNum, String title, String chiefEditor, String coverUrl, long countLength, long readLength, int stateInte, Long skuId, String skuName, String customJson) {
        this.id = id;
        this.courseId = courseId;
        this.classtype = classtype;
        this.classId = classId;
        this.classname = classname;
        this.classImg = classImg;
        this.downUrl = downUrl;
        this.downType = downType;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.courseName = courseName;
        this.courseOrder = courseOrder;
        this.filepath = filepath;
        this.currentReadPageNum = currentReadPageNum;
        this.title = title;
        this.chiefEditor = chiefEditor;
        this.coverUrl = coverUrl;
        this.countLength = countLength;
        this.readLength = readLength;
        this.stateInte = stateInte;
        this.skuId = skuId;
        this.skuName = skuName;
        this.customJson = customJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getCurrentReadPageNum() {
        return currentReadPageNum;
    }

    public void setCurrentReadPageNum(int currentReadPageNum) {
        this.currentReadPageNum = currentReadPageNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChiefEditor() {
        return chiefEditor;
    }

    public void setChiefEditor(String chiefEditor) {
        this.chiefEditor = chiefEditor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getCustomJson() {
        return customJson;
    }

    public void setCustomJson(String customJson) {
        this.customJson = customJson;
    }

    // ---- run-time part of the task (not stored) ----
    private transient textdownload.DownloadListener listener;
    /**
     * The list's selection flag; it starts false on every new instance and is not part of the
     * stored columns.
     */
    private transient boolean selected;

    /** Queue state: 0 waiting, 1 downloading, 2 paused, 4 cancelled (kept in the STATE_INTE column). */
    public int getState() {
        // Returns the same value as getStateInte and getStatus; only the names differ.
        return stateInte;
    }

    public void setState(int state) {
        this.stateInte = state;
    }

    public textdownload.DownloadListener getListener() {
        return listener;
    }

    public void setListener(textdownload.DownloadListener listener) {
        this.listener = listener;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Alias of getFilepath, and setFilePath is the alias of setFilepath; both pairs use the single
     * filepath field.
     */
    public String getFilePath() {
        return filepath;
    }

    public void setFilePath(String filePath) {
        this.filepath = filePath;
    }

    /** Bytes already written to the file. */
    public long getDownloadedLength() {
        return readLength;
    }

    /**
     * Duplicate of getDownloadedLength; both return readLength.
     */
    public long getDownloadedSize() {
        return readLength;
    }

    /** Size of the whole file, 0 while unknown. */
    public long getTotalLength() {
        return countLength;
    }

    /**
     * Duplicate of getTotalLength, so it is also 0 while the size is unknown.
     */
    public long getTotalSize() {
        return countLength;
    }

    @Override
    public String toString() {
        // Prints progress as readLength/countLength, so 512 bytes of a 2048-byte file shows
        // "512/2048"; null strings print as "null".
        return "TextDownTaskInfo{id=" + id + ", downType=" + downType + ", title=" + title + ", downUrl=" + downUrl
                + ", filepath=" + filepath + ", state=" + stateInte + ", " + readLength + "/" + countLength + "}";
    }

    // ---- members the screens use that are not stored ----
    private transient int type;
    /**
     * Set through setProgress but kept apart from readLength and countLength, so it does not
     * follow the byte counts by itself.
     */
    private transient int progress;
    private transient String picUrl;
    private transient String extra;
    private transient int coursewareId;
    /**
     * userId and userName are transient and absent from the constructor, so a task built from the
     * stored columns has 0 and null here until they are set.
     */
    private transient int userId;
    private transient String userName;

    public void setClassName(String className) {
        // Writes the stored classname, the same field that setClassname writes.
        this.classname = className;
    }

    public void setClassType(Integer classType) {
        // Unboxes the Integer, so a null argument throws NullPointerException and classtype is
        // left unchanged.
        this.classtype = (int) classType;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setDownState(int downState) {
        this.stateInte = downState;
    }

    public void setDownloadState(int downloadState) {
        this.stateInte = downloadState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downUrl = downloadUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFileId(int fileId) {
        // Widens the int into the stored courseId, so a file id and a course id share one field;
        // for example, setFileId(42) makes getCourseId() return 42.
        this.courseId = fileId;
    }

    public void setFileName(String fileName) {
        // Writes title, as setName and setTitle do; getName and getTitle read it back.
        this.title = fileName;
    }

    public int getFileType() {
        // Reads downType, which setFileType, setSourceType and setDownType all write.
        return downType;
    }

    public void setFileType(int fileType) {
        this.downType = fileType;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSourceType(int sourceType) {
        this.downType = sourceType;
    }

    public int getStatus() {
        return stateInte;
    }

    public void setStatus(int status) {
        this.stateInte = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        // Another alias for downUrl, alongside setDownloadUrl and setDownUrl.
        this.downUrl = url;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
