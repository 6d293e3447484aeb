/*
 * Holds one courseware, textbook or PDF file as a plain bean whose stored fields match the
 * TEXT_DOWN_BEAN columns, keeping reading progress (last, maximum and total page) next to download
 * state. A bean comes either from the full constructor, with every column in order, or from a
 * finished TextDownTaskInfo, which copies the task's descriptive fields and marks the bean
 * downloaded. Many screen-facing accessors are aliases: title is also book name, file name, file
 * title and name; downUrl is also content, download and file URL; filepath is also the download
 * and task key; downState is also download state and status. A second group of transient fields
 * holds list and screen state such as selection and chapter headers.
 */
package com.evdanix.textdown;

/**
 * A downloaded or downloading courseware / textbook / PDF file (table "TEXT_DOWN_BEAN", see
 * {@link com.evdanix.textdown.dao.TextDownBeanDao}). Columns in the DAO's order.
 */
public class TextDownBean {
    /**
     * Boxed so it can stay null; the primitive fields beside it read 0 until set.
     */
    private Long id;
    private long courseId;
    /**
     * Read and written as getClassType and setClassType; the transient courseType further down is
     * a separate value.
     */
    private int classtype;
    /**
     * An int here, while DownTaskEntity keeps its class id as a String.
     */
    private int classId;
    private String classname;
    private String classImg;
    private String downUrl;
    private int downType;
    private String chapterName;
    private int chapterOrder;
    private String courseName;
    /**
     * A String, although chapterOrder is an int.
     */
    private String courseOrder;
    /**
     * Also the task key (getTaskKey, getDownloadKey); getFilePath and getFilepath both return it.
     */
    private String filepath;
    /**
     * Reading position in pages: setMaxReadPage writes this field, getLastReadPage, getReadPage
     * and setLastReadPage use lastReadPageNum, and getTotalPage(s) and setTotalPage(s) use
     * totalPageNum.
     */
    private int maxReadPageNum;
    private int lastReadPageNum;
    private int totalPageNum;
    /**
     * Also read and written as book name, file name, file title, book title and name, so any of
     * those setters replaces the title.
     */
    private String title;
    private String chiefEditor;
    private String coverUrl;
    private int onCheck;
    /**
     * 1 means downloaded, as the task constructor sets it; also read as getDownloadStatus and
     * written as setDownloadState.
     */
    private int downState;
    private int packId;
    /**
     * Boxed, like readLength and skuId, so an absent value is null rather than 0; unboxing any of
     * them needs a null check first.
     */
    private Long countLength;
    private Long readLength;
    private Long skuId;
    private String skuName;
    private String customJson;

    public TextDownBean() {
    }

    /** The stored record of a finished task (down state 1 = downloaded). */
    public TextDownBean(com.evdanix.textdown.download.courseware.TextDownTaskInfo task) {
        // The task must not be null, as this first getter call would throw NullPointerException.
        // Only descriptive and length fields are copied: id, the three page counts, onCheck and
        // packId keep their defaults (null or 0), so a bean built here has no key and starts at
        // page 0.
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
        // Fixed at 1; no state of the task is read.
        this.downState = 1;
        this.countLength = task.getCountLength();
        this.readLength = task.getReadLength();
        this.skuId = task.getSkuId();
        this.skuName = task.getSkuName();
        this.customJson = task.getCustomJson();
    }

    /**
     * Takes every stored column in the same order as the fields, as a row read from the table
     * supplies them; no argument is checked.
     */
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

    /**
     * The getter name differs from the field name classtype, while classname uses getClassName in
     * the same way.
     */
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

    // ---- members the screens use that are not stored ----
    private transient int userId;
    /**
     * Transient like every field in this group, so Java serialization skips them; each holds 0 or
     * null until its own setter runs, where one exists.
     */
    private transient int typeTitleId;
    private transient String type;
    private transient int totalLength;
    private transient String textName;
    private transient int textId;
    private transient int subjectSku;
    private transient int sourceType;
    private transient String sourceName;
    private transient String sourceKey;
    private transient int source;
    private transient int sortIndex;
    private transient int showModuleId;
    private transient int selectState;
    private transient int readProgress;
    private transient int readNum;
    private transient int progressNum;
    private transient int progress;
    private transient int position;
    private transient String picUrl;
    private transient String md5;
    private transient int maxProgress;
    private transient int maxPage;
    private transient int lastProgress;
    private transient int headerId;
    private transient String groupKey;
    private transient long fileSize;
    private transient String fileKey;
    private transient String extraJson;
    private transient String extraInfo;
    private transient String extra;
    private transient int downloadProgress;
    private transient String displayName;
    private transient int cwType;
    private transient int currentPage;
    private transient int coursewareId;
    private transient int courseType;
    private transient int commodityId;
    private transient int classTypeNetId;
    private transient int classScheduleCourseId;
    private transient int chapterId;
    private transient String chapterHeader;
    private transient int headerOrder;
    private transient int category;
    private transient String cacheName;
    private transient String cacheId;

    /**
     * Returns title, the same value as getFileName and getName.
     */
    public String getBookName() {
        return title;
    }

    public void setBookName(String bookName) {
        this.title = bookName;
    }

