package com.evdanix.qbank_transfer;

import com.evdanix.qbank_transfer.bean.AiInfoEntity;
import com.evdanix.qbank_transfer.bean.HomeSubjectEntity;
import com.evdanix.qbank_transfer.bean.HomeUserInfoTransferVo;
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the question bank offers other modules through {@link QbankTransferHelper#getInstance()}.
 * The implementation (app.qbank.transfer.QbankTransferImpl, created by name) implements the
 * load/post/submit/release methods; the names the callers use lead to them.
 */
public interface QbankHomeApi {

    void loadReportPop(String userPaperId, QbankCallback<ReportPopEntity> qbankCallback);

    void loadAiInfo(String ids, QbankCallback<ArrayList<AiInfoEntity>> qbankCallback);

    void loadHomeSubjects(long skuId, QbankCallback<ArrayList<HomeSubjectEntity>> qbankCallback);

    void postHomePageStateChange(QbankHomePageStateChangeEventVo qbankHomePageStateChangeEventVo);

    void submitUserInfo(String ids, HashMap<String, Object> info, QbankCallback<String> qbankCallback);

    /** Opens the real-question (past paper) list. */
    void release();

    void loadHomeUserInfo(long skuId, long subId, QbankCallback<HomeUserInfoTransferVo> qbankCallback);

    default void getReportPop(String userPaperId, QbankCallback<ReportPopEntity> qbankCallback) {
        loadReportPop(userPaperId, qbankCallback);
    }

    default void getAiInfos(String ids, QbankCallback<ArrayList<AiInfoEntity>> qbankCallback) {
        loadAiInfo(ids, qbankCallback);
    }

    default void getSubjectList(long skuId, QbankCallback<ArrayList<HomeSubjectEntity>> qbankCallback) {
        loadHomeSubjects(skuId, qbankCallback);
    }

    default void notifyHomePageStateChange(QbankHomePageStateChangeEventVo qbankHomePageStateChangeEventVo) {
        postHomePageStateChange(qbankHomePageStateChangeEventVo);
    }

    default void getHomeUserInfo(long skuId, long subId, QbankCallback<HomeUserInfoTransferVo> qbankCallback) {
        loadHomeUserInfo(skuId, subId, qbankCallback);
    }

    default void deleteWrongQuestions(String ids, HashMap<String, Object> info, QbankCallback<String> qbankCallback) {
        submitUserInfo(ids, info, qbankCallback);
    }

    /** The real-question page the "to applet" event leads to. */
    default void jumpToApplet() {
        release();
    }
}
