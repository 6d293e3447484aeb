/*
 * Wraps a flat list of ReciteDetailVo entries under the JSON key "as", without the grouping by
 * third-level point that ReciteCollectListItemVo adds.
 */
package com.evdanix.qbank.bean.recite;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReciteCollectASVo implements Serializable {
    @SerializedName(value="as")
    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
