package activityrepo;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

import app.activity.ActivityBean;

/**
 * Source of the class activities (the schedule of in-class events): the network and the local
 * HTTP cache.
 */
public interface ActivityRepository {

    void loadActivities(MVPModelCallbacks<List<ActivityBean>> callbacks);

    void loadActivitiesFromCache(MVPModelCallbacks<List<ActivityBean>> callbacks);
}
