/*
 * Describes one downloadable courseware file with its id, name, size, two URL strings, a downFile
 * value and a downState code.
 */
package com.evdanix.cyleria.entity;

import java.io.Serializable;

public class CoursewareDownloadEntity implements Serializable{
    private String downFile;//下载之后的地址
    /**
     * Starts at -1 instead of the int default 0, so an entity never passed to setDownState reads
     * -1.
     */
    private int downState=-1;
    private String downUrl;
    private String filename;
    private String filesize;
    private long id;
    private String url;

    public String getDownFile() {
        return downFile;
    }

    public int getDownState() {
        return downState;
    }

    public String getDownUrl() {
        return downUrl;
    }

    /**
     * The filename, filesize and url getters turn null into an empty string, but downFile and
     * downUrl are returned as stored and may be null.
     */
    public String getFilename() {
        if(filename==null) return "";
        return filename;
    }

    public String getFilesize() {
        if(filesize==null) return "";
        return filesize;
    }

    public long getId() {
        return id;
    }


    public String getUrl() {
        if(url==null) return "";
        return url;
    }

    public void setDownFile(String downFile) {
        this.downFile = downFile;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
