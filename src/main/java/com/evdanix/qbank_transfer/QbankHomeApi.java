package com.evdanix.qbank_transfer;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbank_transfer.bean.AiInfoEntity;
import com.evdanix.qbank_transfer.bean.HomeSubjectEntity;
import com.evdanix.qbank_transfer.bean.HomeUserInfoTransferVo;
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the question bank offers other modules through QbankTransferHelper.getInstance() (a proxy
 * over app.qbank.transfer.QbankTransferImpl). The implementation answers the load* members; the
 * names the callers use are given here on top of them.
 */
public interface QbankHomeApi {

    void loadReportPop(String userPaperId, QbankCallback<ReportPopEntity> qbankCallback);

    void loadAiInfo(String ids, QbankCallback<ArrayList<AiInfoEntity>> qbankCallback);

    void loadHomeSubjects(long skuId, QbankCallback<ArrayList<HomeSubjectEntity>> qbankCallback);

    void postHomePageStateChange(QbankHomePageStateChangeEventVo qbankHomePageStateChangeEventVo);

    void submitUserInfo(String ids, HashMap<String, Object> info, QbankCallback<String> qbankCallback);

    void openHistoryPapers();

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

    default void getHomeUserInfo(long skuId, long subId, QbankCallback<HomeUserInfoTransferVo> qbankCallback) {
        loadHomeUserInfo(skuId, subId, qbankCallback);
    }

    default void notifyHomePageStateChange(QbankHomePageStateChangeEventVo qbankHomePageStateChangeEventVo) {
        postHomePageStateChange(qbankHomePageStateChangeEventVo);
    }

    /** The papers' ids with the extras of the export are handed to the question bank's server. */
    default void deleteWrongQuestions(String ids, HashMap<String, Object> extras, QbankCallback<String> qbankCallback) {
        submitUserInfo(ids, extras, qbankCallback);
    }

    /** Asks the app (its question bank action receiver) to open the mini program. */
    default void jumpToApplet() {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ActionConstants.Companion.getActionTag());
        intent.putExtra(ActionConstants.Companion.getActionTypeKey(), ActionConstants.Companion.getActionTypeApplet());
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
    }
}
