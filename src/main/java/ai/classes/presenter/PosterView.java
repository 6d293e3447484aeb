/*
 * View contract for a screen that shows posters, class lists, class info with extra course
 * details, and mock exams. It has separate calls for each state: loading, progress, empty, retry,
 * offline, no network, error and complete.
 */
package ai.classes.presenter;

import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.posters.model.PosterBean;

import java.util.List;

public interface PosterView {

     void showPosters(List<PosterBean> posters);

     void showEmpty();

     void showCourseName(long eid, String courseName);

     void showRetry();

     void setVipVisible(boolean b);

     /**
      * showTime is a plain flag passed with the class item and its mock exam.
      */
     void showMockExam(ClassListBean item, MockExamBean mockExam, boolean showTime);

     void showOffline();

     void showProgress();

     void hideProgress();

     void showNoNetwork();

     void showClassInfo(ClassListBean item, CourseExtraInfoBean courseExtraInfo);

     void hideLoading();

     void showClassList(List<ClassListBean> list);

     void showLoading();

     void showError();

     void setLive(boolean setLive);

     void showComplete();
}
