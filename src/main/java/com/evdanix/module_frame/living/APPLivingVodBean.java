/*
 * Full parameter set for opening a live class or replay, extending APPLVDataBase with playback ids
 * and URLs, SKU, class and course data, progress, and display defaults. actionConfig holds
 * APPLivingVodAction flags as a bit set: setAction ORs flags in, clearAction masks them out, and
 * containAction tests them. toString writes the fields out as text.
 */
package com.evdanix.module_frame.living;

/**
 * 直播回放/返回美课堂需要的参数实体
 */

public class APPLivingVodBean extends APPLVDataBase{
    //vod播放url地址
    public String vodPlayUrl;
    public String vodPostChatID;
    public String vodccLiveId;
    public String vodccRecordId;
    public int skuID;
    public int virtualSkuID;//虚拟skuID
    public String title;//                   显示在播放器上的title   或者为需要跳转的页面
    /**
     * Starts at 0, meaning no flags set.
     */
    public int actionConfig;

    public String skuName;
    public String liveId;
    public int id;
    public String startTime;                       //课程开始时间
    public String endTime;                         //直播结束时间
    public int classID;                            //班级id
    public long courseId;                        //课程ID
    public String className;                       //班级名称
    public String filePath;
    public String play_pass;
    public int studentId;
    public String courseName;
    public String chapterName;
    public int classScheduleId;                     //班级课堂id
    public int classTypeId;                         //班级类型id（1表示拔草环节的课程，2表示精品课程，3表示直播公选课程，5表示真人直播课程,6表示录播，7表示游学）
    public String classNo;                         //班级编号
    public int lastProgress;                 // 最后观看百分比
    public int lastVideoLength;                //最后观看秒数
    public int lastMaxProgress;              // 最大看课进度
    public String teacherId;                    //双师课程老师ID

    public String paperId;//直播上课老师id 用来查询是否有试卷
    /**
     * teacherName and liveRoomSignature start with fixed non-empty text, and liveRecordId and
     * groupId with an empty string, so all four are non-null unless reassigned.
     */
    public String teacherName = "在线课堂老师";
    public String liveRoomSignature = "重塑职业未来";

    public String liveRecordId = ""; //cc回看需要，classScheduleId
    public int talkType = 1; //0聊天，1答疑
    public int courseKind;//课程类型（直播，录播，题库练习，题库考试，视频）
    public String groupId = "";//课程项目id
    public boolean groupSwitch;
    public int showRedpacket = 0;   //是否显示红包（0：不显示 1：显示）
    /**
     * Unlike the strings above, nextTitle starts null.
     */
    public String nextTitle = null;
    public String teacherHeadImg;//直播老师头像
    public int type = 0; //0：直播 1：录播
    public int KJScardinal = 211;// 卡卡分屏比例,默认211

    public int clearAction(int action) {
        // ~action & actionConfig clears only the bits set in action and keeps the rest; e.g.
        // actionConfig 11 (0b1011) with action 2 (0b0010) becomes 9 (0b1001). The new value is
        // stored and returned.
        actionConfig = ~action & actionConfig;
        return actionConfig;
    }

    public boolean containAction(int action) {
        // True when any bit of action is set, so an ORed argument tests for at least one flag, not
        // all; action 0 always gives false.
        return (action & actionConfig) != 0;
    }

    public int resetAction(int action) {
        // action & 0 is 0 for every input; actionConfig is not read or changed.
        return action & 0;
    }


    public void setAction(int... actions) {
        // Only an explicit null array is skipped; setAction() with no arguments iterates an empty
        // array and changes nothing.
        if (actions == null) {
            return;
        }
        for (int anAction : actions) {
            // OR is idempotent, so repeated or already-set flags stay set; e.g. 0 with (1, 4)
            // becomes 5.
            actionConfig = actionConfig | anAction;
        }
    }

    @Override
    public String toString() {
        // Lists the APPLVDataBase user fields except userPassWord and threeLoginToken, none of the
        // APPExtraInfoBean fields, and every field of this class; new fields must be added here by
        // hand.
        return "APPLivingVodBean{" +
                "userID=" + userID +
                ", isLogin=" + isLogin +
                ", username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", vodPlayUrl='" + vodPlayUrl + '\'' +
                ", vodPostChatID='" + vodPostChatID + '\'' +
                ", vodccLiveId='" + vodccLiveId + '\'' +
                ", vodccRecordId='" + vodccRecordId + '\'' +
                ", skuID=" + skuID +
                ", virtualSkuID=" + virtualSkuID +
                ", title='" + title + '\'' +
                ", actionConfig=" + actionConfig +
                ", skuName='" + skuName + '\'' +
                ", liveId='" + liveId + '\'' +
                ", id=" + id +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", classID=" + classID +
                ", courseId=" + courseId +
                ", className='" + className + '\'' +
                ", filePath='" + filePath + '\'' +
                ", play_pass='" + play_pass + '\'' +
                ", studentId=" + studentId +
                ", courseName='" + courseName + '\'' +
                ", chapterName='" + chapterName + '\'' +
                ", classScheduleId=" + classScheduleId +
                ", classTypeId=" + classTypeId +
                ", classNo='" + classNo + '\'' +
                ", lastProgress=" + lastProgress +
                ", lastVideoLength=" + lastVideoLength +
                ", lastMaxProgress=" + lastMaxProgress +
                ", teacherId='" + teacherId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", liveRoomSignature='" + liveRoomSignature + '\'' +
                ", liveRecordId='" + liveRecordId + '\'' +
                ", talkType=" + talkType +
                ", courseKind=" + courseKind +
                ", groupId='" + groupId + '\'' +
                ", groupSwitch=" + groupSwitch +
                ", showRedpacket=" + showRedpacket +
                ", nextTitle='" + nextTitle + '\'' +
                ", teacherHeadImg='" + teacherHeadImg + '\'' +
                ", type=" + type +
                ", KJScardinal=" + KJScardinal +
                '}';
    }
}
