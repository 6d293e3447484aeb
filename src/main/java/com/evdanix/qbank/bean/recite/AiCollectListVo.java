/*
 * Wraps one list of ReciteCollectListItemVo groups that Gson fills from the JSON key "as".
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AiCollectListVo implements Serializable {
    @SerializedName(value = "as")
    private List<ReciteCollectListItemVo> reciteCollectList;// 子类的数据list

    /**
     * Returns the stored list itself, or null when the JSON had no "as" key.
     */
    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }

    public void setReciteCollectList(List<ReciteCollectListItemVo> reciteCollectList) {
        this.reciteCollectList = reciteCollectList;
    }
}
