/*
 * Public-field data holder for a student's live-class and schedule identifiers, progress step and
 * order info. It is Serializable, and APPLVDataBase and APPLivingVodBean inherit these fields.
 */
package com.evdanix.module_frame.living;

import java.io.Serializable;

public class APPExtraInfoBean implements Serializable {
    /**
     * Flag held as an int, not a boolean.
     */
    public int isStandardClass;         //是否是标准直播
    public int defaultClassId;       //默认课程id
    public int classStudentId;              //班级学生关联id
    public int courseOfAI;
    public String pointOfAI;
    public int step;                //当前进度:1.考勤未完成2.作业未完成3.课后抽检4.考勤完成5.点评完成
    public long scheduleId;              //直播课id
    public long baseScheduleId;
    public long baseScheduleLectureId;
    public String scheduleUuid;            //直播课scheduleUuid
    public long scheduleChapterId;        //章id
    public long baseScheduleChapterId;
    public String scheduleLectureUuid;    //直播课scheduleLectureUuid
    public String orderId;
    public String transNum;
}
