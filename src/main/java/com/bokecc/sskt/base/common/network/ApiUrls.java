/*
 * Holds the server endpoints used by the request classes in this package as string constants. Most
 * are paths that a request appends to BASE_URL or to one of the separate host constants, and a few
 * are complete URLs or bare hosts. Some paths are built from private prefix constants when the
 * class is initialized. Package-private constants are visible only inside this package, while
 * public ones can be used anywhere. The class is final and declares only static fields.
 */
package com.bokecc.sskt.base.common.network;

public final class ApiUrls {

    /**
     * Package-private like the other non-public constants here, so only classes in this package
     * can build URLs from it.
     */
    static final String ONE_CLICK_CUP_PATH = "/cloudclass-core-api/api/user/interactive/oneClickCup";

    static final String SEND_MAKEUP_MSG_PATH = "/cloudclass-core-api/api/common/send_makeup_msg";

    public static final String ROOM_CONTEXT_PATH = "/cloudclass-core-api/api/room/room_context";

    public static final String INTERACT_SNAPSHOT_PATH = "/api/interact/snapshot";

    public static final String INTERACT_DETAIL_PATH = "/api/interact/detail";

    public static final String MQTT_TOKEN_PATH = "/api/basic/mqtt/token";

    public static final String APP_VERSION_CHECK_PATH = "/cloudclass-core-api/api/common/app_version/check";

    public static final String VIEW_INFO_PATH = "/api/view/info";

    static final String INSERT_MEDIA_PATH = "/api/v1/serve/insert_media";

    /**
     * Not final, so it can be reassigned at run time. Requests that add BASE_URL to a path in
     * their constructors use whatever value it holds at that moment.
     */
    public static String BASE_URL = "https://api.example";

    /**
     * A complete URL rather than a path, on the same host as EVENT_HOST, so it needs no BASE_URL
     * in front.
     */
    public static final String LIVE_DOCUMENTS_INFOS_URL = "https://event.example/api/documents/live/infos";

    /**
     * The private prefixes below are joined with their suffixes when the class is initialized. For
     * example, STREAM_PREFIX plus "remove" gives "/api/atlas/stream/remove".
     */
    private static final String ROOM_PREFIX = "/api/room/";

    private static final String STREAM_PREFIX = "/api/atlas/stream/";

    private static final String LIVE_PREFIX = "/api/live/";

    private static final String API_PREFIX = "/api/";

    /**
     * Computed once during class initialization from the value BASE_URL has at that moment. A
     * later assignment to BASE_URL does not change this URL.
     */
    public static final String ROOM_CONFIG_URL = BASE_URL + "/cloudclass-core-api/api/room/config";

    // 停止连麦 拉流
    public static final String STREAM_REMOVE_PATH = STREAM_PREFIX + "remove";

    // 直播
    public static final String LIVE_STAT_PATH = LIVE_PREFIX + "stat";

    // 开启直播
    public static final String LIVE_START_PATH = LIVE_PREFIX + "start";

    // 关闭直播
    public static final String LIVE_STOP_PATH = LIVE_PREFIX + "stop";

    // 进入房间 Token
    public static final String ROOM_JOIN_PATH = "/api/room/join";

    // 停止转推
    public static final String STREAM_BREAK_PATH = STREAM_PREFIX + "break";

    public static final String DISPATCH_PATH = API_PREFIX + "dispatch";

    public static final String TOKEN_CREATE_PATH = "/api/atlas/token/create";

    public static final String TOKEN_GET_PATH = "/api/atlas/token/get";

    public static final String LOGOUT_PATH = "/api/user/logout";

    public static final String ROOM_AUTH_PATH = "/api/room/auth";

    public static final String SPEAK_PATCH_PATH = "/api/user/speak/patch";

    public static final String SPEAK_DEVICE_PATH = "/api/user/speak/device";

    public static final String ROOM_UPDATE_PATH = "own//api/room/update";

    public static final String ROOM_AGO_TOKEN_PATH = "/api/v1/serve/room/ago/token";

