/*
 * Retrofit endpoint that streams a response body from a full URL, sending the caller's string as
 * the RANGE header.
 */
package app.download6;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String startPosition, @Url String url);
}
