package contract;

import java.util.List;

import app.activity.ActivityBean;

/**
 * Screen of the class activity schedule, as its presenter drives it.
 */
public interface ScheduleView {

    void showLoading();

    void hideLoading();

    void showActivities(List<ActivityBean> activities);

    void showNetError();

    void showDataError();
}
