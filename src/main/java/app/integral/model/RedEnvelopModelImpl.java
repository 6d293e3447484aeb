/*
 * Implements RobRepository against the red-envelope service from ServiceGenerator. Each response
 * goes to an MVPModelCallbacks through a BaseObserver, which forwards success, network errors and
 * server exceptions after its base handlers run. Every method except loadRobCount first builds a
 * map of request fields and serializes it to JSON with fastjson. It then passes that JSON through
 * SM2Util.encrypt together with Constants2.digestValue, and sends the result along with the
 * current time in milliseconds. Unlike IntegralModelImpl, no method here shows a toast; server
 * exceptions go straight to the callback.
 */
package app.integral.model;

import com.alibaba.fastjson.JSON;
import com.evdanix.integral.api.RedEnvelopApi;
import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.signature.encrypt.SM2Util;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;
import app.integral.RobRepository;
import app.anim.Constants2;

public class RedEnvelopModelImpl implements RobRepository {


    @Override
    public void loadRobCount(final MVPModelCallbacks<Integer> callback) {
        ServiceGenerator.getRedEnvelopService(RedEnvelopApi.class)
                .integral()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(Integer o) {
                        callback.onSuccess(o);
                    }
                });
    }

    @Override
    public void loadRobResult(String tag, int redPackageExecuteId, final MVPModelCallbacks<RobEntity> callback) {
        // The map keys become JSON field names, so renaming a key changes the request body.
        // platform is always sent as 1, and appType is read from AppConfig on each call.
        Map<String, Object> map = new HashMap<>();
        map.put("ticket", tag);
        map.put("redPackageExecuteId", redPackageExecuteId);
        map.put("appType", AppConfig.getAppType());
        map.put("platform", 1);
        String jsonMap = JSON.toJSONString(map);
        // Encryption runs synchronously inside this method before the request is built. The
        // endpoint receives only the encrypted string and the timestamp, not the plain fields.
        String streamParams = SM2Util.encrypt(Constants2.digestValue, jsonMap);
        // System.currentTimeMillis() is read when the request is built, so each call carries its
        // own timestamp as a separate argument.
        ServiceGenerator.getRedEnvelopService(RedEnvelopApi.class)
                .rob(streamParams, System.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<RobEntity>() {
                    @Override
                    protected void onSuccess(RobEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    // Server exceptions are forwarded as they are, with no toast, so the caller
                    // decides how to report them.
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    @Override
    public void loadRedActivities(String tag, final MVPModelCallbacks<List<RedActivityEntity>> callback) {
        Map<String, Object> map = new HashMap<>();
        // The activity list request carries only the ticket, with no execute id, appType or
        // platform.
        map.put("ticket", tag);
        String jsonMap = JSON.toJSONString(map);
        String streamParams = SM2Util.encrypt(Constants2.digestValue, jsonMap);
        ServiceGenerator.getRedEnvelopService(RedEnvelopApi.class)
                .getRedActivity(streamParams, System.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<RedActivityEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(List<RedActivityEntity> model) {
                        callback.onSuccess(model);
                    }
                });
    }

    @Override
    public void loadConversion(String tag, int redPackageExecuteId, int commodityId, final MVPModelCallbacks<ConversionEntity> callback) {
        // The exchange request carries the ticket, the red-package execute id and the commodity
        // id. No appType or platform field is added here.
        Map<String, Object> map = new HashMap<>();
        map.put("ticket", tag);
        map.put("redPackageExecuteId", redPackageExecuteId);
        map.put("commodityId", commodityId);
        String jsonMap = JSON.toJSONString(map);
        String streamParams = SM2Util.encrypt(Constants2.digestValue, jsonMap);
        ServiceGenerator.getRedEnvelopService(RedEnvelopApi.class)
                .conversion(streamParams, System.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ConversionEntity>() {
                    @Override
                    protected void onSuccess(ConversionEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    @Override
    public void loadRobRecord(int redPackageExecuteId, final MVPModelCallbacks<RobRobRecordEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        // The record lookup needs no ticket, only the execute id. It still goes through the same
        // JSON and SM2Util.encrypt steps.
        map.put("redPackageExecuteId", redPackageExecuteId);
        String jsonMap = JSON.toJSONString(map);
        String streamParams = SM2Util.encrypt(Constants2.digestValue, jsonMap);
        ServiceGenerator.getRedEnvelopService(RedEnvelopApi.class)
                .robRobRecord(streamParams, System.currentTimeMillis())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<RobRobRecordEntity>() {
                    @Override
                    protected void onSuccess(RobRobRecordEntity entity) {
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

}
