/*
 * Wraps a list of OldLesson entries; OldChapter holds a list of these, giving a chapter, then
 * detail, then lesson nesting.
 */
package com.evdanix.duia_offline.ui.cet4.entitiy;

import java.util.ArrayList;

public class LanleRexDetail {
    private ArrayList<OldLesson> classScheduleCourseDTOs;

    public ArrayList<OldLesson> getClassScheduleCourseDTOs() {
        return classScheduleCourseDTOs;
    }

    public void setClassScheduleCourseDTOs(ArrayList<OldLesson> classScheduleCourseDTOs) {
        this.classScheduleCourseDTOs = classScheduleCourseDTOs;
    }
}
