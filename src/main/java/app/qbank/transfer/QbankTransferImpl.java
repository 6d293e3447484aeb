/*
 * Implements a question-bank home interface by calling remote endpoints through a shared Retrofit
 * service and translating the results for callers. Each loader puts its arguments in a parameter
 * map, subscribes on an IO thread and delivers on the main thread. Response code 0 maps to onError
 * and 1 to onSuccess; any other code reaches neither callback. Subject and user-info results are
 * copied into the interface's own types through a Gson round trip, page-state changes go out as
 * sticky EventBus events, and history opens as a new-task activity.
 */
package app.qbank.transfer;

import org.greenrobot.eventbus.EventBus;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.bean.home.HomeUserInfoEntity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.bean.AiInfoEntity;
import com.evdanix.qbank_transfer.bean.HomeSubjectEntity;
import com.evdanix.qbank_transfer.bean.HomeUserInfoTransferVo;
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;
import com.evdanix.qbank_transfer.QbankHomeApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.player2.ApplicationHolder;
import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class QbankTransferImpl implements QbankHomeApi {
    @Override
    public void loadReportPop(String userPaperId, QbankCallback<ReportPopEntity> qbankCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userPaperId",userPaperId);
        QbankRetrofitProvider.INSTANCE.getNtkService().getReportPop(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ReportPopEntity>() {
                    @Override
                    public void onResult(ApiResponse<ReportPopEntity> response) {
                        switch (response.getCode()){
                            case 0:
                                qbankCallback.onError();
                                break;
                            case 1:
                                qbankCallback.onSuccess(response.getData());
                                break;
                        }
                    }
                });
    }

    @Override
    public void loadAiInfo(String ids, QbankCallback<ArrayList<AiInfoEntity>> qbankCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids",ids);
        QbankRetrofitProvider.INSTANCE.getNtkService().getAiInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<AiInfoEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<AiInfoEntity>> response) {
                        switch (response.getCode()){
                            case 0:
                                qbankCallback.onError();
                                break;
                            case 1:
                                qbankCallback.onSuccess(response.getData());
                                break;
                        }
                    }
                });
    }

    @Override
    public void loadHomeSubjects(long skuId, QbankCallback<ArrayList<HomeSubjectEntity>> qbankCallback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("skuId", skuId);
        QbankRetrofitProvider.INSTANCE.getNtkService().getHomeSubjects(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<com.evdanix.qbank.bean.home.HomeSubjectEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<com.evdanix.qbank.bean.home.HomeSubjectEntity>> response) {
                        switch (response.getCode()){
                            case 0:
                                qbankCallback.onError();
                                break;
                            case 1:
                                // Serializing to JSON and reading it back as the interface type
                                // copies fields by matching names. Fields missing from either
                                // class are dropped or left at their defaults.
                                String homeSubString = new Gson().toJson(response.getData());
                                ArrayList<HomeSubjectEntity> homeSubjectEntities = new Gson().fromJson(homeSubString,
                                        new TypeToken<ArrayList<HomeSubjectEntity>>() {
                                        }.getType());
                                qbankCallback.onSuccess(homeSubjectEntities);
                                // The callback runs before this cache write. With skuId 12 the raw
                                // JSON is stored under qbank_transfer_subject_data_12 in the
                                // qbank-setting preference file, one entry per sku, and each call
                                // overwrites the previous one.
                                SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_" + skuId,new Gson().toJson(response.getData()));
                                break;
                        }
                    }
                });

    }

    @Override
    public void postHomePageStateChange(QbankHomePageStateChangeEventVo qbankHomePageStateChangeEventVo) {
        // A sticky post keeps the latest event, so subscribers that register later still receive
        // it.
        EventBus.getDefault().postSticky(qbankHomePageStateChangeEventVo);
    }

    @Override
    public void submitUserInfo(String ids, HashMap<String, Object> info, QbankCallback<String> qbankCallback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("ids",ids);
        // The info map is nested as a single value, so its entries travel under info rather than
        // at the top level of the request map.
        param.put("info",info);
        QbankRetrofitProvider.INSTANCE.getNtkService().submitUserInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(ApiResponse<String> response) {
                        switch (response.getCode()){
                            case 0:
                                qbankCallback.onError();
                                break;
                            case 1:
                                qbankCallback.onSuccess(response.getData());
                                break;
                        }
                    }
                });
    }

    @Override
    public void openHistoryPapers() {
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        Application mContext = ApplicationHolder.getApplication();
        Intent intent = new Intent(mContext, QbankHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void loadHomeUserInfo(long skuId, long subId, QbankCallback<HomeUserInfoTransferVo> qbankCallback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("skuId", skuId);
        // The response type HomeUserInfoEntity differs from the callback's HomeUserInfoTransferVo,
        // so it is converted below with the same Gson round trip used for subjects.
        param.put("subId", subId);
        QbankRetrofitProvider.INSTANCE.getNtkService().getHomeUserInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<HomeUserInfoEntity>() {
                    @Override
                    public void onResult(ApiResponse<HomeUserInfoEntity> response) {
                        switch (response.getCode()){
                            case 0:
                                qbankCallback.onError();
                                break;
                            case 1:
                                String homeUserInfoString = new Gson().toJson(response.getData());
                                HomeUserInfoTransferVo homeUserInfoTransferVo = new Gson().fromJson(homeUserInfoString,
                                        new TypeToken<HomeUserInfoTransferVo>(){}.getType());
                                qbankCallback.onSuccess(homeUserInfoTransferVo);
                                break;
                        }
                    }
                });
    }
}
