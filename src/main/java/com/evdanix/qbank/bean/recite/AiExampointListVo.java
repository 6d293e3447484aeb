/*
 * Carries two counts and a list of ReciteEntryListVo parents. Gson maps "a" and "b" to the counts
 * and "as" to the list, and each parent nests its own ReciteDetailVo list.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AiExampointListVo implements Serializable{
    @SerializedName(value = "a")
    private int reciteCollectNum;// 收藏number

    @SerializedName(value = "as")
    private List<ReciteEntryListVo> reciteEntryList;// 父数据list

    @SerializedName(value = "b")
    private int reciteRemberNum;// 记忆number

    /**
     * The counts are plain ints read from JSON. Nothing here recomputes them from the list, and an
     * absent key reads as 0.
     */
    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public void setReciteCollectNum(int reciteCollectNum) {
        this.reciteCollectNum = reciteCollectNum;
    }

    public void setReciteEntryList(List<ReciteEntryListVo> reciteEntryList) {
        this.reciteEntryList = reciteEntryList;
    }

    public void setReciteRemberNum(int reciteRemberNum) {
        this.reciteRemberNum = reciteRemberNum;
    }
}
