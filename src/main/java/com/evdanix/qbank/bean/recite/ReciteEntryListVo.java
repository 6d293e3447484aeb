/*
 * Parent row in AiExampointListVo's list. Gson maps "a" to "d" to a point id, a name and two entry
 * counts, and "ds" to the ReciteDetailVo children.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Parent entry holding a point with its counts and detail list.
 */
public class ReciteEntryListVo implements Serializable{
    @SerializedName(value = "a")
    private int aiPointId;// 二级考点名称ID

    @SerializedName(value = "b")
    private String aiPointName;// 二级考点名称name

    @SerializedName(value = "c")
    private int chidEntryNum;// 三级考点的总的条目数量

    @SerializedName(value = "d")
    private int chidEntryRemberNum;// 三级考点的已记忆的条目数量

    /**
     * The child list is stored independently of the two counts. Nothing here keeps chidEntryNum
     * equal to its size, or chidEntryRemberNum equal to the number of entries whose whetherRember
     * is 1.
     */
    @SerializedName(value = "ds")
    private List<ReciteDetailVo> reciteDetailList;

    public int getAiPointId() {
        return aiPointId;
    }

    public String getAiPointName() {
        return aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    /**
     * Returns the value read from "d", or 0 when the key was absent; the same 0 default applies to
     * the other int getters.
     */
    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setAiPointId(int aiPointId) {
        this.aiPointId = aiPointId;
    }

    public void setAiPointName(String aiPointName) {
        this.aiPointName = aiPointName;
    }

    public void setChidEntryNum(int chidEntryNum) {
        this.chidEntryNum = chidEntryNum;
    }

    public void setChidEntryRemberNum(int chidEntryRemberNum) {
        this.chidEntryRemberNum = chidEntryRemberNum;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
