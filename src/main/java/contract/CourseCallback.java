package contract;

import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;

/**
 * Answers of the course manager to a chapter list: the extra info of a lesson opened as homework
 * or as a course, and the live info of a small-class lesson.
 */
public interface CourseCallback {

    void onHomeworkInfoLoaded(CourseBean courseBean, CourseExtraInfoBean data);

    void onCourseInfoLoaded(CourseBean courseBean, CourseExtraInfoBean data);

    void onLiveInfoLoaded(CourseExtraInfoBean extraInfo, MengKeLiveInfo infos, CourseBean courseBean);
}
