/*
 * Fetches a list of key/value parameters from the server and caches them in the "online-config"
 * SharedPreferences store, which getConfigValue later reads. fetchConfigWithCallback throttles
 * requests by comparing the stored "last_time" with TimeSync server time against
 * ApiConstants.requestIntervalMillis. A non-empty reply replaces the whole store through
 * saveParams, and the resulting map goes to the optional DataCallback. The callback gets null when
 * the call is throttled, and an empty map on an empty reply or a failure. A failure also resets
 * "last_time" to 0, so the next call is not throttled.
 */
package com.evdanix.onlineconfig.api;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.retrofit.BaseModle;

import app.network.ApiClientFactory;
import app.network.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 检查在线参数更新
 */

public class OnlineConfigManager {

    private static OnlineConfigManager instance;


    private OnlineConfigManager() {

    }

    /**
     * Creates the single instance on first use; synchronized so two threads calling at once cannot
     * create two.
     */
    public static synchronized OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    public interface DataCallback {
        void onDataReceived(Map<String, String> t);
    }

    private void deliver(DataCallback dataCallback, Map<String, String> params) {
        if (dataCallback != null) {
            dataCallback.onDataReceived(params);
        }
    }



    /**
     * Clears every stored key first, so keys missing from the new list disappear, then restamps
     * last_time and writes each pair. A repeated key overwrites the earlier value in both the map
     * and the store.
     */
    private Map<String, String> saveParams(List<ParamListBean> paramListBeans, Context context) {
        SPUtils.getInstance("online-config").clear();
        SPUtils.getInstance("online-config").put("last_time", TimeSync.getServerTime());
        final Map<String, String> params = new HashMap<>();
        for (ParamListBean paramListBean : paramListBeans) {
            params.put(paramListBean.getParamKey(), paramListBean.getParamValue());
            SPUtils.getInstance("online-config").put(paramListBean.getParamKey(), paramListBean.getParamValue());
        }

        return params;
    }

    public String getConfigValue(Context context, String key) {
       return SPUtils.getInstance("online-config").getString(key,"");
    }

    public void fetchConfig(final Context context) {
        fetchConfigWithCallback(context, null);
    }

    public void fetchConfigWithCallback(final Context context, final DataCallback callback) {
        try {
            long time = SPUtils.getInstance("online-config").getLong("last_time", 0L);
            // Example: stored 1,000 and now 8,000 gives 7,000, which is below 10,000, so no
            // request is sent.
            if (TimeSync.getServerTime() - time < ApiConstants.requestIntervalMillis) {
                deliver(callback, null);
                return;
            }
            // Stamped before the request is sent, so calls made while it is in flight are
            // throttled too.
            SPUtils.getInstance("online-config").put("last_time", TimeSync.getServerTime());
            ApiClientFactory.createParamApi().getParamList(EnvironmentConfig.INSTANCE.getEnvCode(), 1, TimeSync.getServerTime()).enqueue(new ResultCallback<BaseModle<List<ParamListBean>>>() {
                @Override
                public void onRequestSuccess(Call<BaseModle<List<ParamListBean>>> call, Response<BaseModle<List<ParamListBean>>> response) {
                    // A null list and an empty list both deliver an empty map and leave the stored
                    // parameters as they were.
                    if (response.body().getResInfo() != null && response.body().getResInfo().size() > 0) {
                        Map<String, String> params = saveParams(response.body().getResInfo(), context.getApplicationContext());
                        deliver(callback, params);
                    } else {
                        deliver(callback, new HashMap<String, String>());
                    }
                }

                @Override
                public void onRequestFailure(Call<BaseModle<List<ParamListBean>>> call, Throwable t) {
                    deliver(callback, new HashMap<String, String>());
                    SPUtils.getInstance("online-config").put("last_time", 0L);
                }
            });
        } catch (Exception e) {
            //捕获异常
        }
    }


}
