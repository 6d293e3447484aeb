/*
 * Holds one download entry as a plain mutable record: its URL, file name, start and end positions,
 * status, video id and progress. No value is checked. Most setters return the same instance so
 * calls can be chained. setProgress and setVodId return nothing, so they must be called as
 * separate statements. toString prints every field.
 */
package com.evdanix.downtool.duia.entity;

public class DownloadInfo {
    //下载地址
    private String downloadUrl;
    //文件名
    private String fileName;
    //文件开始地址
    private long start;
    //文件结束地址
    private long end;
    //下载状态
    private int status;
    //视频id
    private String vodId;
    //下载进度
    private int progress;


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getEnd() {
        return end;
    }

    public String getFileName() {
        return fileName;
    }

    public int getProgress() {
        return progress;
    }

    public long getStart() {
        return start;
    }

    public int getStatus() {
        return status;
    }

    public String getVodId() {
        return vodId;
    }

    /**
     * Returning this lets a record be filled in one expression, such as new
     * DownloadInfo().setDownloadUrl(url).setFileName(name).setStart(0), before any void setter is
     * called.
     */
    public DownloadInfo setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public DownloadInfo setEnd(long end) {
        this.end = end;
        return this;
    }

    public DownloadInfo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadInfo setStart(long start) {
        this.start = start;
        return this;
    }

    public DownloadInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    @Override
    public String toString() {
        // All seven fields are printed, and the three strings are wrapped in single quotes, so an
        // unset string shows as 'null'.
        return "DownloadInfo{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", status=" + status +
                ", vodId='" + vodId + '\'' +
                ", progress=" + progress +
                '}';
    }
}
