package com.evdanix.qbank_transfer.bean;

/**
 * The home page's user counters as handed to other modules (QbankHomeApi.getHomeUserInfo): the
 * question bank's HomeUserInfoEntity carried over by field name.
 */
public class HomeUserInfoTransferVo {

    private int collectTotalNum;
    private int errorTotalNum;
    private int recordCount;

    public int getCollectTotalNum() {
        return collectTotalNum;
    }

    public int getErrorTotalNum() {
        return errorTotalNum;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
