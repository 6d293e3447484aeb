package api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The mini-program guide's requests on the app's API host; both answer {@code {code, data}} JSON
 * that the caller reads itself (code 200 = success).
 */
public interface GuideApi {

    /** The original id of the guide mini program (data: the id). */
    @GET("wxMini/getOriginalId")
    Observable<ResponseBody> getMiniProgramOriginalId();

    /**
     * Whether the user (mobile, platform and app type, RSA-sealed and URL-encoded in data) already
     * has a consultant (data: true/false).
     */
    @FormUrlEncoded
    @POST("wxMini/queryAdvisory")
    Observable<ResponseBody> queryAdvisory(@Field("data") String data, @Field("time") long time);
}
