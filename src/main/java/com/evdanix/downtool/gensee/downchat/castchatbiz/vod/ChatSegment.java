/*
 * Bundles a list of ChatMessage items with start and end time strings, and is marked Serializable
 * so a segment can be written out as one object.
 */
package com.evdanix.downtool.gensee.downchat.castchatbiz.vod;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description：组装数据
 */
public class ChatSegment implements Serializable {

    private ArrayList<ChatMessage> list;

    private String startTime;

    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    /**
     * The accessors are named list_vcmItem while the field is list. The getter hands back the
     * stored list itself, so a caller's edits show up in this segment.
     */
    public ArrayList<ChatMessage> getList_vcmItem() {
        return list;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setList_vcmItem(ArrayList<ChatMessage> list_vcmItem) {
        this.list = list_vcmItem;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
