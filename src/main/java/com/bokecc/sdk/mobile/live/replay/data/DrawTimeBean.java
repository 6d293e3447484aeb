/*
 * Mutable record for one time segment of replay drawing data: start and end times, an id, a file
 * name, a write-in-progress flag and a dpTime progress value, all set and read through plain
 * accessors.
 */
package com.bokecc.sdk.mobile.live.replay.data;

public class DrawTimeBean {
    private int startTime;
    private int endTime;
    private boolean isWrite; //当前index 是否 在写文件工作中
    private String fileName;
    private int id;
    /**
     * DrawCatchBean.preDateIsLoad compares this with endTime and clearDPTime resets it to 0; it is
     * a long while the start and end times are ints.
     */
    private long dpTime;

    public long getDpTime() {
        return dpTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public boolean isWrite() {
        return isWrite;
    }

    public void setDpTime(long dpTime) {
        this.dpTime = dpTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWrite(boolean write) {
        isWrite = write;
    }

    @Override
    public String toString() {
        return "DrawTimeBean{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", isWrite=" + isWrite +
                ", fileName='" + fileName + '\'' +
                ", id=" + id +
                ", dpTime=" + dpTime +
                '}';
    }

}
