/*
 * Retrofit declaration of the guideline GET request, which takes an appType query value and yields
 * a KeTangHttpResult wrapping GuideInfoBean.
 */
package remoteapi;

import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.KeTangHttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GuideService {

    /**
     * The form-urlencoded content type header is sent even though this GET has no body.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("appBack/guideline")
    Observable<KeTangHttpResult<GuideInfoBean>> getGuideline(@Query("appType") int appType);

}
