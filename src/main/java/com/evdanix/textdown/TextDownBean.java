package com.evdanix.textdown;

/**
 * A downloaded or downloading courseware / textbook / PDF file (table "TEXT_DOWN_BEAN", see
 * {@link com.evdanix.textdown.dao.TextDownBeanDao}). Columns in the DAO's order.
 */
public class TextDownBean {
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
    private int maxReadPageNum;
    private int lastReadPageNum;
    private int totalPageNum;
    private String title;
    private String chiefEditor;
    private String coverUrl;
    private int onCheck;
    private int downState;
    private int packId;
    private Long countLength;
    private Long readLength;
    private Long skuId;
    private String skuName;
    private String customJson;

    public TextDownBean() {
    }

    /** The stored record of a finished task (down state 1 = downloaded). */
    public TextDownBean(com.evdanix.textdown.download.courseware.TextDownTaskInfo task) {
        this.courseId = task.getCourseId();
        this.classtype = task.getClasstype();
        this.classId = task.getClassId();
        this.classname = task.getClassname();
        this.classImg = task.getClassImg();
        this.downUrl = task.getDownUrl();
        this.downType = task.getDownType();
        this.chapterName = task.getChapterName();
        this.chapterOrder = task.getChapterOrder();
        this.courseName = task.getCourseName();
        this.courseOrder = task.getCourseOrder();
        this.filepath = task.getFilepath();
        this.title = task.getTitle();
        this.chiefEditor = task.getChiefEditor();
        this.coverUrl = task.getCoverUrl();
        this.downState = 1;
        this.countLength = task.getCountLength();
        this.readLength = task.getReadLength();
        this.skuId = task.getSkuId();
        this.skuName = task.getSkuName();
        this.customJson = task.getCustomJson();
    }

    public TextDownBean(Long id, long courseId, int classtype, int classId, String classname, String classImg, String downUrl, int downType, String chapterName, int chapterOrder, String courseName, String courseOrder, String filepath, int maxReadPageNum, int lastReadPageNum, int totalPageNum, String title, String chiefEditor, String coverUrl, int onCheck, int downState, int packId, Long countLength, Long readLength, Long skuId, String skuName, String customJson) {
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
        this.maxReadPageNum = maxReadPageNum;
        this.lastReadPageNum = lastReadPageNum;
        this.totalPageNum = totalPageNum;
        this.title = title;
        this.chiefEditor = chiefEditor;
        this.coverUrl = coverUrl;
        this.onCheck = onCheck;
        this.downState = downState;
        this.packId = packId;
        this.countLength = countLength;
        this.readLength = readLength;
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

    public int getClassType() {
        return classtype;
    }

    public void setClassType(int classtype) {
        this.classtype = classtype;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return classname;
    }

    public void setClassName(String classname) {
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

    public String getFilePath() {
        return filepath;
    }

    public void setFilePath(String filepath) {
        this.filepath = filepath;
    }

    public int getMaxReadPageNum() {
        return maxReadPageNum;
    }

    public void setMaxReadPageNum(int maxReadPageNum) {
        this.maxReadPageNum = maxReadPageNum;
    }

    public int getLastReadPageNum() {
        return lastReadPageNum;
    }

    public void setLastReadPageNum(int lastReadPageNum) {
        this.lastReadPageNum = lastReadPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public void setTotalPageNum(int totalPageNum) {
        this.totalPageNum = totalPageNum;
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

    public int getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(int onCheck) {
        this.onCheck = onCheck;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public Long getCountLength() {
        return countLength;
    }

    public void setCountLength(Long countLength) {
        this.countLength = countLength;
    }

    public Long getReadLength() {
        return readLength;
    }

    public void setReadLength(Long readLength) {
        this.readLength = readLength;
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
}
