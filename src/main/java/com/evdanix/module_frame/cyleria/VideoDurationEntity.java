package com.evdanix.module_frame.cyleria;

/**
 * Plain public-field request object shared by several endpoints; each block below groups the
 * fields one endpoint uses, so most fields stay at their defaults for any given call.
 */
public class VideoDurationEntity {
    /*
     签名认证
   */
    public String serialNumber;//场次序列号（小班）
    public int step;//课程类别（1为直播课，2为录播课）
    public String channel;//渠道
    public String deviceId;//设备id
    public int    appType;//应用类型（0为APP,1为网站）
    public String version;//版本号
    public int    platform;//渠道（0为安卓，1为苹果，2为wap）
    public int    skuCode;//sku


    public long   userId; //用户id
    public long   studentClassId;//班次id（衔接这里传0）
    public int courseOfAI; //1为过关班，3为考前冲刺
    /**
     * Defaults to -1 rather than 0, so an unset value is told apart from 1 for face-to-face and 2
     * for online.
     */
    public int    workClass=-1;//1为面授，2为网络。职业规划特殊操作

    public int courseKind;//1为过关班 2为冲刺

    public int beginSign;
/*
* 视频进度接口
* */
    public int isAttend; //签到标识（1为签到，2为公告，3为视频）
    public long publicCourseId;//小课程id
    public String scheduleSerialNum;//场次序列号
    public long attendClassId;//直播拓展id(视频类型为直播时必传)
    public int  videoType;//视频类型(10为直播，其余上传接口提供的视频类型)
    public long videoTime;//当前step视频时间
    public int  isVip;//是否Vip课程（0为否，1为是）
    public int  liveType;//1为听&画模式，2为听模式，3为画模式
    public long currentScheduleId;//当前场次id
    public long currentChapterId;//当前章节id
    /*
    * 错题打点接口
    * */
    public long   videoProgress;//视频进度（当前视频时间）
    public long   currentLectureId;//当前课id

    /*
     * 背题
     * */
    public long studentId;//学生id
    public long mockExamId;//试卷id
    public long standardScheduleId;//当前场次id
    public long standardChapterId;//当前章节id
    public long defaultClassId;//备用班主键
    public long standardLectureId;//当前课id
    public String lectureSerialNum;//小课序列号
    public int isStandardClass;

    public String classSource;

    /***
     * 答疑接口
     */
    public String pointOfAI;//答疑卡点
    public String orderId;//订单id
    public String roomId;//ai云服务房间号
    public int playType;//播放类型（4为AI课视频）
    public String videoId;//视频唯一标识（lectureId）
}
