/*
 * Wraps RestCoreApi requests as static calls. Each method picks a service from ServiceGenerator
 * (integral, default, old, or one with a custom base URL), applies RxSchedulers.compose() and
 * subscribes a BaseObserver. That observer reports success, network error or server exception to
 * the caller's callback, and results arrive only through those callbacks, never as return values.
 * Some methods add steps of their own: reflective task checks, version-driven file downloads,
 * prepending "全部" entries and writing JSON to disk. The only shared state is the static
 * livePlayRedCopywritings list, which getExamQuery fills.
 */
package com.evdanix.tool_core.api;

import android.util.Log;

import androidx.annotation.NonNull;

import app.callback.BannerLoadCallback;
import app.callback.DataCallback;
import app.callback.ShareCallback;
import app.util.AppStorage;
import app.util.CommonUtils2;

import config.AppConfig;

import com.evdanix.integral.helper.export.IntegralModel;
import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.AudioUrlInfoEntity;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.SelectorJobEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.MapFileDownloader;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReuseCoreApi {

    /**
     * Written only by getExamQuery on success, with the server's list. It stays null until then
     * and keeps its last value when a later request fails.
     */
    public static ArrayList<String> livePlayRedCopywritings;

    /**
     * Looks up IntegralModel's declared checkCompleteTask(int) and invokes it by reflection. Any
     * failure, such as a missing method, an instantiation error or an exception thrown inside the
     * call, is caught and logged here, so callers never see it.
     */
    static void checkCompleteTask(int integrationId) {
        try {
            Class<?> aClass = IntegralModel.class;
            int defaultValue = IntegralModel.defaultValue;
            Method method = aClass.getDeclaredMethod("checkCompleteTask", int.class);
            // checkCompleteTask is an instance method: it is invoked on a new IntegralModel, made as
            // IntegralAExportHelper makes its own.
            method.invoke(aClass.newInstance(), integrationId);
        } catch (Exception e) {
            // Logs at error level with a line number read from the current thread's stack trace,
            // then prints the full exception trace.
            Log.e(ReuseCoreApi.class.getSimpleName(),"(checkCompleteTask:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><验证用户任务反射失败><><><><><");
            e.printStackTrace();
        }
    }

    /**
     * 提交完成任务
     *
     * @param uId  用户Id
     * @param signId 完成任务标识
     */
    public static void completeTasks(long uId, final int signId, int intentionId) {
        // Both branches build a request and an observer, and a single subscribe at the end starts
        // whichever pair was chosen.
        Observable<BaseModel<Object>> observable;
        BaseObserver<Object> myColorObserver;
        // An intentionId of 0 or -1 selects the two-argument endpoint. Any other value, such as 5,
        // is sent as the third argument of the three-argument endpoint.
        if (intentionId == 0 || intentionId == -1) {
            observable = ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(uId, signId)
                    .compose(RxSchedulers.compose());
            // This overload has no callback, so errors and server exceptions get only
            // BaseObserver's default handling.
            myColorObserver = new BaseObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onException(BaseModel exception) {
                    super.onException(exception);
                }

                @Override
                protected void onSuccess(Object data) {
                    // The local integral check runs only after the server accepts the task, using
                    // signId as the integration id.
                    checkCompleteTask(signId);
                }
            };
        } else {
            observable = ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(uId, signId, intentionId)
                    .compose(RxSchedulers.compose());
            myColorObserver = new BaseObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                protected void onException(BaseModel exception) {
                    super.onException(exception);
                }

                @Override
                protected void onSuccess(Object data) {
                    // Same success step as the two-argument branch; only the request sent differs.
                    checkCompleteTask(signId);
                }
            };
        }
        // A Retrofit observable is cold, so no request is sent until this subscribe.
        observable.subscribe(myColorObserver);
    }

    /**
     * 提交完成任务
     *
     * @param uId  用户Id
     * @param signId 完成任务标识
     */
    public static void completeTasks(long uId, final int signId, int intentionId, final MVPModelCallbacks callbacks) {
        Observable<BaseModel<Object>> observable;
        BaseObserver<Object> myColorObserver;
        // Same 0 / -1 rule as the overload above: those values drop intentionId from the request.
        if (intentionId == 0 || intentionId == -1) {
            observable = ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(uId, signId)
                    .compose(RxSchedulers.compose());
            myColorObserver = new BaseObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // callbacks is called without a null check on every outcome, so it must be
                    // non-null.
                    callbacks.onError(e);
                }

                @Override
                protected void onException(BaseModel exception) {
                    super.onException(exception);
                    // A non-empty stateInfo from the server is shown as a centred toast before the
                    // caller is told, so callers need not show that message again.
                    if (exception != null && CommonUtils2.isValidString(exception.getStateInfo())){
                        ToastUtils.showCenter(exception.getStateInfo());
                    }
                    callbacks.onException(exception);
                }

                @Override
                protected void onSuccess(Object data) {
                    // Unlike the overload without callbacks, success does not run
                    // checkCompleteTask; the caller only receives the data.
                    callbacks.onSuccess(data);
                }
            };
        } else {
            observable = ServiceGenerator.getIntegralService(RestCoreApi.class)
                    .completeTasks(uId, signId, intentionId)
                    .compose(RxSchedulers.compose());
            myColorObserver = new BaseObserver<Object>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Same forwarding as the other branch; only the endpoint differs.
                    callbacks.onError(e);
                }

                @Override
                protected void onException(BaseModel exception) {
                    super.onException(exception);
                    if (exception != null && CommonUtils2.isValidString(exception.getStateInfo())){
                        ToastUtils.showCenter(exception.getStateInfo());
                    }
                    callbacks.onException(exception);
                }

                @Override
                protected void onSuccess(Object data) {
                    callbacks.onSuccess(data);
                }
            };
        }
        // Starts whichever request the intentionId check chose.
        observable.subscribe(myColorObserver);
    }

    /**
     *  获取保险理赔须知
     */
    public static void getInsuranceCompensation(String templeId, final MVPModelCallbacks<String> callback) {
        // A template id of "0" returns at once without calling callback, so the caller gets no
        // response at all. templeId must be non-null because equals is called on it.
        if (templeId.equals("0")) {
            return;
        }
        // callback is used without null checks, so it must be non-null whenever a request is made.
        ServiceGenerator.getService(RestCoreApi.class)
                .templateContent(templeId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        callback.onException(exception);
                    }

                    @Override
                    protected void onSuccess(String data) {
                        callback.onSuccess(data);
                    }
                });
    }

    public static void getLivingDateById(long userId, final DataCallback callBack, final ShareCallback listener) {
        // listener may be null. When present, it shows a loading state that every outcome below
        // hides again.
        if (listener != null) {
            listener.showShareLoading();
        }
        ServiceGenerator.getService(RestCoreApi.class)
                .getLivingDateById(userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<OpenClassesEntity>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network error only the loading state is cleared; callBack is not
                        // told.
                        if (listener != null) {
                            listener.hideShareLoading();
                        }
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        if (listener != null) {
                            listener.hideShareLoading();
                        }
                    }

                    @Override
                    protected void onSuccess(OpenClassesEntity openClassesEntity) {
                        if (listener != null) {
                            listener.hideShareLoading();
                        }
                        // callBack hears only of success, with the fixed extra arguments 0 and
                        // false, and may be null.
                        if (callBack != null) {
                            callBack.successCallBack(openClassesEntity, 0, false);
                        }
                    }
                });
    }

    /**
     * 请求各业务线banner
     * @param skuId banner所属Id
     */
    public static void getBanner(int type, final int skuId, int catId, int bannerType, final BannerLoadCallback listener) {
        // Network errors, server exceptions and empty lists all call onRequestFailed.
        ServiceGenerator.getService(RestCoreApi.class)
                .getBanners(type, skuId, catId, bannerType)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<BannerEntity>>() {
                    // skuId is passed back on every outcome, so one listener can tell apart
                    // several banner requests in flight.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onRequestFailed(skuId);
                        }
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        if (listener != null) {
                            listener.onRequestFailed(skuId);
                        }
                    }

                    @Override
                    protected void onSuccess(List<BannerEntity> bannerEntityList) {
                        if (listener != null) {
                            // A null or empty list is reported as a failure, so onBannersLoaded
                            // always receives at least one banner.
                            if (bannerEntityList != null && bannerEntityList.size() > 0) {
                                listener.onBannersLoaded(skuId, bannerEntityList);

                            } else {
                                listener.onRequestFailed(skuId);
                            }
                        }
                    }
                });
    }

    /**
     * 请求各业务线banner
     * @param skuId banner所属Id
     */
    public static void getBanner(int classType, final int skuId, int category, String website, int bannerType, final BannerLoadCallback listener) {
        // One observer serves both request forms below, so results are reported the same way
        // whichever endpoint is used.
        BaseObserver myColorObserver = new BaseObserver<List<BannerEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null) {
                    listener.onRequestFailed(skuId);
                }
            }

            @Override
            protected void onException(BaseModel exception) {
                super.onException(exception);
                if (listener != null) {
                    listener.onRequestFailed(skuId);
                }
            }

            @Override
            protected void onSuccess(List<BannerEntity> bannerEntityList) {
                if (listener != null) {
                    // As in the four-argument getBanner, an empty result counts as a failure.
                    if (bannerEntityList != null && bannerEntityList.size() > 0) {
                        listener.onBannersLoaded(skuId, bannerEntityList);
                    } else {
                        listener.onRequestFailed(skuId);
                    }
                }
            }
        };
        // When CommonUtils2.isValidString accepts website, the five-argument endpoint is called;
        // otherwise the same request goes out without website.
        if(CommonUtils2.isValidString(website)) {
            ServiceGenerator.getService(RestCoreApi.class)
                    .getBanners(classType, skuId, category, website, bannerType)
                    .compose(RxSchedulers.compose())
                    .subscribe(myColorObserver);
        }else {
            ServiceGenerator.getService(RestCoreApi.class)
                    .getBanners(classType, skuId, category, bannerType)
                    .compose(RxSchedulers.compose())
                    .subscribe(myColorObserver);
        }
    }
    /**
     * 请求重装的json文件地址和版本
     */
    public static void getCityJson() {
        // Uses a service built on the base URL from ApiUrls.getKetangApiUrlAlt instead of the
        // default one. Failures get only BaseObserver's default handling.
        ServiceGenerator.getCustomService(ApiUrls.getKetangApiUrlAlt(), RestCoreApi.class)
                .getCityJson()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CityVersion>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                    }

                    @Override
                    protected void onSuccess(CityVersion data) {
                        // A download starts when the stored version, read with an empty-string
                        // default, differs from the server's version, or when the local city file
                        // is missing. If both the version matches and the file exists, nothing
                        // happens. The second argument to downloadMapFile differs from the one
                        // getMapJson passes.
                        if (data != null && (!AppPrefs.getAppJson(ApplicationHolder.getApplication(), "").equals(data.getVersion())
                                || !AppStorage.isPathPresent(AppStorage.getCityJsonPath()))) {
                            //去下载最新json文件
                            MapFileDownloader.downloadMapFile(data, 7937);
                        }
                    }
                });
    }

    /**
     * 请求重装的json文件地址和版本
     */
    public static void getMapJson() {
        // Mirrors getCityJson on the same base URL, but for the map file.
        ServiceGenerator.getCustomService(ApiUrls.getKetangApiUrlAlt(), RestCoreApi.class)
                .getMapJson()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CityVersion>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                    }

                    @Override
                    protected void onSuccess(CityVersion data) {
                        // Compares against the map-specific stored version and file path, so the
                        // city and map files are checked and refreshed independently.
                        if (data != null && (!AppPrefs.getAppMapJson(ApplicationHolder.getApplication(), "").equals(data.getVersion())
                                || !AppStorage.isPathPresent(AppStorage.getMapJsonPath()))) {
                            //去下载最新json文件
                            MapFileDownloader.downloadMapFile(data, 7938);
                        }
                    }
                });
    }

    public static void getExamQuery(@NonNull MVPModelCallbacks<ArrayList<String>> callbacks) {
        // Traced by the branches below: appId 127474 gives appType 27, appId 193010 gives 28, and
        // any other id keeps 3.
        int appId = AppConfig.getAppId();
        // 按应用id选择请求类型，默认为3
        int appType = 3;
        if (appId != 127474) {
            if (appId == 193010) {
                appType = 28;
            }
        } else {
            appType = 27;
        }
        // callbacks is annotated @NonNull and is called without checks on every outcome.
        ServiceGenerator.getService(RestCoreApi.class)
                .getExamQuery(appType)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ArrayList<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are reported as onSuccess(null), never as onError, so callers
                        // must handle a null list. livePlayRedCopywritings keeps its previous
                        // value.
                        callbacks.onSuccess(null);

                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        callbacks.onSuccess(null);

                    }

                    @Override
                    protected void onSuccess(ArrayList<String> data) {
                        // The result is cached in the static field before the caller is told, so
                        // the caller can already read it inside onSuccess.
                        livePlayRedCopywritings = data;
                        callbacks.onSuccess(data);
                    }
                });
    }

    public static void getSkuInfoBySkuId(int skuId, final MVPModelCallbacks<SingleSkuInfoEntity> callBack) {
        ServiceGenerator.getService(RestCoreApi.class)
                .getSkuInfoBySkuId(skuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<SingleSkuInfoEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // callBack may be null and is checked on every outcome.
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        if (callBack != null) {
                            callBack.onException(exception);
                        }
                    }

                    @Override
                    protected void onSuccess(SingleSkuInfoEntity data) {
                        // A null entity becomes onError(null), so onSuccess always receives a
                        // non-null entity, while onError's argument may be null.
                        if (data != null){
                            if (callBack != null) {
                                callBack.onSuccess(data);
                            }
                        }else {
                            if (callBack != null) {
                                callBack.onError(null);
                            }
                        }
                    }
                });
    }

    /**
     * 获取直播的音频地址
     */
    public static void getAudioUrl(int classId,final MVPModelCallbacks<AudioUrlInfoEntity> callBack) {
        // classId is sent with the fixed second argument 95; the callback may be null and is
        // checked on every outcome.
        ServiceGenerator.getService(RestCoreApi.class)
                .getAudioUrl(classId,95)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<AudioUrlInfoEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        if (callBack != null) {
                            callBack.onException(exception);
                        }
                    }

                    @Override
                    protected void onSuccess(AudioUrlInfoEntity data) {
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }
                });
    }

    /**
     * 职位列表(招聘网)
     */
    public static void getJobListByNet(long sysId,final MVPModelCallbacks callBack,boolean isAllDatas,boolean addToFile) {
        // Uses a service built on the base URL from ApiUrls.getZhaopinUrl. All reshaping of the
        // list happens in onSuccess before the caller sees it.
        ServiceGenerator.getCustomService(ApiUrls.getZhaopinUrl(),RestCoreApi.class)
                .getRecruitJobList(sysId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<SelectorJobEntity>>() {
                    @Override
                    protected void onSuccess(List<SelectorJobEntity> data) {
                        // A null response is treated as an empty list, so the steps below, and the
                        // caller, always get a list.
                        if (data == null){
                            data = new ArrayList<>();
                        }
                        // With isAllDatas, an entry with id -1 named "全部" is put first. For
                        // example, a server list [A, B] becomes [全部, A, B], and the new entry then
                        // gets its own inner list in the loop.
                        if (isAllDatas){
                            SelectorJobEntity selectorJobEntity = new SelectorJobEntity();
                            selectorJobEntity.setId(-1);
                            selectorJobEntity.setName("全部");
                            data.add(0,selectorJobEntity);

                        }
                        // For each outer entry, a null datas list becomes an empty one and, with
                        // isAllDatas, gets a -1 "全部" entry at index 0. setDatas stores the list
                        // back because a new list may have been created.
                        for (SelectorJobEntity cityEntity : data){
                           List<SelectorJobEntity.JobEntity>  cityDatas= cityEntity.getDatas();
                           if (cityDatas == null){
                               cityDatas = new ArrayList<>();
                           }
                           if (isAllDatas) {
                               // JobEntity is an inner (non-static) class of SelectorJobEntity, so
                               // it is created through its outer instance.
                               SelectorJobEntity.JobEntity jobEntity = cityEntity.new JobEntity();
                               jobEntity.setId(-1);
                               jobEntity.setName("全部");
                               cityDatas.add(0, jobEntity);
                           }
                           cityEntity.setDatas(cityDatas);
                        }
                       if (addToFile){
                           // The saved file holds the list with any inserted "全部" entries. The
                           // explicit TypeToken makes Gson serialize it as
                           // List<SelectorJobEntity>.
                           AppStorage.writeTextFileByPath(AppStorage.getJobJsonPath(),new Gson().toJson(data,new TypeToken<List<SelectorJobEntity>>(){}.getType()),false);
                       }
                        // callBack may be null; it receives the reshaped list, after any file
                        // write.
                        if (callBack != null) {
                            callBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        if (callBack != null) {
                            callBack.onException(exception);
                        }
                    }
                });
    }

    /**
     * 系统时间
     */
    public static void getSystemTime(final MVPModelCallbacks callBack) {
        // Requests through ServiceGenerator.getOldService. callBack is called without checks on
        // all three outcomes, so it must be non-null.
        ServiceGenerator.getOldService(RestCoreApi.class)
                .getSystemTime()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<TimestampEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        callBack.onException(exception);
                    }

                    @Override
                    protected void onSuccess(TimestampEntity timestamp) {
                        callBack.onSuccess(timestamp);
                    }
                });
    }

    public static void getMarkAddress(int cityId,int projectId,final MVPModelCallbacks<AddressMarkEntity> callBack) {
        // Sends cityId and projectId to the address-mark endpoint. callBack is called without null
        // checks, so it must be non-null.
        ServiceGenerator.getService(RestCoreApi.class)
                .getAddressMark(cityId,projectId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<AddressMarkEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel exception) {
                        super.onException(exception);
                        callBack.onException(exception);
                    }

                    @Override
                    protected void onSuccess(AddressMarkEntity data) {
                        callBack.onSuccess(data);
                    }
                });
    }
}
