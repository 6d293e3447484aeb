package com.evdanix.cyleria.hepler;

import com.evdanix.cyleria.entity.CalendarCourseBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;

/**
 * Opens the live room of a face-to-face (interview) class's lesson. The lesson is played as a class
 * live through the live-class SDK with the class's settings, as the other classes' lessons are.
 */
public class LivingVodHelperProxy {

    /** From a class list, report or search: the class and the lesson (course) of today. */
    public static void toMNChapterLiving(long classId, int courseId, CourseExtraInfoBean extra) {
        toMNChapterLiving((int) classId, courseId, extra);
    }

    public static void toMNChapterLiving(int classId, int courseId, CourseExtraInfoBean extra) {
        if (extra == null) {
            return;
        }
        ClassListBean classBean = TormeVelFrameHelper.findClassById(classId);
        if (classBean == null) {
            classBean = new ClassListBean();
        }
        TormeVelFrameHelper.playCourseLiving(false, 0, classId, courseId, classBean.getClassTypeTitle(),
                extra.getScheduleChapterName(), extra.getScheduleLectureName(), extra.getStartTime(), extra.getEndTime(),
                String.valueOf(classBean.getClassTypeId()), classBean.getClassChat() == 1, classBean.getRedpackNotice(),
                extra.getType(), extra, classBean.getSkuId());
    }

    /** From a class's chapter list: the lesson and the learner's class. */
    public static void toMNChapterLiving(CourseBean course, CourseExtraInfoBean extra, LearnParamBean learnParam) {
        if (course == null || extra == null || learnParam == null) {
            return;
        }
        ClassListBean classBean = TormeVelFrameHelper.findClassById(learnParam.getClassId());
        boolean classChat = false;
        String classTypeId = null;
        int redpackNotice = 0;
        if (classBean != null) {
            classChat = classBean.getClassChat() == 1;
            classTypeId = String.valueOf(classBean.getClassTypeId());
            redpackNotice = classBean.getRedpackNotice();
        }
        TormeVelFrameHelper.playCourseLiving(learnParam.getAuditClassId() != 0, learnParam.getAuditClassId(),
                learnParam.getClassId(), course.getCourseId(), learnParam.getClassName(), course.getChapterName(),
                course.getCourseName(), course.getCourseStartTime(), course.getCourseEndTime(), classTypeId, classChat,
                redpackNotice, course.getType(), extra, learnParam.getSkuId());
    }

    /** From the study calendar: the lesson of that day. */
    public static void toMNCalendarLiving(CourseExtraInfoBean extra, CalendarCourseBean course, int positionInDay) {
        if (extra == null || course == null) {
            return;
        }
        ClassListBean classBean = TormeVelFrameHelper.findClassById(course.getClassId());
        if (classBean == null) {
            classBean = new ClassListBean();
        }
        TormeVelFrameHelper.playCourseLiving(false, 0, course.getClassId(), course.getCourseId(), course.getClassTypeName(),
                course.getChapterName(), course.getCourseName(), extra.getStartTime(), extra.getEndTime(),
                String.valueOf(classBean.getClassTypeId()), classBean.getClassChat() == 1, classBean.getRedpackNotice(),
                extra.getType(), extra, classBean.getSkuId());
    }
}
