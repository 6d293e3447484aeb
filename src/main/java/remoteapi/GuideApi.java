/*
 * Lazy singleton that provides a GuideService whose base URL depends on the app environment read
 * from AppGlobals.
 */
package remoteapi;

import app.common.AppGlobals;
import com.evdanix.openlive.http.RetrofitManager;

public class GuideApi {

    static class Holder {
        static final GuideApi INSTANCE = new GuideApi();
    }

    private GuideApi() {
    }

    public static GuideApi getInstance() {
        return Holder.INSTANCE;
    }

    private GuideService service;

    public GuideService getService() {
        if (service == null) {
            String url = "";
            // Matching ignores case. "release" picks the release host, "rdtest" or "rd" picks the
            // rd host, and any other value, such as "test", picks the test host. getEnv must
            // return non-null here.
            if (AppGlobals.getEnv().equalsIgnoreCase("release")) {
                url = "https://guide.example";
            } else if (AppGlobals.getEnv().equalsIgnoreCase("rdtest")
                    || AppGlobals.getEnv().equalsIgnoreCase("rd")) {
                url = "https://guide-rd.example";
            } else {
                url = "https://guide-test.example";
            }
            // The URL is chosen only once, so a later environment change does not rebuild the
            // service.
            service = RetrofitManager
                    .getService(url, GuideService.class);
        }
        return service;
    }
}
