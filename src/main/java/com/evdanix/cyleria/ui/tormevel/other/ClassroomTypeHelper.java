/*
 * Maps a class list entry to a classroom code: BIG_CLASS gives 0, INTERVIEW_CLASS gives 1 when its
 * temp flag is 1 and 2 when it is 0.
 */
package com.evdanix.cyleria.ui.tormevel.other;

import com.evdanix.module_frame.cyleria.ClassListBean;

public class ClassroomTypeHelper {


    // 类转换
    public static int getClassroomType(ClassListBean beanInfo) {

        if (beanInfo != null) {
            if ("BIG_CLASS".equals(beanInfo.getClassroomType())) {
                return 0;
            } else if ("INTERVIEW_CLASS".equals(beanInfo.getClassroomType()) && (beanInfo.getTempClass() == 1)) {
                return 1;
            } else if ("INTERVIEW_CLASS".equals(beanInfo.getClassroomType()) && (beanInfo.getTempClass() == 0)) {
                return 2;
            }
        }
        // Null input, any other classroom type, or an interview class with any other temp flag
        // falls back to 0, the same code as BIG_CLASS.
        return 0;
    }
}