    public static final String ROOM_DESC_PATH = "/api/room/room_desc";

    public static final String DETECT_PATH = "/api/detect";

    static final String LIVE_REWARD_PATH = "/backend/live/reward";

    /**
     * DEAN_HOST and HAND_HOST are hosts separate from BASE_URL. RewardRequest combines HAND_HOST
     * with LIVE_REWARD_PATH, and BasicInfoRequest posts to the DEAN_HOST address with
     * BASIC_INFO_PATH.
     */
    public static final String DEAN_HOST = "http://dean.example";

    public static final String BASIC_INFO_PATH = "/api/basicinfo/";

    public static final String HAND_HOST = "http://hand.example";

    public static final String RAISE_HAND_PATH = "/cloudclass-core-api/api/user/interactive/raiseHand";

    /**
     * 第三方登录
     */
    public static final String ROOM_LOGIN_PATH = "/api/v1/serve/room/login";

    public static final String ROOM_TOKEN_CREATE_PATH = "/api/v1/serve/room/token/create";

    public static final String SPEAK_PREFIX = "user/speak/";

    public static final String SPEAK_PRESPEAK_PATH = "/api/user/speak/prespeak";

    /**
     * 同意连麦
     */
    public static final String SPEAK_RESULT_PATH = "/api/user/speak/result";

    public static final String STREAM_ADDED_PATH = STREAM_PREFIX + "added";


    public static final String STREAM_SUBSCRIBE_PATH = STREAM_PREFIX + "subscribe";

    public static final String STREAM_UNSUBSCRIBE_PATH = STREAM_PREFIX + "unsubscribe";

    /**
     * 回放
     */
    public static final String RECORD_SEARCH_PATH = "/api/record/search";

    public static final String RECORD_START_PATH = "/api/record/start";

    public static final String RECORD_END_PATH = "/api/record/end";

    public static final String RECORD_PAUSE_PATH = "/api/record/pause";

    public static final String RECORD_RESUME_PATH = "/api/record/resume";

    /**
     * Holds the same path as VIDEO_PLAYURL_V1_PATH, so either name reaches the same endpoint.
     */
    public static final String VIDEO_PLAYURL_PATH = "/api/v1/serve/video/playurl";

    public static final String STREAM_MIX_PATH = "/api/atlas/stream/mix";

    public static final String VIDEO_PLAYURL_V1_PATH = "/api/v1/serve/video/playurl";

    public static final String STREAM_REPLACE_PATH = "/api/atlas/stream/replace";

    public static final String DOC_ADD_PATH = "/api/v1/serve/doc/add";


    public static final String OSS_TOKEN_PATH = "/api/oss/token";

    public static final String OSS_V1_TOKEN_PATH = "/api/v1/serve/oss/token";

    // 回调
    public static final String CALLBACK_INFO_PATH = "/api/v1/serve/callback/info";

    public static final String CALLBACK_LOGIN_PATH = "/api/v1/serve/callback/login";

    public static final String CALLBACK_MOBILE_PLAY_PATH = "/api/v1/serve/callback/play/mobilesdk";

    // 请求rtmpplay地址
    static final String RTMP_PLAY_PATH = "/api/v1/serve/rtmp/play";

    // 分组讨论 save
    static final String GROUP_SAVE_PATH = "/cloudclass-core-api/api/room/group/save";

    // 分组讨论 infos
    static final String GROUP_INFOS_PATH = "/cloudclass-core-api/api/room/group/infos";

    // 切换机位开始上报
    public static final String SWITCH_START_PATH = "/api/live/switch_start";
    // 切换机位结束上报
    public static final String SWITCH_STOP_PATH = "/api/live/switch_stop";

    // 助教推流下线
    public static final String ASSIST_DOWN_PATH = "/api/user/assist/down";

    /**
     * VIEW_HOST and EVENT_HOST are bare host roots with no trailing slash, so any path appended to
     * them must begin with one.
     */
    public static final String VIEW_HOST = "https://view.example";

    public static final String EVENT_HOST = "https://event.example";
}
