package com.evdanix.qbank_transfer.bean;

/**
 * The question bank's home user info as other modules get it (QbankHomeApi.getHomeUserInfo): a
 * Gson copy of the question bank's own HomeUserInfoEntity with the counts the "me" tab shows.
 */
public class HomeUserInfoTransferVo {

    private int errorTotalNum;
    private int collectTotalNum;
    private int recordCount;

    public int getErrorTotalNum() {
        return errorTotalNum;
    }

    public int getCollectTotalNum() {
        return collectTotalNum;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
