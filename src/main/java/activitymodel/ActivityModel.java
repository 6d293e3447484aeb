/*
 * Loads the activity list for an MVP repository, either from the network or from a saved HTTP
 * cache entry, and passes the result to MVPModelCallbacks. loadActivities asks ClassService for
 * the list through an Rx stream and forwards errors, exceptions and non-null successes to the
 * callbacks. loadActivitiesFromCache rebuilds the cache key from the API base URL and the list
 * path, then parses the stored JSON with Gson.
 */
package activitymodel;

import android.util.Log;

import app.activity.ActivityBean;
import activityrepo.ActivityRepository;
import tormevel.net.ClassService;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.HttpCacheHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ActivityModel implements ActivityRepository {

    @Override
    public void loadActivities(MVPModelCallbacks<List<ActivityBean>> callbacks) {
        ClassService classService = ServiceGenerator.getService(ClassService.class);
        // RxSchedulers.compose() applies thread scheduling before subscribing. Each BaseObserver
        // override calls super first, so the base handling runs before the callbacks see the
        // result.
        classService.getActivityList().compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<ActivityBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.onError(e);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                callbacks.onException(baseModel);
            }

            @Override
            protected void onSuccess(List<ActivityBean> activityBeans) {
                // A null list produces no callback at all.
                if (activityBeans != null) {
                    callbacks.onSuccess(activityBeans);
                }
            }
        });
    }

    @Override
    public void loadActivitiesFromCache(MVPModelCallbacks<List<ActivityBean>> callbacks) {
        String url2 = ApiUrls.getKetangApiUrlAlt();
        String apiUrl = url2 + "activity/getActivityList";
        // The key is built from the full URL plus an empty parameter map, so it matches only an
        // entry stored under that same URL with no parameters.
        String key = HttpCacheHelper.newKey2(apiUrl, new HashMap<>());
        try {
            String cachedString = HttpCacheHelper.getCachedString(key);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type
            // BaseModel<List<ActivityBean>>, so Gson can build the nested list.
            Type type = new TypeToken<BaseModel<List<ActivityBean>>>() {
            }.getType();
            BaseModel<List<ActivityBean>> model = gson.fromJson(cachedString, type);
            List<ActivityBean> list = model.getResInfo();
            // An empty cached list is reported as onError(null), the same as a parse failure.
            if (list != null && list.size() > 0) {
                callbacks.onSuccess(list);
            } else {
                callbacks.onError(null);
            }
        } catch (Exception e) {
            Log.e("LG", "getCourseVideoByCache缓存解析失败===" + e.getMessage());
            callbacks.onError(null);
        }
    }

}
