/*
 * Mutable state for one download: the main and backup URLs, node-switching flags, the save path,
 * byte counters, rename and resume flags, and the callback listener, along with course and display
 * data. The object holds a reference to its HttpDownOnNextListener, so the listener stays
 * reachable for as long as this bean does. No method computes anything; every counter and flag
 * changes only through its setter, so code that drives the download must update them itself.
 */
package com.evdanix.videotransfer.entity;

import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;

/**
 *  自定义下载bean
 */
public class DownloadInfoBean {
    /**
     * 播放网络地址
     */
    private String downloadUrl;

    /**
     * Both node fields are ints, not booleans; choosing between downloadUrl and bakUrl happens
     * outside this class.
     */
    private int isSwitchNode;//判断是否有自动切换开关
    private int currentNode;//当前的下载节点
    private String bakUrl;// 备用地址

    /**
     * 播放网络FTP地址
     */
    private String videoId;
    /**
     * 下载文件ID
     */
    private Long id;

    /**
     * 下载文件保存地址
     */
    private String fileSavePath;

    /**
     * 通知回调对象
     */
    private HttpDownOnNextListener listener;

    /**
     * 文件大小，单位byte
     */
    private long fileLength;
    /**
     * countLength and readLength both start at 0, and nothing here ties them to each other or to
     * fileLength, so their consistency depends on the code that sets them.
     */
    private long countLength;//总读取数
    private long readLength;
    
    /**
     * 是否自动重命名文件名（服务器存在同文件名时，自动在尾部加 (i)）
     */
    private boolean autoRename;     

    /**
     * 是否自动断点续传（若文件存在且完整，则跳过下载）
     */
    private boolean autoResume;

    /**下载状态等属性*/
    private long progress;
    private String videoSubject;
    private int videoType;//视频类型
    private String fileName;
    private String videoSize;
    private String picpath;//缓存课程封面
    private int courseId;//课程ID
    private int skuId;
    /**
     * stateInte and selected are ints, not booleans, so any value a caller stores is kept, not
     * only 0 or 1.
     */
    private int stateInte;//用于管理员返回其他界面时选择状态的跳转
    private int selected;//用于记录选中状态
    private String diccodeName;
    private int diccodeId;

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public int getIsSwitchNode() {
        return isSwitchNode;
    }

    public void setIsSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public int getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    /**
     * fileLength is in bytes; it starts at 0 until set, so a caller dividing by it before that
     * must handle zero.
     */
    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * progress is a long with no fixed scale here; whether it counts bytes or a percentage depends
     * on the caller.
     */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * id is a boxed Long, so it is null until set, and assigning the result to a primitive long
     * would throw NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public HttpDownOnNextListener getListener() {
        return listener;
    }

    /**
     * Replacing the listener drops the reference to the old one; passing null leaves the bean with
     * no callback.
     */
    public void setListener(HttpDownOnNextListener listener) {
        this.listener = listener;
    }


    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }


    /**
     * Both flags default to false, so renaming and resuming stay off unless a caller turns them
     * on.
     */
    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoSubject() {
        return videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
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

}
