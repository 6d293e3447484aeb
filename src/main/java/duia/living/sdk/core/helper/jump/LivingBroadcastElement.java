/*
 * Defines broadcast action names, extra keys and value strings, plus static helpers that build an
 * Intent for one action and send it only to receivers in the calling app's own package. The inner
 * class OutSideAction holds a second set of action names that reuse many of the outer field names
 * with different values. The location overload of sendBroadcast also reads consultationType from
 * the shared LVDataTransfer data bean.
 */
package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

/**
 * @Description: 生活直播广播的要素
 */
public class LivingBroadcastElement {

    /**
     * 直播返回  课表的广播
     */
    public static final String BROADCAST_ACTION_CURRICULUM = "duia.living.CURRICULUM";

    /**
     * 直播返回  已学课时的广播
     */
    public static final String BROADCAST_ACTION_SCORE = "duia.living.SCORE";
    /**
     * 发送登陆
     */
    public static final String BROADCAST_ACTION_JUMP_LOGIN = "duia.jump.LOGIN";
    /**
     * 发送注册
     */
    public static final String BROADCAST_ACTION_JUMP_REGISTER = "duia.jump.REGISTER";
    //分享
    public static final String BROADCAST_SHARE_WECHAT = "duia.share.WECHAT";
    public static final String BROADCAST_SHARE_FRIENDCIRCLE = "duia.share.FRIENDCIRCLE";
    public static final String BROADCAST_SHARE_QQ = "duia.share.QQ";
    public static final String BROADCAST_SHARE_SINA = "duia.share.sina";

    /**
     * Action sent by sendToUserBalanceBroadcast, which adds no extras.
     */
    public static final String BROADCAST_ELEMENT_BALANCE = "to.balance"; // 余额界面
    public static final String BROADCAST_ACTION_JUMP_CONSULTATION = "duia.jump.CONSULTATION";// 咨询
    /**
     * 外部逻辑：收听时间
     */
    public static final String BROADCAST_ACTION_WATCH_TIME_LIVING = "duia.living.LWATCHTIME";
    public static final String BROADCAST_ACTION_WATCH_TIME_RECORD = "duia.living.RWATCHTIME";


    /**
     * 统计
     **/
    public static final String BROADCAST_ELEMENT_LIVE_BROADCAST = "live_broadcast";
    /**
     * Plain value strings, not action names.
     */
    public static final String BROADCAST_ELEMENT_RECORD = "record";

    /**
     * 横竖屏
     **/
    public static final String BROADCAST_ELEMENT_HORIZONTAL = "horizontal";
    /**
     * Value strings like the pair above, not action names.
     */
    public static final String BROADCAST_ELEMENT_VERTICAL = "vertical";

    /**
     * 商品元素数据
     */
    public static final String BROADCAST_PARAM_SCREEN_TYPE = "screen_Type";
    /**
     * Keys for the show and screen values put by the four-argument sendBroadcast.
     */
    public static final String BROADCAST_PARAM_SHOW_TYPE = "show_Type";
    /**
     * Key for the location string put by the three-argument sendBroadcast.
     */
    public static final String BROADCAST_PARAM_LOCATION = "location";
    public static final String BROADCAST_PARAM_CONSULTATIONTYPE = "consultationType";// 此参数对应LVDataTransfer.getInstance().getDataBean().consultationType

    /**
     * All share keys are filled together by sendShareBroadcast, which stores source as an int and
     * the rest as strings.
     */
    public static final String BROADCAST_PARAM_SHARE_Title = "share_Title";

    /**
     * 分享元素数据
     */
    public static final String BROADCAST_PARAM_SHARE_TYPE = "share_Type";
    public static final String BROADCAST_PARAM_SHARE_SKUNAME = "skuName";
    //课程名称
    public static final String BROADCAST_PARAM_SHARE_SHAREURL = "shareUrl";
    //分享图片网络地址url
    public static final String BROADCAST_PARAM_SHARE_SOURCE = "source"; //分享来源ID 对应APP端ordersource
    public static final String BROADCAST_PARAM_SHARE_CLASSNAME = "className";

    /**
     * Four int codes, 1 to 4, declared on one line.
     */
    public static final int ZK = 1, GKK = 2, ZTK = 3, WMOCK = 4;

