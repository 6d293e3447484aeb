/*
 * Holds everything known about one video download: source and backup URLs, target file name and
 * folder, length counters and progress, resume and rename flags, course and catalogue ids, display
 * text and node-switch state. DownloadInfoBeanDao stores 23 of its fields as table columns. On
 * read it builds beans through the all-fields constructor, and on write it pulls values back
 * through the getters. The listener and selected fields have no column, so a bean built from a
 * cursor starts with listener null and selected 0. Equality and hashing rest on id alone, which
 * the DAO assigns after insert.
 */
package com.evdanix.video.bean;

import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;

public class DownloadInfoBean {

    /**
     * 对应的url
     */
    private String downloadUrl;

    /**
     * 视频大小
     */
    private String videoSize;

    /**
     * 文件的名字
     */
    private String fileName;

    /**
     * 文件的存储路径
     */
    private String fileSavePath;

    /**
     * 视屏id
     */
    private String videoId;

    /**
     * 视屏未下载完前的 总大小  单位 bit
     */
    private long countLength;

    /**
     * 视频已经下载的大小 单位 bit
     */
    private long readLength;

    /**
     * 视屏标题
     */
    private String videoSubject;

    /**
     * 下载进度
     */
    private long progress;

    /**
     * 文件的总长度
     */
    private long fileLength;

    /**
     * 自动重连
     */
    private boolean autoResume;

    /**
     * 自动命名
     */
    private boolean autoRename;

    /**
     * 下载的状态
     */
    private int selected;

    /**
     * 视屏下载监听
     */
    private HttpDownOnNextListener listener;

    /**
     * skuId
     */
    private int skuId;

    /**
     * diccodeId
     */
    private int diccodeId;

    /**
     * diccodeName
     */
    private String diccodeName;

    /**
     * picpath
     */
    private String picpath;

    /**
     * courseId
     */
    private int courseId;

    /**
     * bakUrl
     */

    private String bakUrl;

    /**
     * 备用链接状态
     */

    private int isSwitchNode;

    /**
     * weather user switched url  0 is default; on the other hand,1 is switched.
     */

    private int currentNode;

    /**
     * video type
     */
    private int videoType;

    /**
     * 问答视频状态
     */
    private int stateInte;

    /**
     * Two beans are equal when their ids are equal, whatever their other fields hold. A null id
     * matches only another null id, so two beans that both lack an id compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfoBean)) return false;

        DownloadInfoBean that = (DownloadInfoBean) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // Kept in step with equals: derived from id only, with 0 for a null id. Because
        // updateKeyAfterInsert sets id, a bean's hash differs before and after it is inserted.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Primary key. It is null on a bean made with the no-arg constructor until the DAO writes the
     * SQLite row id back through setId.
     */
    private Long id;


    /**
     * Parameter order matches the DAO column order 0 to 22, which readEntity relies on when it
     * passes cursor values by position. Adding or reordering a stored field means changing both
     * together. Sets every field except listener and selected.
     */
    public DownloadInfoBean(Long id, String downloadUrl, String videoSize, String fileName,
            String fileSavePath, String videoId, long countLength, long readLength, String videoSubject,
            long progress, long fileLength, boolean autoResume, boolean autoRename, int skuId,
            int diccodeId, String diccodeName, String picpath, int courseId, String bakUrl,
            int isSwitchNode, int currentNode, int videoType, int stateInte) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.videoSize = videoSize;
        this.fileName = fileName;
        this.fileSavePath = fileSavePath;
        this.videoId = videoId;
        this.countLength = countLength;
        this.readLength = readLength;
        this.videoSubject = videoSubject;
        this.progress = progress;
        this.fileLength = fileLength;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.skuId = skuId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.courseId = courseId;
        this.bakUrl = bakUrl;
        this.isSwitchNode = isSwitchNode;
        this.currentNode = currentNode;
        this.videoType = videoType;
        this.stateInte = stateInte;
    }

    /**
     * Leaves id and the strings null, numbers 0 and flags false; callers fill fields through the
     * setters.
     */
    public DownloadInfoBean() {
    }

    /**
     * getAutoRename and isAutoRename return the same field; the DAO's bindValues uses the get
     * form.
     */
    public boolean getAutoRename() {
        return this.autoRename;
    }

    public boolean getAutoResume() {
        return this.autoResume;
    }

    public String getBakUrl() {
        return this.bakUrl;
    }

    public long getCountLength() {
        return this.countLength;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public int getCurrentNode() {
        return this.currentNode;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public Long getId() {
        return this.id;
    }

    public int getIsSwitchNode() {
        return this.isSwitchNode;
    }

    /**
     * Has no column. A bean built by the two-argument readEntity has no listener until setListener
     * is called.
     */
    public HttpDownOnNextListener getListener() {
        return this.listener;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public long getProgress() {
        return this.progress;
    }

    public long getReadLength() {
        return this.readLength;
    }

    /**
     * In-memory state with no column, so it reads 0 on a bean freshly built from the database.
     */
    public int getSelected() {
        return this.selected;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public int getStateInte() {
        return this.stateInte;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public String getVideoSubject() {
        return this.videoSubject;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public boolean isAutoRename() {
        return this.autoRename;
    }

    public boolean isAutoResume() {
        return this.autoResume;
    }

    /**
     * Returns the same int as getIsSwitchNode despite the is prefix; it is not a boolean.
     */
    public int isSwitchNode() {
        return this.isSwitchNode;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    /**
     * Chosen by updateKeyAfterInsert, whose primitive row id selects this overload. The value is
     * boxed into the Long field, so after this call id is non-null.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Boxed form, used by the three-argument readEntity, which passes null when the _id column is
     * NULL.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public void setListener(HttpDownOnNextListener listener) {
        this.listener = listener;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    /**
     * Changes only the in-memory state; saving through the DAO does not store it.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    /**
     * Writes the same field as setIsSwitchNode.
     */
    public void setSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
