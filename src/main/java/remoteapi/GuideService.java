package remoteapi;

import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.KeTangHttpResult;

import io.reactivex.l_2;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface GuideService {

    /**
     * The GET request carries a form-encoded content type header; appType selects the guideline
     * set.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("appBack/guideline")
    l_2<KeTangHttpResult<GuideInfoBean>> getGuideline(@Query("appType") int appType);

}
