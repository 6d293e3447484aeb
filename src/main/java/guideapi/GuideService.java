package guideapi;

import com.evdanix.guide.bean.DistrictBean;
import com.evdanix.guide.bean.GuideInfoBean;
import com.evdanix.guide.bean.KeTangHttpResult;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The guide server's calls as plain data: a state other than 0, or an answer without data, comes
 * out as an error carrying the server's message.
 */
public class GuideService {

    interface DistrictApi {
        @GET("appBack/districts")
        Observable<KeTangHttpResult<DistrictBean>> getDistricts(@Query("sku") String sku, @Query("profession") String profession);
    }

    public Observable<DistrictBean> getDistricts(String sku, String profession) {
        return ServiceGenerator.getService(DistrictApi.class).getDistricts(sku, profession)
                .map(GuideService.<DistrictBean>unwrap());
    }

    /** The guideline of an app type (the SKU's app). */
    public Observable<GuideInfoBean> getGuideInfo(int appType) {
        return ServiceGenerator.getService(remoteapi.GuideService.class).getGuideline(appType)
                .map(GuideService.<GuideInfoBean>unwrap());
    }

    private static <T> Function<KeTangHttpResult<T>, T> unwrap() {
        return new Function<KeTangHttpResult<T>, T>() {
            @Override
            public T apply(KeTangHttpResult<T> result) throws Exception {
                if (result.getState() != 0 || result.getResInfo() == null) {
                    throw new IllegalStateException(result.getStateInfo() == null ? "state " + result.getState() : result.getStateInfo());
                }
                return result.getResInfo();
            }
        };
    }
}
