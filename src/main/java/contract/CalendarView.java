/*
 * Lists what the study calendar screen does for whoever drives it. It shows a month and its day
 * grid, reacts to course taps and openings, and shows or hides the share loading state. It also
 * receives the loaded check-in share message and info, and learns when its courses must be loaded
 * again.
 */
package contract;

import com.evdanix.cyleria.entity.CalendarCourseBean;
import com.evdanix.cyleria.entity.CalendarDayBean;
import com.evdanix.cyleria.entity.DakaInfoEntity;
import com.evdanix.cyleria.entity.DakaShareMsgEntity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;

import java.util.List;

/**
 * 学习日历页面（StudyCalendarActivity 实现）。
 */
public interface CalendarView {

    void showMonth(int year, int month);

    void showDays(List<CalendarDayBean> days);

    void onCourseAction(int clickType, ClassListBean bean, CalendarCourseBean course);

    void openCourse(CourseExtraInfoBean extra, CalendarCourseBean courseBean, int positionInDay);

    void showShareLoading();

    void hideShareLoading();

    void onDakaShareMsgLoaded(DakaShareMsgEntity shareMsgEntity);

    void onDakaInfoLoaded(DakaInfoEntity dakaInfo);

    void onCoursesNeedReload();
}
