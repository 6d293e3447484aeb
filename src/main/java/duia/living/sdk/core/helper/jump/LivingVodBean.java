/*
 * Holds every parameter for opening a living or replay page, on top of the user fields inherited
 * from LVDataBase. It is filled from JSON by the helper, checked and defaulted there, and then
 * stored in the shared LVDataTransfer. The actionConfig bitmask selects the replay source, and
 * clearAction, setAction and containAction are the ways to edit and test it.
 */
package duia.living.sdk.core.helper.jump;

/**
 * 项目：livingsdk</br>
 * 类描述：LivingVodBean</br>
 */
public class LivingVodBean extends LVDataBase {
    /**
     * Bitmask of LivingVodAction flags; it starts at 0, so no flag is set until setAction runs or
     * JSON supplies a value.
     */
    public int actionConfig;

    // --- 播放地址 -----
    public String vodPlayUrl;
    /**
     * Passed as the "recordRoomId" extra on both cast replay paths.
     */
    public String vodPostChatID;
    /**
     * 模拟登录（vodcc 直播房间号|回放房间号）
     */
    public String vodccLiveId;
    /**
     * For online CC replay opened with needDown, an empty value makes the helper show the "replay
     * being generated" toast and stop.
     */
    public String vodccRecordId;

    // -----展示用的参数----
    public int skuID;
    public int virtualSkuID;
    public String title;
    public String skuName;

    // ----新配置----
    /**
     * 直播id,回放：直播id随意，播放的时候需要录播视频id
     */
    public String liveId;

    // ---- 大播id ----
    public int id;

    // ---- 开始和结束时间 ----
    public String startTime;
    public String endTime;


    //---- 班级id ----
    public int classID;
    /**
     * It is a long, unlike the int classID beside it, so a JSON value outside int range still
     * parses here.
     */
    public long courseId;
    public String className;

    //---- 本地文件路径 ----
    public String filePath;
    /**
     * 密码
     */
    public String play_pass;

    /**
     * 学员id
     */
    public int studentId;

    /**
     * 课程名称
     */
    public String courseName;

    /**
     * 章名
     */
    public String chapterName;

    public int classScheduleId ;

    public int classTypeId ;

    public String classNo;

    /**
     * On the replay path the helper multiplies this by 1000 after storing the bean, so an incoming
     * 75 becomes 75000.
     */
    public int lastProgress;  //上次播放进度（毫秒）
    public int lastVideoLength; //上次播放视频总时长
    public int lastMaxProgress; //上次播放最远进度(毫秒)

    public String teacherId;
    public String paperId;

    /**
     * 老师名称
     */
    public String teacherName = "对啊网老师";
    /**
     * 老师签名
     */
    public String liveRoomSignature = "重塑职业未来";

    /**
     * 这个是直播id 大播id 是 id
     */
    public String liveRecordId = "";

    /**
     * 1禁用聊天功能,2可使用聊天功能
     */
    public int talkType = 1;

    //直播成功1,直播失败2
    public int courseKind;

    //群聊id
    public  String groupId="";

    /**
     * 最新的切换默认按钮
     * <p/>
     * 切换群聊按钮  true 显示  false 隐藏
     */
    public boolean groupSwitch;

    public int showRedpacket = 0;
    //下节预告
    public  String  nextTitle =null;
    //-- 标志  0 第一节  1  课间休息
    public int type=0;
    /**
     * 老师头像
     */
    public  String teacherHeadImg;
    /**
     * KJS助理id
     */
    public int KJScardinal  = 211;
    /**
     * 通过 config移除
     */
    public int clearAction(int action) {
        // Clears only the bits set in action, for example 0b110 & ~0b010 = 0b100, and returns the
        // new mask.
        actionConfig = actionConfig & ~action;
        return actionConfig;
    }

    /**
     * 不修改 config，始终返回 0
     */
    public int resetAction(int action) {
        // Any action AND 0 is 0, so the argument has no effect and actionConfig stays the same.
        return action & 0;
    }

    /**
     * 通过 config设置
     *
     */
    public void setAction(int... action) {
        // This check is reached only when a null array is passed explicitly. Calling with no
        // arguments gives an empty array, so the loop runs zero times.
        if (action == null) {
            return;
        }
        for (int value : action) {
            // OR-ing makes the update idempotent: setting a flag that is already present changes
            // nothing.
            actionConfig = actionConfig | value;
        }
    }

    /**
     * 通过 config 判断是否 包含某个值
     */
    public boolean containAction(int config) {
        // Returns true if any bit of config is set, so a combined mask such as
        // CAST_ONLINE|CAST_OFFLINE matches either flag, and a config of 0 is always false.
        return (config & actionConfig) != 0;
    }

    @Override
    public String toString() {
        // userPassWord and play_pass print as '***' when non-null, so the helper's log line never
        // shows their values.
        return "LivingVodBean{" +
                "userID=" + userID +
                ", isLogin=" + isLogin +
                ", username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", userPassWord=" + (userPassWord == null ? "null" : "'***'") +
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
                ", play_pass=" + (play_pass == null ? "null" : "'***'") +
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
                ", type=" + type +
                ", teacherHeadImg='" + teacherHeadImg + '\'' +
                ", KJScardinal=" + KJScardinal +
                '}';
    }

}
