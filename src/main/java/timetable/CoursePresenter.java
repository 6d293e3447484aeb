/*
 * Loads activities for the schedule view and orders them by their state at a given time. loadData
 * starts a cache read and a network read; each success hides the loader and passes its list to
 * showActivities. Only network failures reach the view. classifyByStatus sets an action status on
 * each item and groups the items.
 */
package timetable;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import activityrepo.ActivityRepository;
import contract.ScheduleView;
import app.activity.ActivityBean;
import activitymodel.ActivityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoursePresenter {
    ScheduleView view;
    ActivityRepository model;
    public CoursePresenter(ScheduleView v){
        this.view = v;
        model = new ActivityModel();
    }
    /**
     * Both requests are started one after the other, so the screen can show cached data before the
     * network reply. Whichever success arrives later is the one left on screen.
     */
    public void loadData(){
        view.showLoading();
        //先从本地缓存加载
         model.loadActivitiesFromCache(new MVPModelCallbacks<List<ActivityBean>>() {
              @Override
              public void onSuccess(List<ActivityBean> data) {
                  view.hideLoading();
                  view.showActivities(data);
              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onException(BaseModel baseEntity) {

              }
          });
         //再从网络加载
        model.loadActivities(new MVPModelCallbacks<List<ActivityBean>>() {
            @Override
            public void onSuccess(List<ActivityBean> data) {
                view.hideLoading();
                view.showActivities(data);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showNetError();
            }

            @Override
            public void onException(BaseModel baseEntity) {
                view.hideLoading();
                view.showDataError();
            }
        });
    }

    /**
     * 获取分类活动结果：进行中、未开始、已结束依次排列
     */
    public List<ActivityBean> classifyByStatus(long currTime, List<ActivityBean> list){
        // Orders by start date ascending; the list passed in is sorted in place.
        Collections.sort(list, new Comparator<ActivityBean>() {
            @Override
            public int compare(ActivityBean o1, ActivityBean o2) {
                return Long.compare(Long.valueOf(o1.getStartDate()),Long.valueOf(o2.getStartDate()));
            }
        });
        List<ActivityBean> retList = new ArrayList<>();
        List<ActivityBean> ingList = new ArrayList<>();
        List<ActivityBean> willList = new ArrayList<>();
        List<ActivityBean> hisList = new ArrayList<>();
        // Every item lands in exactly one group, and each group keeps the ascending start order.
        // With currTime 50: start 10 and end 60 gives 1, start 70 gives 2, and start 5 and end 20
        // gives -1.
        for (ActivityBean m : list){
            if(Long.valueOf(m.getStartDate()) <= currTime && currTime <= Long.valueOf(m.getEndDate())){
                m.setActionStatus(1);
                ingList.add(m);
            }else if (Long.valueOf(m.getStartDate()) > currTime){
                m.setActionStatus(2);
                willList.add(m);
            }else if(Long.valueOf(m.getEndDate()) < currTime){
                m.setActionStatus(-1);
                hisList.add(m);
            }
        }
        retList.addAll(ingList);
        retList.addAll(willList);
        retList.addAll(hisList);
        return retList;
    }
}
