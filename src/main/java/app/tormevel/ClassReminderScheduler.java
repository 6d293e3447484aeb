/*
 * Turns the courses of a chapter list into batches of timer entries for upcoming classes and hands
 * them to the shared TimerManager in one call. The chapters' course lists are flattened in order,
 * and the class of the first course is looked up once for every course. At most five qualifying
 * courses are used. A course qualifies when it is bought, is not type 99, has a date and a start
 * time, and does not start before the server's current time. Each qualifying course produces two
 * entries: a tip entry that shows no dialog and a dialog entry that carries the course's display
 * details.
 */
package app.tormevel;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.TimerManager;

import app.util.CommonUtils2;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassReminderScheduler {

    /**
     * Limits qualifying courses, not entries; each course adds two entries, so one batch holds at
     * most ten.
     */
    private static final int MAX_REMINDER_COUNT = 5;

    /**
     * remindTimeStr is a minute count that goes through Long.parseLong, so a non-blank,
     * non-numeric value throws NumberFormatException and nothing is scheduled for that batch.
     */
    public static void scheduleCourseReminders(List<ChapterBean> chapters, String remindTimeStr) {
        if (!CommonUtils2.isListNotEmpty(chapters)) {
            return;
        }

        List<CourseBean> courses = new ArrayList<>();
        for (ChapterBean chapter : chapters) {
            courses.addAll(chapter.getCourseList());
        }

        if (!CommonUtils2.isListNotEmpty(courses)) {
            return;
        }

        // Only the first course's class id is used, so all courses are treated as one class; if
        // that class is not found, nothing is scheduled.
        ClassListBean classBean = TormeVelFrameHelper.findClassById(
                courses.get(0).getClassId());
        if (classBean == null) {
            return;
        }

        List<TimeMangerEntity> reminders = new ArrayList<>();
        long now = ServerTime.getCurrentTime();
        int count = 0;

        for (CourseBean course : courses) {
            // The limit is checked before the filters, so the loop stops as soon as five courses
            // have been counted and later courses are never parsed.
            if (count >= MAX_REMINDER_COUNT) {
                break;
            }

            if (!isReminderableCourse(course)) {
                continue;
            }

            if (!CommonUtils2.isValidString(course.getCourseDate())
                    || !CommonUtils2.isValidString(course.getCourseStartTime())) {
                continue;
            }

            // The date is parsed with the yyyy-MM-dd pattern and combined with the start-time
            // string into epoch milliseconds, which the next check compares with server time.
            long courseStartTime = DateUtils.combineToMillis(
                    DateUtils.parseDate(course.getCourseDate(), "yyyy-MM-dd"), course.getCourseStartTime());

            // Only starts strictly earlier than now are dropped; a course starting exactly now
            // still gets reminders.
            if (courseStartTime < now) {
                continue;
            }

            // Counted only after every filter passes, so skipped courses don't use up the limit.
            count++;

            TimeMangerEntity remindTip = new TimeMangerEntity();
            // The suffix keeps the tip entry's id distinct from the dialog entry, whose id is the
            // bare course id.
            remindTip.setId(course.getCourseId() + "_tip");
            remindTip.setRealTime(courseStartTime);
            // Example: "10" gives 10 * 60 * 1000 = 600000 ms; a blank or null string falls back to
            // 599000 ms.
            remindTip.setDelayedTime(CommonUtils2.isValidString(remindTimeStr)
                    ? Long.parseLong(remindTimeStr) * 60 * 1000 : 599000);
            remindTip.setNoShowDialog(true);
            reminders.add(remindTip);

            TimeMangerEntity remindCourse = new TimeMangerEntity();
            remindCourse.setId(course.getCourseId() + "");
            remindCourse.setNoShowDialog(false);

            // Course type 1 maps to entry type 3 when the class's classroom type is non-zero,
            // otherwise to 2. Course type 2 maps to 2. Any other type leaves the entry's type as
            // the entity sets it by default.
            if (course.getType() == 1) {
                int roomType = ClassroomTypeHelper.getClassroomType(classBean);
                if (roomType != 0) {
                    remindCourse.setType(3);
                } else {
                    remindCourse.setType(2);
                }
            } else if (course.getType() == 2) {
                remindCourse.setType(2);
            }

            remindCourse.setChapterName(course.getChapterName());
            remindCourse.setTitle("上课提醒");
            // Unlike the tip entry, there is no fallback here; without remindTimeStr the dialog
            // entry's delayed time is never set.
            if (CommonUtils2.isValidString(remindTimeStr)) {
                remindCourse.setDelayedTime(Long.parseLong(remindTimeStr) * 60 * 1000);
            }
            remindCourse.setContent(course.getCourseName());
            remindCourse.setShowTime(course.getCourseStartTime() + "-" + course.getCourseEndTime());
            remindCourse.setAction("进入教室");
            remindCourse.setRealTime(courseStartTime);
            reminders.add(remindCourse);
        }

        // Runs even when no course qualified, passing an empty list.
        TimerManager.getInstance().addEntities(reminders);
    }

    /**
     * Both conditions must hold; an unbought course is skipped whatever its type.
     */
    private static boolean isReminderableCourse(CourseBean course) {
        return course.getType() != 99
                && course.getCourseIsBuy();
    }
}
