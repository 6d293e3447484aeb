package com.evdanix.xntongji;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The statistics server: one signed track ({"track": Base64 JSON}) a call.
 */
public interface XnTongjiApi {

    @POST("/track/v1/000000001/{event}")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Call<ResponseBean> track(@Path("event") String event, @Body RequestBody body);
}
