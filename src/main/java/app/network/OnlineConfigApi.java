/*
 * Declares the Retrofit endpoints that ApiClientFactory's clients implement, each path resolved
 * against the base URL of the factory method used. Most calls return RxJava Observables of
 * BaseModle wrappers, which suit ApiResultObserver; getParamList returns a Call suited to
 * ResultCallback, and getTimestamp returns its bean without the wrapper.
 */
package app.network;

import com.evdanix.onlineconfig.bean.OnlineInternalBean;
import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.bean.Timestamp;
import com.evdanix.onlineconfig.bean.VersionBean;
import com.evdanix.onlineconfig.retrofit.BaseModle;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * onlineconfig的网络请求接口
 * app.network.ApiClientFactory
 */
public interface OnlineConfigApi {

    /**
     * 获取内部信息
     */
    @GET("appInternal/getAppInternalInfo")
    Observable<BaseModle<OnlineInternalBean>> getAppInternalInfo(@Query("appType") int appType, @Query("platform") int platform);

    /**
     * 异步get请求
     */
    @GET("appBack/getVersion")
    Observable<BaseModle<VersionBean>> getVersion(@Query("appType") int appType, @Query("platform") int platform);

    /**
     * Returns a Call, so it can be run synchronously or enqueued with a ResultCallback; the time
     * value goes out as the "time" query parameter.
     */
    @GET("appBack/getParamList")
    Call<BaseModle<List<ParamListBean>>> getParamList(@Query("appType") int appType,
                                                      @Query("platform") int platform,
                                                      @Query("time") long time);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null id sends no id.
     */
    @GET("appInternal/updateAppInternalNum")
    Observable<BaseModle<Integer>> updateAppInternalNum(@Query("id") Integer id,
                                                        @Query("platform") int platform,
                                                        @Query("signtoken") String token,
                                                        @Query("appVersion") String versionName);

    /**
     * A POST with no request body.
     */
    @POST("mainApp/getTimestamp")
    Observable<Timestamp> getTimestamp();
//这是是一个利用retrofit的接口进行断点续传的拓展接口
    @Streaming
    @GET
    Observable<retrofit2.Response<okhttp3.ResponseBody>> downloadStream(@Header("RANGE") String downloadPoint, @Url String downUrl);

}
