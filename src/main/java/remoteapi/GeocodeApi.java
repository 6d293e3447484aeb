/*
 * Lazy singleton that provides a GeocodeService bound to a fixed geocoding host through
 * RetrofitManager.
 */
package remoteapi;

import com.evdanix.openlive.http.RetrofitManager;

public class GeocodeApi {

    static class Holder {
        /**
         * The holder class defers creating the instance until getInstance is first called, and JVM
         * class initialization runs that creation once.
         */
        static final GeocodeApi INSTANCE = new GeocodeApi();
    }

    private GeocodeApi() {
    }

    public static GeocodeApi getInstance() {
        return Holder.INSTANCE;
    }

    private GeocodeService service;

    public GeocodeService getService() {
        // The service is created on the first call and reused afterwards.
        if (service == null) {
            service = RetrofitManager
                    .getService("https://restapi.amap.com/", GeocodeService.class);
        }
        return service;
    }
}