    public void setBookTitle(String bookTitle) {
        this.title = bookTitle;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getChapterHeader() {
        return chapterHeader;
    }

    public void setChapterHeader(String chapterHeader) {
        this.chapterHeader = chapterHeader;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /** The row's selection in an edit list: the PDF list reads it under this name, its adapter as selectState. */
    public int getCheckState() {
        return selectState;
    }

    /**
     * Writes selectState, so getSelectState and getCheckState both see the change.
     */
    public void setCheckState(int checkState) {
        this.selectState = checkState;
    }

    /**
     * Writes classImg, not coverUrl, so getClassImg returns the value and getCoverUrl does not.
     */
    public void setClassCoverUrl(String classCoverUrl) {
        this.classImg = classCoverUrl;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassTypeNetId(int classTypeNetId) {
        this.classTypeNetId = classTypeNetId;
    }

    public int getCommodityId() {
        return commodityId;
    }

    /**
     * Returns downUrl, the same as getDownUrl, getDownloadUrl and getFileUrl.
     */
    public String getContentUrl() {
        return downUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.downUrl = contentUrl;
    }

    /**
     * Returns the transient courseType, which is separate from the stored classtype that
     * getClassType returns.
     */
    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCwType(int cwType) {
        this.cwType = cwType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The name of the file the download address names (its last path segment). */
    public String getDownUrlName() {
        // downUrl is passed to CommonUtils2.getUrlName as it is, null included, so the result on a
        // missing address depends on that helper.
        return app.util.CommonUtils2.getUrlName(downUrl);
    }

    /** The key the download queue knows the file's task by: its path (as getTaskKey). */
    public String getDownloadKey() {
        return filepath;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Writes the stored downState, so getDownState and getDownloadStatus return the new value.
     */
    public void setDownloadState(int downloadState) {
        this.downState = downloadState;
    }

    public int getDownloadStatus() {
        return downState;
    }

    public String getDownloadUrl() {
        return downUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downUrl = downloadUrl;
    }

    /**
     * Writes the transient extra field, not customJson; DownTaskEntity.setExtra, by contrast,
     * writes its stored customJson.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraJson() {
        return extraJson;
    }

    /**
     * Widens the int into courseId, so a file id becomes the course id; for example, setFileId(42)
     * makes getCourseId() return 42.
     */
    public void setFileId(int fileId) {
        this.courseId = fileId;
    }

    public String getFileKey() {
        return fileKey;
    }

    /**
     * Returns title; setFileName, setFileTitle, setBookName and setBookTitle all write that same
     * field.
     */
    public String getFileName() {
        return title;
    }

    public void setFileName(String fileName) {
        this.title = fileName;
    }

    /**
     * Returns the transient fileSize, which is separate from the stored countLength.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileTitle(String fileTitle) {
        this.title = fileTitle;
    }

    /**
     * Writes the stored downType, so getDownType returns the file type.
     */
    public void setFileType(int fileType) {
        this.downType = fileType;
    }

    public String getFileUrl() {
        return downUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.downUrl = fileUrl;
    }

    /**
     * Returns the same field as getFilePath, getTaskKey and getDownloadKey.
     */
    public String getFilepath() {
        return filepath;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    /** The chapter title of a list's first row of its chapter (the list shows it as chapterHeader). */
    public String getHeaderName() {
        return chapterHeader;
    }

    /**
     * Writes chapterHeader, so getChapterHeader and getHeaderName both see the new name.
     */
    public void setHeaderName(String headerName) {
        this.chapterHeader = headerName;
    }

    public int getHeaderOrder() {
        return headerOrder;
    }

    public void setHeaderOrder(int headerOrder) {
        this.headerOrder = headerOrder;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    /**
     * Same value as getReadPage and getLastReadPageNum.
     */
    public int getLastReadPage() {
        return lastReadPageNum;
    }

    public void setLastReadPage(int lastReadPage) {
        this.lastReadPageNum = lastReadPage;
    }

    /**
     * Returns the transient maxPage, which is separate from maxReadPageNum; setMaxReadPage does
     * not change it.
     */
    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Writes the stored maxReadPageNum, which getMaxReadPageNum returns and getMaxPage does not.
     */
    public void setMaxReadPage(int maxReadPage) {
        this.maxReadPageNum = maxReadPage;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Returns title, the same as getBookName and getFileName.
     */
    public String getName() {
        return title;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressNum(int progressNum) {
        this.progressNum = progressNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * Returns lastReadPageNum, the same as getLastReadPage.
     */
    public int getReadPage() {
        return lastReadPageNum;
    }

    /**
     * Returns the transient readProgress, separate from the stored readLength.
     */
    public int getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(int readProgress) {
        this.readProgress = readProgress;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public void setShowModuleId(int showModuleId) {
        this.showModuleId = showModuleId;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubjectSku(int subjectSku) {
        this.subjectSku = subjectSku;
    }

    /** The key of the file's download task: the file path (the queue keys its tasks by path). */
    public String getTaskKey() {
        return filepath;
    }

    public int getTextId() {
        return textId;
    }

    public String getTextName() {
        return textName;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * getTotalPage and getTotalPages both return totalPageNum, and both of their setters write it.
     */
    public int getTotalPage() {
        return totalPageNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPageNum = totalPage;
    }

    public int getTotalPages() {
        return totalPageNum;
    }

    public void setTotalPages(int totalPages) {
        this.totalPageNum = totalPages;
    }

    /**
     * Returns the transient text type, not downType; setFileType, not setType, is what changes
     * downType.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeTitleId() {
        return typeTitleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
