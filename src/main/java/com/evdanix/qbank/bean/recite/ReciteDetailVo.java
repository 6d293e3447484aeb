/*
 * Holds one recite entry as Gson reads it from keys "a" to "f": an id, parent text, a list of
 * child text lines, the point id and two int flags, plus one local-only boolean. The flags use 0
 * and 1 as given in the field notes, and nothing here checks for other values.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReciteDetailVo implements Serializable{
    //背记条目ID
    @SerializedName(value ="a")
    private int entryId;

    //父级内容
    @SerializedName(value ="b")
    private String entryInfo;

    //子类内容
    @SerializedName(value ="c")
    private List<String> filInfo;

    //是否记忆0:未记忆,1:记忆
    @SerializedName(value ="d")
    private int whetherRember;

    //三级考点ID
    @SerializedName(value ="e")
    private int examPointId;

    //是否收藏 0:未收藏 1:收藏
    @SerializedName(value ="f")
    private int whetherCollect;

    //本地效果，是否是处于处于删除模式
    private boolean btnState;

    public int getEntryId() {
        return entryId;
    }

    public String getEntryInfo() {
        return entryInfo;
    }

    public int getExamPointId() {
        return examPointId;
    }

    /**
     * Returns the stored list itself; it is null if "c" was absent, so callers that iterate it
     * must check.
     */
    public List<String> getFilInfo() {
        return filInfo;
    }

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public int getWhetherRember() {
        return whetherRember;
    }

    public boolean isBtnState() {
        return btnState;
    }

    public void setBtnState(boolean btnState) {
        this.btnState = btnState;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public void setEntryInfo(String entryInfo) {
        this.entryInfo = entryInfo;
    }

    public void setExamPointId(int examPointId) {
        this.examPointId = examPointId;
    }

    public void setFilInfo(List<String> filInfo) {
        this.filInfo = filInfo;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public void setWhetherRember(int whetherRember) {
        this.whetherRember = whetherRember;
    }
}
