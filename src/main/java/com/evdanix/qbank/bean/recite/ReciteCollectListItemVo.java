/*
 * Groups ReciteDetailVo entries under one point id and name. Gson maps "a" and "b" to those and
 * "ds" to the entry list, and AiCollectListVo holds a list of these groups.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReciteCollectListItemVo implements Serializable{
    //三级考点ID
    @SerializedName(value = "a")
    private int threePointId;
    //三级考点 名字
    @SerializedName(value = "b")
    private String threePointName;
    //子数据list
    @SerializedName(value = "ds")
    private List<ReciteDetailVo> reciteDetailList;

    /**
     * Returns the stored list, not a copy, so removing an entry through it changes this group
     * directly; the result is null if "ds" was missing.
     */
    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public int getThreePointId() {
        return threePointId;
    }

    public String getThreePointName() {
        return threePointName;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }

    public void setThreePointId(int threePointId) {
        this.threePointId = threePointId;
    }

    public void setThreePointName(String threePointName) {
        this.threePointName = threePointName;
    }
}
