package com.evdanix.video.rxdownload.download;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The video file request: the whole file, or from the byte the {@code Range} header names. */
public interface HttpDownService {

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String start, @Url String url);
}
