/*
 * Retrofit declaration of a reverse geocoding GET call that returns the raw response body as an
 * RxJava Observable.
 */
package remoteapi;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeocodeService {

    /**
     * Each parameter becomes a query parameter named in its annotation. The strings are sent as
     * given, batch as true or false, and the body is left unparsed for the caller.
     */
    @GET("/v3/geocode/regeo")
    Observable<ResponseBody> getGeocodeRegeo(@Query("key") String key,
                                                    @Query("location") String location,
                                                    @Query("extensions") String extensions,
                                                    @Query("poitype") String poitype,
                                                    @Query("batch") boolean batch,
                                                    @Query("roadlevel") String roadlevel,
                                                    @Query("output") String output
    );

}
