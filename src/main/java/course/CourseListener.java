/*
 * Callbacks for a chosen course with its extra info, and for a loaded chapter list.
 */
package course;

import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;

import java.util.List;

/**
 * 课程相关事件通知接口
 */
public interface CourseListener {
    void onCourseSelected(CourseBean bean, CourseExtraInfoBean extraInfo);

    void onChaptersLoaded(List<CourseBean> chapters);
}