    /**
     * Sends location and consultationType. Calling getDataBean here creates the shared data bean
     * if none exists, in which case consultationType is its default of 1.
     */
    public static void sendBroadcast(Context context, String action, String location) {
        Intent intent = new Intent();
        intent.setAction(action);
        // setPackage limits delivery to components in this app's package, so other apps do not
        // receive the broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtra(BROADCAST_PARAM_LOCATION, location);
        intent.putExtra(BROADCAST_PARAM_CONSULTATIONTYPE, LVDataTransfer.getInstance().getDataBean().consultationType);
        context.sendBroadcast(intent);
    }

    /**
     * Puts only the show and screen values; location and consultationType are not added.
     */
    public static void sendBroadcast(Context context, String action, String show_Type, String Screen_Type) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BROADCAST_PARAM_SHOW_TYPE, show_Type);
        intent.putExtra(BROADCAST_PARAM_SCREEN_TYPE, Screen_Type);
        context.sendBroadcast(intent);
    }

    /**
     * Each value goes under its own key, so the order of the putExtra calls does not matter.
     */
    public static void sendShareBroadcast(Context context, String action, String share_Type, String share_Title, String skuName, String shareUrl, int source, String className) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(BROADCAST_PARAM_SHARE_Title, share_Title);
        intent.putExtra(BROADCAST_PARAM_SHARE_SKUNAME, skuName);
        intent.putExtra(BROADCAST_PARAM_SHARE_SHAREURL, shareUrl);
        intent.putExtra(BROADCAST_PARAM_SHARE_SOURCE, source);
        intent.putExtra(BROADCAST_PARAM_SHARE_CLASSNAME, className);
        intent.putExtra(BROADCAST_PARAM_SHARE_TYPE, share_Type);
        context.sendBroadcast(intent);
    }

    /**
     * Fixed action and no extras; only the package limit is added.
     */
    public static void sendToUserBalanceBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ELEMENT_BALANCE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sends whatever action the caller gives, with no extras, so receivers get only the action
     * name.
     */
    public static void sendWatchTimeBroadcast(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }


    //数据传递
    public class OutSideAction {

        /**
         * 广播Intent  直播返回  课表的广播
         */
        public static final String BROADCAST_ACTION_CURRICULUM = "duia.living.outside.CURRICULUM";
        /**
         * 广播Intent  直播返回  已学课时的广播
         */
        public static final String BROADCAST_ACTION_SCORE = "duia.living.outside.SCORE";
        /**
         * 广播出去  返回上一层-课程详情，余额
         */
        public static final String BROADCAST_ACTION_BALANCE = "duia.living.outside.BALANCE";
        /**
         * 广播出去  去登录
         */
        public static final String BROADCAST_ACTION_JUMP_LOGIN = "duia.living.outside.JUMP_LOGIN";
        /**
         * 广播出去  去注册
         */
        public static final String BROADCAST_ACTION_JUMP_REGISTER = "duia.living.outside.JUMP_REGISTER";
        /**
         * 广播出去  进入直播咨询
         */
        public static final String BROADCAST_ACTION_JUMP_CONSULTATION = "duia.living.outside.JUMP_CONSULTATION";

        /* 分享*/
        public static final String BROADCAST_SHARE_WECHAT = "duia.living.outside.SHARE_WECHAT";
        /**
         * Fields here share names with the outer class, such as BROADCAST_SHARE_QQ, but hold
         * different values; code inside OutSideAction sees its own, while code outside must
         * qualify with OutSideAction to reach them.
         */
        public static final String BROADCAST_SHARE_FRIENDCIRCLE = "duia.living.outside.SHARE_FRIENDCIRCLE";
        public static final String BROADCAST_SHARE_QQ = "duia.living.outside.SHARE_QQ";
        public static final String BROADCAST_SHARE_SINA = "duia.living.outside.SHARE_SINA";

        /* 外部逻辑：查看成长记录 */
        public static final String BROADCAST_ACTION_SEEOUT_LIVE = "duia.living.outside.SEEOUT_LIVING";
        /**
         * These compile-time String constants may be static members even though OutSideAction is a
         * non-static inner class.
         */
        public static final String BROADCAST_ACTION_SEEOUT_RECORD = "duia.living.outside.SEEOUT_RECORD";

        /* 外部逻辑：收听时间 */
        public static final String BROADCAST_ACTION_WATCH_TIME_LIVING = "duia.living.outside.WATCH_LTIME";
        public static final String BROADCAST_ACTION_WATCH_TIME_RECORD = "duia.living.outside.WATCH_RTIME";

    }

}
