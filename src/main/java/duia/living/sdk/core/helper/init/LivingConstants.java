/*
 * Holds shared constants for the live and playback SDK: string keys used to store or pass values,
 * integer codes that tag UI messages, and base addresses for each server environment. Most address
 * groups come in release, test, rd and local variants, so callers pick one string per environment
 * instead of editing addresses. FACETYPE is the only mutable member; every other one is a
 * compile-time constant.
 */
package duia.living.sdk.core.helper.init;

public class LivingConstants {

    /**
     * Not final, so any code may reassign it at run time and every later reader sees the new
     * value.
     */
    public static double FACETYPE = 1;

    /*账号其他参数*/
    //课程id
    public static final String COURSEID = "CourseId";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String CLASS_NAME = "ClassName";
    //liveId
    public static final String CURRENTLIVEID = "CurrentLiveId";

    public static final int  LOGIN_RECEIVER = 0;
    public static final String RECEIVER_OPERATOR = "receiver_operator";
    public static final String SP_NAME_CHAT = "SP_NAME_CHAT";

    /**
     * The login modes are the strings "1" and "2", not ints, so compare them with equals.
     */
    public static final String CC_LOGIN_OLD = "1";
    public static final String CC_LOGIN_NEW = "2";

    public static final String CHAT_VERSION_OLD = "v_old";
    public static final String CHAT_VERSION_NEW = "v_new";

    public static final String RECORD_LESSION_KEY = "record_lession_key";
    public static final String VODPOSTCHAT_ID = "recordRoomId";
    public static final String VODPALY_URL="record_playurl";

    /**
     * Toast消息 类型
     */
    public static final int TOAST_TYPE = 14;
    /**
     * 还原屏幕样式
     */
    public static final int RESTORE_TYPE = 15;
    /**
     * 结束页面
     */
    public static final int FINISH_TYPE = 16;
    /**
     * 如果当前页面是缩放模式，页面变成竖向，还原屏幕样式
     */
    public static final int RESTORE_FIT_VIEW_TYPE = 18;

    /**
     * Message type codes are not contiguous: 11 to 16 and 18 to 21 are used, 17 is not, and
     * CHATNOTY uses 2; each code must stay distinct so a receiver can switch on it.
     */
    public static final int RESTORE_FIT_CHAT_VIEW_TYPE = 19;
    /**
     * 横屏优惠劵
     */
    public static final int COUPON_TYPE = 20;
    /**
     * 强制用户填写资料
     */
    public static final int COLLECT_INFORMATION_TYPE = 21;

    /**
     * 1,聊天通知,userid为空，处理聊天缓存，从新获取
     * 2,聊天通知，userid不为空，processId为userid
     */
    public static final int CHATNOTY = 2;
    /**
     * 累计人数
     */
    public static final int COUNTVIEW_TYPE = 11;
    /**
     * PPT加载进度
     */
    public static final int PROGRESSVIEW_TYPE = 12;
    /**
     * 消息提醒
     */
    public static final int SENDTEACHERMSG_TYPE = 13;

    /*请求url的访问接口的地址*/
    public static final String FILE_URL = "http://tu.platform.example/";
    /**
     * Test file host; the release one just above uses https while this one uses http.
     */
    public static final String FILE_URL_TEST = "http://tu.test.platform.example/";
    /*请求url的访问接口的地址*/
    public static final String URL="https://api.platform.example/coreApp/";
    /**
     * Environment variants of the core API base; the local one holds the same address as the test
     * one, so local builds reach the test server.
     */
    public static final String URL_TEST="http://api.sectest.platform.example/coreApp/";
    public static final String URL_RD="http://api.rd.platform.example/coreApp/";
    public static final String URL_Local="http://api.sectest.platform.example/coreApp/";
    /*sso*/
    public static final String SSO_RELEASE = "https://sso.platform.example/";
    /**
     * Same pattern for single sign-on: release uses https, the others use http, and local equals
     * test.
     */
    public static final String SSO_Test = "http://sso.test.platform.example/";
    public static final String SSO_RD = "http://sso.rd.platform.example/";
    public static final String SSO_LOCAL = "http://sso.test.platform.example/";
    /*request.url本平台跟域名 域名统一入口*/
    public static final String CacheUrl = "https://api.platform.example/chatApp/";
    /**
     * Chat API bases; every value ends with a slash, so callers can append paths without adding
     * one.
     */
    public static final String CacheUrl_TEST = "http://api.sectest.platform.example/chatApp/";
    public static final String CacheUrl_RD = "http://api.rd.platform.example/chatApp/";
    public static final String CacheUrl_Local = "http://api.sectest.platform.example/chatApp/";
    /*request.url本平台跟域名 域名统一入口*/
    public static final String EUrl = "https://api.platform.example/";
    /**
     * Root API bases without a service path; local again repeats the test address.
     */
    public static final String EUrl_TEST = "http://api.sectest.platform.example/";
    public static final String EUrl_RD = "http://api.rd.platform.example/";
    public static final String EUrl_Local = "http://api.sectest.platform.example/";

    public static final String DUIA_RELEASE = "https://ketang.api.platform.example/";
    public static final String DUIA_TEST = "http://ketang.api.test.platform.example/";
    public static final String DUIA_RDTEST = "http://ketang.api.rd.platform.example/";
    public static final String DUIA_LOCAL = "";

    public static final String RECORD_LESSION = "record_lession";

    public static final String All = "All";

    /*状态栏显示时间间隔*/
    public static final int ORIENTATION_HB_L = 3;
    public static final int ORIENTATION_HB_P = 4;
    /*云课堂登录保存的用户ID*/
    public static final String CLASS_LIVING_USERID = "CLASS_LIVING_USERID";
    /*云课堂登录保存的学生ID*/
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String TIP_SHOW = "tip_to_change_ppt";
    public static final String LIVEID = "LIVEID";
    public static final String CLASS_LIVING_COUNT = "CLASS_LIVING_COUNT";
    public static final String URL_ADDRESS = "URL_ADDRESS";
    public static final String TITLE = "TITLE";
    public static final String ZMGX = "zmgx";
    /**
     * The key name and its stored value differ here, so search by the value when tracing saved
     * data.
     */
    public static final String ROOMJOIN_USERID = "JOIN_ROOM_USER_ID";

    /* 记录直播间分享状态 */
    public static final String CLASS_LIVING_ISSHARE = "CLASSLIVINGISSHARE";
    /* 记录直播间分享时间 */
    public static final String CLASS_LIVING_SHAREDATE = "CLASSLIVINGSHAREDATE";
    /**
     * Differs from the share-state key above only by the missing IS, so the two are easy to
     * confuse.
     */
    public  static final String CLASSLIVINGSHARE = "CLASSLIVINGSHARE";

    /* 退出或者关闭课程时,清理布局*/
    public static final String REMOVEMACK = "removeMack";
    public static final String REMOVEPPT = "removePPT";
    //Teacher key
    public static final String TEACHER_KJZCB_QQ = "800000000";

    //guild
    public static final String SP_KEY_GUILD = "SP_KEY_GUILD_CHATFILTER";
    public static final String WHEREFROM = "wherefrom";

    /**
     * Lower camel case values, unlike the upper case keys earlier, so the exact case must match.
     */
    public static final String PARAMS = "params";
    public static final String SKU_ID = "skuId";
    public static final String SKU_NAME = "skuName";
}
