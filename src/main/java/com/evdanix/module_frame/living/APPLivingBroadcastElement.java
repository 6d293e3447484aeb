/*
 * String constants naming broadcast actions and parameter keys for the learning and live pages,
 * plus three int constants. The nested OutSideAction repeats several outer field names with
 * different action strings. So BROADCAST_ACTION_JUMP_LOGIN and
 * OutSideAction.BROADCAST_ACTION_JUMP_LOGIN are distinct values and the qualifier matters.
 * OutSideAction is an inner class, yet its compile-time constant fields are read without any
 * instance.
 */
package com.evdanix.module_frame.living;

public class APPLivingBroadcastElement {

    /***学习页面广播***************************************************************/
    public static final String BROADCAST_ELEMENT_HORIZONTAL = "horizontal";
    public static final String BROADCAST_ELEMENT_VERTICAL = "vertical";//横竖屏切换
    public static final String BROADCAST_ELEMENT_LIVE_BROADCAST = "live_broadcast";//直播广播
    public static final String BROADCAST_ELEMENT_RECORD = "record";//录播广播

    //课程名称
    public static final String BROADCAST_PARAM_SHARE_SKUNAME = "skuName";
    //班级名称
    public static final String BROADCAST_PARAM_SHARE_CLASSNAME = "className";
    /**
     * Keys like this one name parameters, while the dotted strings name actions.
     */
    public static final String BROADCAST_PARAM_LOCATION = "location";                            //当前视频播放位置
    public static final String BROADCAST_ACTION_JUMP_CONSULTATION = "duia.jump.CONSULTATION";   //跳转答疑
    /**
     * Distinct from the OutSideAction constants of the same name, whose strings use a different
     * prefix.
     */
    public static final String BROADCAST_ACTION_JUMP_REGISTER = "duia.jump.REGISTER";  //跳注册页面
    public static final String BROADCAST_ACTION_JUMP_LOGIN = "duia.jump.LOGIN";   //跳登录页面
    public static final String BROADCAST_PARAM_SCREEN_TYPE = "screen_Type";      //screen_Type  0:正常全屏效果，1:虚拟化全屏效果（PPT在左，老师窗口在右）,2:老师全屏(PPT悬浮显示)
    public static final String BROADCAST_PARAM_SHOW_TYPE = "show_Type";      //show_Type  1:显示考拉，2:显示卡卡，4：亮法
    /**
     * Another outer action shadowed by name in OutSideAction, again with a different string.
     */
    public static final String BROADCAST_ACTION_SCORE = "duia.living.SCORE";   //跳转双师积分
    public static final String BROADCAST_PARAM_SHARE_TYPE = "share_Type";      //share_Type 分享星星形式
    public static final String BROADCAST_PARAM_SHARE_SHAREURL = "shareUrl";      //分享地址
    public static final String BROADCAST_ACTION_CURRICULUM = "duia.living.CURRICULUM";   //跳成长体系
    public static final String BROADCAST_PARAM_SHARE_Title = "share_Title";
    public static final String BROADCAST_PARAM_SHARE_SOURCE = "source";
    /**
     * 直播间分享QQ
     */
    public static final String BROADCAST_SHARE_QQ = "duia.share.QQ";  //分享qq
    /**
     * Each of the four share actions has a same-named OutSideAction counterpart with another
     * string.
     */
    public static final String BROADCAST_SHARE_SINA = "duia.share.sina";  //分享新浪
    public static final String BROADCAST_SHARE_WECHAT = "duia.share.WECHAT";  //分享微信
    public static final String BROADCAST_SHARE_FRIENDCIRCLE = "duia.share.FRIENDCIRCLE";  //分享朋友圈
/******************************************************************/


    public class OutSideAction {
        //跳登录注册页
        public static final String BROADCAST_ACTION_JUMP_LOGIN = "duia.living.outside.JUMP_LOGIN";   //跳登录页
        /**
         * Field names here match outer constants, but every string carries the outside prefix, so
         * matching on one set never matches the other.
         */
        public static final String BROADCAST_ACTION_JUMP_REGISTER = "duia.living.outside.JUMP_REGISTER";   //跳注册页
        public static final String BROADCAST_ACTION_JUMP_CONSULTATION = "duia.living.outside.JUMP_CONSULTATION";   //跳答疑
        //看直播看录播
        public static final String BROADCAST_ACTION_SEEOUT_LIVE= "duia.living.outside.SEEOUT_LIVING";   //看直播
        public static final String BROADCAST_ACTION_SEEOUT_RECORD= "duia.living.outside.SEEOUT_RECORD";   //看录播

        public static final String BROADCAST_ACTION_CURRICULUM = "duia.living.outside.CURRICULUM";   //跳成长体系

        //星星点击事件
        public static final String BROADCAST_ACTION_SCORE = "duia.living.outside.SCORE";   //星星点击事件
        /**
         * BALANCE, like SEEOUT_LIVE and SEEOUT_RECORD, has no outer counterpart.
         */
        public static final String BROADCAST_ACTION_BALANCE = "duia.living.outside.BALANCE";   //跳转直播间余额

        /**
         * 直播间分享QQ
         */
        public static final String BROADCAST_SHARE_QQ = "duia.living.outside.SHARE_QQ";  //分享qq

        public static final String BROADCAST_SHARE_SINA = "duia.living.outside.SHARE_SINA";  //分享新浪

        public static final String BROADCAST_SHARE_WECHAT = "duia.living.outside.SHARE_WECHAT";  //分享微信

        public static final String BROADCAST_SHARE_FRIENDCIRCLE = "duia.living.outside.SHARE_FRIENDCIRCLE";  //分享朋友圈
    }

    /**
     * 水平分屏竖直分屏变量集
     */
    public static final int ZK=1;
    /**
     * ZK, GKK and ZTK are the ints 1, 2 and 3, separate from the string constants.
     */
    public static final int GKK=2;
    public static final int ZTK=3;

}
