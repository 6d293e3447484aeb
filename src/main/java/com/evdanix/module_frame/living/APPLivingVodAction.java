/*
 * Bit flags for a live or replay session, each a single distinct bit from 1 to 1 << 21. They are
 * ORed into APPLivingVodBean.actionConfig by setAction and checked with containAction. For
 * example, a free live class shown with stars is ACTION_LIVING_OPENFREE | ACTION_CONFIG_XN = 1 |
 * 2048 = 2049.
 */
package com.evdanix.module_frame.living;

/**
 * 直播回放的行为类  暂时用int存储 方便构造
 */
public class APPLivingVodAction {

    public static final int ACTION_LIVING_OPENFREE = 1;   //  直播免费
    public static final int ACTION_LIVING_CLASS = 1 << 1; //  在班级下的直播
    public static final int ACTION_VOD_OPENFREE = 1 << 2; //  录播免费
    public static final int ACTION_OTHERCLASS = 1 << 3;     // 1：不在班级下的直播/录播回放  0：在班级下的直播、录播回放
    public static final int ACTION_VOD_ONLINE = 1 << 4;     // 是否是线上录播
    public static final int ACTION_TYPE_CAST_ONLINE = 1 << 5;// cast直播
    public static final int ACTION_TYPE_CC_ONLINE = 1 << 6;  // cc直播
    public static final int ACTION_TYPE_CAST_OFFLINE = 1 << 7; // cast录播
    public static final int ACTION_TYPE_CC_OFFLINE = 1 << 8;  // cc录播
    public static final int ACTION_VIP = 1 << 9;             // 是否是VIP课程/非免费课程
    /**
     * ACTION_CONFIG_SHARE and ACTION_CONFIG_NO_SHARE are separate bits, so both can be set at
     * once; nothing here excludes that.
     */
    public static final int ACTION_CONFIG_SHARE =  1 << 10;         // 支持分享

    public static final int ACTION_CONFIG_XN =  1 << 11;          //  显示星星
    public static final int ACTION_OTHERCLASS_CANTALKING =  1 << 12;        // 主动控制不让说话
    public static final int ACTION_NO_CHAT_FILTER = 1 <<13;              //  控制不让敏感词过滤
    public static final int  ACTION_CLASS_SPECIAL = 1 << 14;
    public static final int ACTION_NOTSHOWINLEARNRECORD =  1 <<15;       // 是否显示在回看记录中
    public static final  int ACTION_MOCK =  1 <<16;   // Mock考试 Mock练习
    public static final int ACTION_CONFIG_NO_SHARE =  1 << 17;

    public static final int ACTION_WMOCK = 1 << 18;//考拉 模考（练习/考试）
    public static final int ACTION_WMOCK_LIVING = 1 << 19; //考拉 真人直播
    public static final int ACTION_WMOCK_RECORD = 1 << 20; // 考拉 真人录播
    /**
     * Bit 21 is the highest used; bits 22 to 31 are free for new flags.
     */
    public static final int ACTION_NO2MINUTE = 1 << 21;    // 直播结束不提示2分钟/直播退出

    private static final int TEMP_ACTION = 1;

}
