/*
 * Builds Retrofit clients for several hosts and hands each one out as the same VideoApi interface
 * declared at the bottom. Each getter takes its base URL from SpUtils under a key with a default,
 * or from the environment code. It then builds an OkHttp client with a RequestInspector and the
 * logging interceptor, and stores the result in a static field so later calls reuse it. The static
 * retrofit field is shared: four getters overwrite it and three of them also test it, so it holds
 * whichever client was built last. getPrimaryApi and getSecondaryApi are aliases for two of the
 * getters.
 */
package app.video.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.videotransfer.entity.DuiaSmallVideoBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.ResponseBody;

import app.util3.SpUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class VideoHttpClient {
    /**
     * Filled lazily by getInspector and used only by the client getKetangApi builds. The other
     * getters construct their own inspectors.
     */
    public static RequestInspector inspector;
    public static VideoApi videoApi;
    public static VideoApi duiaApi;
    public static VideoApi tuApi;
    public static VideoApi ketangApi;
    public static VideoApi ketangVideoApi;
    public static VideoApi configApi;
    /**
     * Overwritten by getTuApi, getKetangVideoApi, getKetangApi and the stored-signkey getter
     * whenever they build. getConfigApi uses a local variable of the same name, and the
     * three-interceptor getter chains straight to create, so neither touches this field.
     */
    public static Retrofit retrofit;

    /**
     * BODY level logs full request and response bodies under the "Qbank_Http" tag, only when that
     * tag is loggable at DEBUG level; otherwise nothing is logged.
     */
    public static HttpLoggingInterceptor createLogInterceptor() {
        // Every line OkHttp's logger produces is sent to Log.i under the same tag that the level
        // check tests.
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("Qbank_Http", message);
            }
        });
        logInterceptor.setLevel(Log.isLoggable("Qbank_Http", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return logInterceptor;
    }

    /**
     * 用于获取服务器地址配置的
     */
    public static VideoApi getConfigApi(Context context) {
        // The stored URL is read on every call but used only for the first successful build. Once
        // configApi exists, a changed api_config_url has no effect.
        String api_host_url = SpUtils.getString(context, "api_config_url", "https://api.vendor.example/");
        if (configApi == null) {
            // An exception during the build is dropped and configApi stays null. This call then
            // returns null, and the next call tries again.
            try {
                // Maps the inspector's four key constants to the names signtoken, signature,
                // platform and appVersion. getInspector and the stored-signkey getter build the
                // same map.
                HashMap<String, String> map = new HashMap<>();
                map.put("KEY_TOKEN", "signtoken");
                map.put("KEY_SIGN", "signature");
                map.put("KEY_PLATFORM", "platform");
                map.put("KEY_APP_VERSION", "appVersion");
                // Unlike the stored-signkey getter, this client is always built with the fixed key
                // passed here.
                RequestInspector inspector1 = new RequestInspector(map, "YOUR_SIGN_SALT");
                Gson gson = new GsonBuilder()
                        .create();
                // OkHttp runs application interceptors in the order they are added, so the logger
                // sees the request after the inspector has handled it.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(inspector1)
                        .addInterceptor(createLogInterceptor())
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(api_host_url)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                configApi = retrofit.create(VideoApi.class);
            } catch (Exception ignored) {
            }
        }

        return configApi;
    }

    public static VideoApi getTuApi(Context context) {
        String tu_host_url = SpUtils.getString(context, "api_tu_url", "http://tu.vendor.example");
        // Only tuApi is tested, so a build happens only while tuApi is null. Each build still
        // replaces the shared retrofit field that other getters check.
        if (tuApi == null || tuApi == null) {
            try {
                Gson gson = new GsonBuilder()
                        .create();
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(createLogInterceptor())
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(tu_host_url)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                tuApi = retrofit.create(VideoApi.class);
            } catch (Exception e) {
                // Unlike the other getters, a failed build here is logged under the HttpServer tag
                // and its stack trace printed, and null is returned.
                Log.e("HttpServer", "erro msg:" + e.toString());
                e.printStackTrace();
            }
        }
        return tuApi;
    }

    public static VideoApi getDuiaApi(Context context) {
        String api_host_url = SpUtils.getString(context, "api_duia_url", "https://api.vendor.example/");

        // videoApi is set only after retrofit in the block below, so this test effectively
        // rebuilds only while videoApi is null.
        if (retrofit == null || videoApi == null) {
            try {
                // Starts with the no-argument inspector. It is replaced only when a non-empty
                // signkey is stored, so a missing or empty signkey leaves this client with the
                // no-argument inspector.
                RequestInspector inspector = new RequestInspector();
                String signkey = SpUtils.getString(context, "signkey", "");
                if (!TextUtils.isEmpty(signkey)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("KEY_TOKEN", "signtoken");
                    map.put("KEY_SIGN", "signature");
                    map.put("KEY_PLATFORM", "platform");
                    map.put("KEY_APP_VERSION", "appVersion");
                    // Reads the same signkey preference again, so privateKey equals the value just
                    // tested.
                    String privateKey = SpUtils.getString(context, "signkey","");
                    inspector = new RequestInspector(map, privateKey);
                }
                Gson gson = new GsonBuilder()
                        .create();
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(inspector)
                        .addInterceptor(createLogInterceptor())
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(api_host_url)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                videoApi = retrofit.create(VideoApi.class);
            } catch (Exception ignored) {
            }
        }

        return videoApi;
    }

    public static VideoApi getRuhangApi(Context context) {
        String api_host_url = SpUtils.getString(context, "api_ruhang_url", "https://api.vendor.example/");
        if (duiaApi == null || duiaApi == null) {
            try {
                Gson gson = new GsonBuilder()
                        .create();
                // Adds a RequestLogInspector ahead of the RequestInspector, so it runs first. The
                // client is created inline, so the shared retrofit field is left alone.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(new RequestLogInspector())
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(createLogInterceptor())
                        .build();
                duiaApi = new Retrofit.Builder()
                        .baseUrl(api_host_url)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build().create(VideoApi.class);
            } catch (Exception ignored) {
            }
        }

        return duiaApi;
    }

    public static VideoApi getKetangApi(Context context) {
        String api_host_url;
        // 按环境代码选择地址
        switch (config.AppConfig.getEnvCode()) {
            // The two listed codes select the test and rd hosts, and the code is re-evaluated on
            // every call.
            case 127474:
                api_host_url = "http://ketang.api.test.vendor.example/";
                break;
            case 193010:
                api_host_url = "http://ketang.api.rd.vendor.example/";
                break;
            // Any other environment code falls back to the https host, the only one of the three
            // not on plain http.
            default:
                api_host_url = "https://ketang.api.vendor.example/";
                break;
        }
        // As with the other getters, only the first successful build uses the URL chosen above, so
        // a later change of environment code is not picked up.
        if (retrofit == null || ketangApi == null) {
            try {
                Gson gson = new GsonBuilder()
                        .create();
                // Every client built here shares the one inspector instance held by getInspector.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(getInspector())
                        .addInterceptor(createLogInterceptor())
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(api_host_url)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                ketangApi = retrofit.create(VideoApi.class);
            } catch (Exception ignored) {
            }
        }

        return ketangApi;
    }

    /**
     * Creates one inspector on first use, with the same name map and fixed key as getConfigApi,
     * and returns that instance on every later call.
     */
    public static RequestInspector getInspector() {
        if (inspector == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("KEY_TOKEN", "signtoken");
            map.put("KEY_SIGN", "signature");
            map.put("KEY_PLATFORM", "platform");
            map.put("KEY_APP_VERSION", "appVersion");
            inspector = new RequestInspector(map, "YOUR_SIGN_SALT");
        }
        return inspector;
    }

    public static VideoApi getKetangVideoApi(Context context) {
        String api_host_url = SpUtils.getString(context, "api_duia_video_url", "https://ketang.api.vendor.example/");
        // Uses the no-argument inspector, unlike getKetangApi, although the default base URL
        // points at the same ketang host.
        if (retrofit == null || ketangVideoApi == null) {
            try {

                Gson gson = new GsonBuilder()
                        .create();
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(createLogInterceptor())
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(api_host_url)
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                ketangVideoApi = retrofit.create(VideoApi.class);
            } catch (Exception ignored) {
            }
        }

        return ketangVideoApi;
    }

    /** The main video host (courses, consult, watch records of app type 1). */
    public static VideoApi getPrimaryApi(Context context) {
        // Returns the client cached by the stored-signkey getter above, building it on first use.
        return getDuiaApi(context);
    }

    /** The class host (courses and watch records of the other app types). */
    public static VideoApi getSecondaryApi(Context context) {
        // Alias for getKetangApi, so its host follows the environment code rather than a stored
        // URL.
        return getKetangApi(context);
    }

    /**
     * Environment 1 and 2 each pick their own host, and every other value falls to the host with
     * test in its name. For example, environment 2 gives the rd host with alipayApp/appNotify
     * appended.
     */
    public static String getPayNotifyUrl() {
        String payUrl;
        if (config.AppConfig.environment == 1) {
            payUrl = "http://pay.vendor.example/";
        } else if (config.AppConfig.environment == 2) {
            payUrl = "http://pay.rd.vendor.example/";
        } else {
            payUrl = "http://pay.test.vendor.example/";
        }
        // Each base URL already ends in a slash, so appending the path gives exactly one
        // separator.
        payUrl = payUrl + "alipayApp/appNotify";
        return payUrl;
    }

    /**
     * Every getter returns this same interface, and each path resolves against the base URL of the
     * client used. The same method called through different getters therefore goes to different
     * hosts.
     */
    public interface VideoApi {


        /**
         * 获取课程导航配置
         */
        @FormUrlEncoded
        @POST("getCourseConfigs")
        Observable<BaseModle<List<NavigatEntity>>> getCourseConfigs(@Field("appType") int appType, @Field("skuId") int skuID);

        /**
         * 发送反馈
         */
        @FormUrlEncoded
        @POST("video/collectFeedBack")
        Observable<BaseModle> collectFeedBack(@Field("appType") int appType,@Field("skuId") int skuId, @Field("courseId") int courseId, @Field("userId") int ueserId,
                                              @Field("classify") int classify, @Field("type") int type, @Field("content") String content,
                                              @Field("platform") int platform, @Field("version") String version, @Field("modelNo") String modelNo,
                                              @Field("system") String system, @Field("mobile") String mobile, @Field("encryption") int encryption
        );


        /**
         * 获取视频
         *
         * @param courseId 课程ID
         */
        @FormUrlEncoded
        @POST("course/play")
        Observable<BaseModle<Video>> playCourse(@Field("courseId") int courseId);

        @FormUrlEncoded
        @POST("getCourseLectures")
        Observable<BaseModle<Video>> getCourseLectures(@Field("courseId") int courseId);

        @FormUrlEncoded
        @POST("commitZixun")
        Observable<BaseModle> commitConsult(@Field("courseId") int courseId);

        /**
         * lectureId is a long while courseId is an int, and videofrom is sent with that exact
         * lower-case key.
         */
        @FormUrlEncoded
        @POST("video/getVideoUrl")
        Observable<BaseModle<List<VideoUrlBean>>> getVideoUrl(@Field("courseId") int courseId, @Field("lectureId") long lectureId,
                                                              @Field("videoLine") int videoLine, @Field("videoType") int videoType, @Field("videofrom") int videofrom);

        /**
         * The taking records travel as a single form string, so callers must serialize them into
         * userTakings before calling.
         */
        @FormUrlEncoded
        @POST("uploadVideoHistory")
        Observable<BaseModle<Object>> uploadVideoHistory(@Field("userId") int userId, @Field("userTakings") String userTakings, @Field("channel") String channel,
                                                         @Field("step") int step, @Field("appVersion") String appVersion, @Field("platform") int platform
        );

        /**
         * synchronousTime is a long, and Gson decodes the response list into UploadBean items.
         */
        @FormUrlEncoded
        @POST("downloadTakingHistory")
        Observable<BaseModle<List<UploadBean>>> downloadTakingHistory(@Field("userId") int userId, @Field("synchronousTime") long synchronousTime, @Field("appType") int appType);

        /**
         * userId is a long here, while the other endpoints take an int userId.
         */
        @FormUrlEncoded
        @POST("area/startUpArea")
        Observable<BaseModle<String>> startUpArea(@Field("userId") long userId, @Field("areaId") int areaId);

        @GET
        @Streaming
        Flowable<ResponseBody> downloadFile(@Url String url);

        @FormUrlEncoded
        @POST("commodity/getBookCommodityList")
        Observable<BaseModle<BookCommodityBean>> getBookCommodityList(@Field("skuId") int skuId);

        /**
         * Same userId and userTakings fields as uploadVideoHistory, but posted to the app/ path
         * without channel, step, version or platform.
         */
        @FormUrlEncoded
        @POST("app/upload/video/history")
        Observable<BaseModle<Object>> uploadHistory(@Field("userId") int userId, @Field("userTakings") String userTakings);

        /**
         * courseIds goes as one form string, and the list decodes into the same UploadBean type as
         * downloadTakingHistory.
         */
        @FormUrlEncoded
        @POST("app/down/video/history")
        Observable<BaseModle<List<UploadBean>>> downloadVideoHistory(@Field("courseIds") String courseIds, @Field("userId") int userId, @Field("synchronousTime") long synchronousTime, @Field("type") int type);

        /**
         * Takes the same two fields as findCommonShareList and differs only in path and result
         * type.
         */
        @FormUrlEncoded
        @POST("appShare/findForceShareList")
        Observable<BaseModle<ShareInfo>> findForceShareList(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);


        @FormUrlEncoded
        @POST("appShare/findCommonShareList")
        Observable<BaseModle<NormalShareInfo>> findCommonShareList(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);

        /**
         * The vid parameter is sent under the key videoId.
         */
        @FormUrlEncoded
        @POST("smaliVideo/getVideIdUrl")
        Observable<BaseModle<List<DuiaSmallVideoBean>>> getSmallVideoUrl(@Field("videoLine") int videoLine,
                                                                         @Field("videoType") int videoType, @Field("videoId") String vid);

        /**
         * Posts the same single courseId field as commitConsult but to a different path, and
         * decodes a ConsultBean.
         */
        @FormUrlEncoded
        @POST("getZixunCount")
        Observable<BaseModle<ConsultBean>> getConsultCount(@Field("courseId") int courseId);


    }

}
