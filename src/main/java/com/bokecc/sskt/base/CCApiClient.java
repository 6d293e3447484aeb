/*
 * Wraps each server endpoint for rooms, streams, mic state, recording, login and uploads in one
 * package-private method. Each method builds a fresh parameter map, turns it into request options
 * with a relative path from ApiPaths, creates a call on the shared EasyOKHttp client, enqueues it
 * with the caller's EasyCallback and returns that call. One instance is reached through
 * getInstance. Its client is built once, by whichever of setBaseUrl or initFromStoredUrl runs
 * first, using the timeouts set before that moment. setBaseUrl also persists the URL under
 * "severUrl" so that initFromStoredUrl can build the client from the stored value. Only startLive
 * builds the client on demand, so every other request method and setOkHttpToken need one of the
 * two setup methods to have run first.
 */
package com.bokecc.sskt.base;

import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyOKHttp;
import com.bokecc.sskt.base.common.network.net.EasyOptions;
import com.bokecc.sskt.base.common.util.CollectCrashToFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One process-wide instance, so all callers share the same httpClient, timeouts and base URL. The
 * constructor is private, and instances come only from getInstance through the holder class below.
 */
final class CCApiClient {
    /**
     * Null until setBaseUrl or initFromStoredUrl builds it. After that it is never replaced,
     * because both builders check for null first. Every request method except startLive
     * dereferences it without a check.
     */
    private EasyOKHttp httpClient;
    /**
     * Static and assigned only in setBaseUrl. getBaseUrl therefore returns null when the client
     * was built through initFromStoredUrl alone. Changing it later does not rebuild httpClient,
     * which keeps the URL it was built with.
     */
    private static String BASE_URL;

    // API接口路径常量
    private final class ApiPaths {
        // 基础路径
        private static final String BASE_URL = "https://api.example/";

        // 直播相关接口
        private static final String API_PREFIX = "api/";
        /**
         * Paths are relative and have no leading slash. Each one is composed from constants at
         * compile time: API_PREFIX "api/" plus "live/" gives "api/live/", so LIVE_START below
         * becomes "api/live/start".
         */
        private static final String LIVE_PREFIX = API_PREFIX + "live/";
        /**
         * Expands to "api/atlas/stream/". It is the shared stem of the stream added, remove,
         * subscribe, unsubscribe, mix, replace and break paths below.
         */
        private static final String ATLAS_STREAM_PREFIX = API_PREFIX + "atlas/stream/";
        private static final String ROOM_PREFIX = API_PREFIX + "room/";
        /**
         * Carries no "api/" of its own. Its users prepend API_PREFIX, so SPEAK_PATCH becomes
         * "api/user/speak/patch" and PRESPEAK becomes "api/user/speak/prespeak".
         */
        static final String SPEAK_PREFIX = "user/speak/";

        // 直播相关
        static final String LIVE_STAT = LIVE_PREFIX + "stat";
        static final String LIVE_START = LIVE_PREFIX + "start";
        static final String LIVE_STOP = LIVE_PREFIX + "stop";

        // 添加流上行
        static final String ATLAS_STREAM_ADDED = ATLAS_STREAM_PREFIX + "added";
        // 删除流上行
        static final String ATLAS_STREAM_REMOVE = ATLAS_STREAM_PREFIX + "remove";
        // 订阅流
        static final String ATLAS_STREAM_SUBSCRIBE = ATLAS_STREAM_PREFIX + "subscribe";
        // 解订阅流
        static final String ATLAS_STREAM_UNSUBSCRIBE = ATLAS_STREAM_PREFIX + "unsubscribe";
        // 转码
        static final String ATLAS_STREAM_MIX = ATLAS_STREAM_PREFIX + "mix";
        // 修改流上行
        static final String ATLAS_REPLACE = ATLAS_STREAM_PREFIX + "replace";


        /**
         * Expands to "api/room/join". joinRoom uses it and is one of the three callers that also
         * send a header map.
         */
        static final String ROOM_JOIN = ROOM_PREFIX + "join";

        // 打断流上行
        static final String ATLAS_STREAM_BREAK=ATLAS_STREAM_PREFIX + "break";
        // 调度配置
        static final String DISPATCH = API_PREFIX + "dispatch";
        // 获取CDN上行地址
        static final String ATLAS_TOKEN_CREATE = API_PREFIX + "atlas/token/create";
        /**
         * The read path "api/atlas/token/get" takes only room and user ids from getAtlasToken. The
         * create path above is sent region, role and exclude_isp as well.
         */
        static final String ATLAS_TOKEN_GET = API_PREFIX + "atlas/token/get";
        // 登出
        static final String USER_LOGOUT = API_PREFIX + "user/logout";

        // 上麦状态更新
        static final String SPEAK_PATCH = API_PREFIX + SPEAK_PREFIX + "patch";
        // 设备上麦状态更新
        static final String SPEAK_DEVICE = API_PREFIX + SPEAK_PREFIX + "device";

        // 登录
        static final String ROOM_TOKEN_CREATE = API_PREFIX + "v1/serve/room/token/create";
        /**
         * Serves both loginRoom and loginRoomViewer. The viewer request differs only by the extra
         * isview parameter and the order of its method arguments.
         */
        static final String ROOM_LOGIN = API_PREFIX + "v1/serve/room/login";
        // 房间登录鉴权
        static final String ROOM_AUTH = ROOM_PREFIX + "auth";
        /**
         * Expands to "api/v1/serve/rtmp/play". playRtmp requests it with just the user and room
         * ids.
         */
        static final String RTMP_PLAY = API_PREFIX + "v1/serve/rtmp/play";
        // 回调
        static final String CALLBACK_LOGIN = API_PREFIX + "v1/serve/callback/login";
        /**
         * getCallbackInfo requests this path with user, room and live ids.
         */
        static final String CALLBACK_INFO = API_PREFIX + "v1/serve/callback/info";
        /**
         * playRecordCallback posts its playback report here, with the live id sent under the key
         * recordid.
         */
        static final String CALLBACK_PLAY_MOBILE = API_PREFIX + "v1/serve/callback/play/mobilesdk";
        // 回放
        static final String RECORD_SEARCH = API_PREFIX + "record/search";

        // 大窗上麦
        static final String SPEAK_RESULT = API_PREFIX + "user/speak/result";
        // 助教上麦
        static final String ASSIST_RESULT = API_PREFIX + "user/assist/result";

        // 助教下麦
        static final String ASSIST_DOWN = API_PREFIX + "user/assist/down";
        // 主讲人下麦
        static final String PRESENTER_DOWN = API_PREFIX + "user/presenter/down";

        /**
         * Expands to "api/user/speak/prespeak". preSpeak is the only caller, and it sends the time
         * as a double.
         */
        static final String PRESPEAK = API_PREFIX + SPEAK_PREFIX + "prespeak";//预备上麦

        // 上传日志地址
        static final String SERVE_OSS_TOKEN = API_PREFIX + "v1/serve/oss/token";

        // 文档上传
        static final String DOC_ADD = API_PREFIX + "v1/serve/doc/add";
        /**
         * "api/oss/token" is a different path from SERVE_OSS_TOKEN above. Chat-image tokens go
         * here, while client-log tokens use the serve path.
         */
        static final String OSS_TOKEN = API_PREFIX + "oss/token";
        // 录制上报
        static final String RECORD_START = API_PREFIX + "record/start";
        /**
         * The four record paths share the stem "api/record/". Each is sent only a live id by its
         * method.
         */
        static final String RECORD_END = API_PREFIX + "record/end";
        static final String RECORD_PAUSE = API_PREFIX + "record/pause";
        static final String RECORD_RESUME = API_PREFIX + "record/resume";
        // 视频播放地址
        static final String VIDEO_PLAYURL = API_PREFIX + "v1/serve/video/playurl";
        /**
         * Holds the same string as VIDEO_PLAYURL. getVideoPlayUrl and getVideoPlayUrlByType
         * therefore reach one endpoint and differ only in how media_type is chosen.
         */
        static final String VIDEO_PLAYURL_ALT = API_PREFIX + "v1/serve/video/playurl";
        // 房间更新
        static final String ROOM_UPDATE = "own/" + ROOM_PREFIX + "update";
        /**
         * Expands to "api/v1/serve/room/ago/token". getAgoToken requests it with the numeric uid
         * sent as text.
         */
        static final String AGO_TOKEN = API_PREFIX + "v1/serve/room/ago/token";
        /**
         * Expands to "api/room/room_desc". It is requested by getRoomDesc with the room id alone.
         */
        static final String ROOM_DESC = ROOM_PREFIX + "room_desc";
        // 获取省份ISP
        static final String DETECT = API_PREFIX + "detect";

        //学生静音、取消静音
        static final String AUDIO_SWITCH = API_PREFIX+"user/audio/switch";
        // 直播打赏
        static final String LIVE_REWARD = "backend/live/reward";
    }

    /**
     * Private, so the holder class below creates the only instance.
     */
    private CCApiClient(){}

    /**
     * The JVM initializes this class once, on the first getInstance call. That creates the
     * instance lazily and needs no explicit locking in getInstance.
     */
    private static final class SingletonHolder{
        static CCApiClient instance = new CCApiClient();
    }

    /**
     * Returns the same object on every call, so setBaseUrl and setTimeouts made through one
     * reference affect all callers.
     */
    public static CCApiClient getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 构建请求参数
     */
    private EasyOptions buildOptions(String url, Map<String, Object> map) {
        // In every caller, path(url) and the createCall path argument receive the same ApiPaths
        // constant. The parameter map is handed to the builder as it was filled.
        return new EasyOptions.OKHttpOptionsBuilder().path(url).params(map).build();
    }

    /**
     * 构建请求参数
     */
    private EasyOptions buildOptionsWithHeader(String url, Map<String, Object> params, Map<String, String> headMap) {
        // Same as buildOptions plus a header map. joinRoom, loginRoom and loginRoomViewer use it
        // to send some values as headers rather than as parameters.
        return new EasyOptions.OKHttpOptionsBuilder().path(url).params(params).header(headMap).build();
    }

    /**
     * 构建流通知的参数
     */
    private synchronized Map<String, Object> buildStreamParams(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, int resolution, long time) {
        // Returns a fresh map with seven keys on each call. For example, room r1, user u1, stream
        // s1, 800, 64, 2 and 1000L give userid=u1, roomid=r1, streamid=s1, video_bitrate=800,
        // audio_bitrate=64, resolution=2 and time=1000. The numbers stay boxed as Integer and
        // Long.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("userid", userId);
        mapParam.put("roomid", roomId);
        mapParam.put("streamid", streamId);
        mapParam.put("video_bitrate", videoBitrate);
        mapParam.put("audio_bitrate", audioBitrate);
        mapParam.put("resolution", resolution);
        mapParam.put("time", time);
        return mapParam;
    }

    /**
     * 构建流通知的参数（不含分辨率）
     */
    private synchronized Map<String, Object> buildStreamParamsNoResolution(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time) {
        // Same layout as buildStreamParams without the resolution key, so the map has six entries.
        // removeAtlasStream, subscribeAtlasStream and unsubscribeAtlasStream all send this shape.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("userid", userId);
        mapParam.put("roomid", roomId);
        mapParam.put("streamid", streamId);
        mapParam.put("video_bitrate", videoBitrate);
        mapParam.put("audio_bitrate", audioBitrate);
        mapParam.put("time", time);
        return mapParam;
    }

    private String getTime(long time){
        // A new formatter is made on each call because SimpleDateFormat holds mutable state and is
        // not meant to be shared between threads. It formats in the default time zone, so 3600000
        // ms renders as "01:00:00" only where that zone is UTC.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(time);
        return formatter.format(date);
    }

    /**
     * 请求调度服务，获取上报服务和推流服务地址
     */
    EasyCall requestDispatch(String userId,EasyCallback easyCallback) {
        // Sends only the user id. The reply reaches easyCallback, and the returned call is the
        // same object that was enqueued.
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        // Like most requests below, this line needs httpClient to exist already, so setBaseUrl or
        // initFromStoredUrl must have run before it.
        EasyCall easyCall = httpClient.createCall(ApiPaths.DISPATCH,buildOptions(ApiPaths.DISPATCH,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 直播开始回调
     * @param roomId 房间号
     * @param userId 用户id
     * @param isRecord 是否录制，1录制，0不录制
     */
    EasyCall startLive(String roomId, String userId, int isRecord, EasyCallback easyCallback) {
        // startLive is the only request method that builds the client on demand, from the URL that
        // setBaseUrl persisted under "severUrl".
        if (httpClient == null) {
            initFromStoredUrl();
        }
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // isrecord is sent as an Integer: 1 to record, 0 not to record.
        paramters.put("isrecord", isRecord);
        EasyCall easyCall=httpClient.createCall(ApiPaths.LIVE_START, buildOptions(ApiPaths.LIVE_START,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 更新上麦下麦状态
     * @param roomId 房间号
     * @param userId 用户id
     * @param isRecord 状态，1上麦，0下麦
     */
    EasyCall updateSpeakStatus(String roomId, String userId, int isRecord, String streamId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // The isRecord argument is sent under the key status, with 1 for joining the mic and 0 for
        // leaving.
        paramters.put("status", isRecord);
        // streamid is left out entirely when null, so such a request carries three keys instead of
        // four.
        if ( streamId != null ) {
            paramters.put("streamid", streamId);
        }
        EasyCall easyCall=httpClient.createCall(ApiPaths.SPEAK_PATCH,buildOptions(ApiPaths.SPEAK_PATCH,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 房间登录鉴权，获取房间服务地址
     * @param role 用户类型，1：老师，2：助教，3：学生，4：副班，10：服务端调用
     * @param name 用户姓名
     * @param password 会议密码
     */
    EasyCall requestRoomAuth(String roomId,String userId, int role,String name,String password,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // role is sent as text, so 3 becomes "3". client is fixed to "1" for every caller.
        paramters.put("role", String.valueOf(role));
        paramters.put("name", name);
        paramters.put("password", password);
        paramters.put("client", "1");
        EasyCall easyCall=httpClient.createCall(ApiPaths.ROOM_AUTH, buildOptions(ApiPaths.ROOM_AUTH,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 添加文档
     */
    EasyCall addDocument(String accountId,String docName,long docSize,String roomId,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        // The keys here use underscores (room_id, account_id, doc_name, doc_size), unlike most
        // endpoints. docSize is sent as a Long.
        paramters.put("room_id", roomId);
        paramters.put("account_id", accountId);
        paramters.put("doc_name", docName);
        paramters.put("doc_size", docSize);
        EasyCall easyCall=httpClient.createCall(ApiPaths.DOC_ADD, buildOptions(ApiPaths.DOC_ADD,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取流上行的token
     */
    EasyCall getAtlasToken(String roomId,String userId,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // Sends only the two ids to the token read path. createAtlasToken is the method that adds
        // region, role and exclude_isp.
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_TOKEN_GET,buildOptions(ApiPaths.ATLAS_TOKEN_GET,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }
    /**
     * 流上行通知
     * @param roomId 房间号
     * @param userId 用户id
     * @param streamId 流id
     * @param videoBitrate 视频流码率
     * @param audioBitrate 音频流码率
     * @param resolution 分辨率
     * @param time 时间戳,毫秒
     */
    EasyCall addAtlasStream(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, int resolution, long time, EasyCallback easyCallback) {
        // Only the stream-add notice sends the resolution, through buildStreamParams. The remove,
        // subscribe and unsubscribe notices use the six-key builder.
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_STREAM_ADDED, buildOptions(ApiPaths.ATLAS_STREAM_ADDED,buildStreamParams(roomId,userId,streamId,videoBitrate,audioBitrate,resolution,time)));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 删除流上行通知
     * @param roomId 房间号
     * @param userId 用户id
     * @param streamId 流id
     * @param videoBitrate 视频流码率
     * @param audioBitrate 音频流码率
     * @param time 时间戳，毫秒
     */
    EasyCall removeAtlasStream(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback easyCallback) {
        // Sends six keys with no resolution. removeAtlasStreamWithSource posts to this same path
        // with source_type added.
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_STREAM_REMOVE, buildOptions(ApiPaths.ATLAS_STREAM_REMOVE,buildStreamParamsNoResolution(roomId,userId,streamId,videoBitrate,audioBitrate,time)));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 转码接口
     * @param role 0-关闭老师讲课区，1-打开老师讲课区，可对应大小窗课程需求
     */
    EasyCall mixAtlasStream(String userId, String roomId, String streamId, int role, EasyCallback easyCallback) {
        Map<String,Object> paramaters = new HashMap<>();
        paramaters.put("userid",userId);
        paramaters.put("roomid", roomId);
        paramaters.put("streamid", streamId);
        // role stays an Integer, 0 or 1 as described in the doc above.
        paramaters.put("role",role);
        EasyCall easyCall = httpClient.createCall(ApiPaths.ATLAS_STREAM_MIX, buildOptions(ApiPaths.ATLAS_STREAM_MIX,paramaters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取cdn上行地址接口
     * @param region cn(中国大陆地区)  hk（非中国大陆地区），默认cn
     * @param role 0-关闭老师讲课区，1-打开老师讲课区，可对应大小窗课程需求
     * @param exclude_isp 排除运营商，多个排除用逗号分隔，默认为空
     */
    EasyCall createAtlasToken(String roomId, String userId, String region, int role, String exclude_isp, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        paramters.put("region", region);
        paramters.put("role", role);
        // region, role and exclude_isp are put as given. This method applies no defaulting, so the
        // "cn" and empty values named in the doc are not filled in here.
        paramters.put("exclude_isp", exclude_isp);
        EasyCall easyCall=  httpClient.createCall(ApiPaths.ATLAS_TOKEN_CREATE, buildOptions(ApiPaths.ATLAS_TOKEN_CREATE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 加入房间
     * @param sessionId token
     * @param isp 运营商
     */
    EasyCall joinRoom(String userId,String sessionId,String isp,EasyCallback easyCallback){
        Map<String, String> headMap = new HashMap<>();
        // The SDK version travels as a header in a map built fresh for each call. The session id,
        // user id and carrier go as parameters.
        headMap.put("SDKVersion", "6.7.2");
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("sessionid", sessionId);
        paramters.put("userid", userId);
        paramters.put("isp", isp);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ROOM_JOIN, buildOptionsWithHeader(ApiPaths.ROOM_JOIN,paramters,headMap));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 创建房间token
     */
    EasyCall createRoomToken(String userId,String roomId,String name,String password,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid", roomId);
        paramters.put("name", name);
        paramters.put("password", password);
        // role is fixed to "2" and client to "1", whatever the caller is. This method gives no way
        // to choose the role.
        paramters.put("role", "2");
        paramters.put("client", "1");
        EasyCall easyCall=  httpClient.createCall(ApiPaths.ROOM_TOKEN_CREATE, buildOptions(ApiPaths.ROOM_TOKEN_CREATE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 创建房间token（回放）
     */
    EasyCall createRoomTokenWithRecord(String userId,String roomId, String liveId, String recordId, String name,String password,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid", roomId);
        paramters.put("name", name);
        paramters.put("password", password);
        paramters.put("role", "2");
        paramters.put("client", "1");
        // The replay variant adds liveid and recordid and posts to the same token-create path. Its
        // other six keys match createRoomToken.
        paramters.put("liveid", liveId);
        paramters.put("recordid", recordId);
        EasyCall easyCall=  httpClient.createCall(ApiPaths.ROOM_TOKEN_CREATE, buildOptions(ApiPaths.ROOM_TOKEN_CREATE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 开关麦接口
     */
    EasyCall switchAudio(String status,boolean allow_audio,String userid,String role,String roomid,String liveid,String operator, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        // allow_audio chooses the field being switched: true sends changed=allow_audio and false
        // sends changed=allow_video. status is the new value for that field.
        paramters.put("changed", allow_audio?"allow_audio":"allow_video");
        paramters.put("value", status);
        paramters.put("role", role);
        paramters.put("userid", userid);
        paramters.put("liveid", liveid);
        paramters.put("roomid", roomid);
        paramters.put("operator", operator);
        for (Map.Entry<String, Object> entry : paramters.entrySet()) {
            String key = entry.getKey();
            String value = Objects.toString(entry.getValue());
        }
        EasyCall easyCall=httpClient.createCall(ApiPaths.AUDIO_SWITCH, buildOptions(ApiPaths.AUDIO_SWITCH,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 设置http参数
     */
    public void setTimeouts(long readTimeout,long connectTimeout,long writeTimeout){
        // Only clients built afterwards use these values. httpClient reads the fields once, inside
        // setBaseUrl or initFromStoredUrl, so calling this after the client exists changes
        // nothing.
        this.readTimeout=readTimeout;
        this.connectTimeout=connectTimeout;
        this.writeTimeout=writeTimeout;
    }

    /**
     * Each default is 10*1000 = 10000. The values are handed unchanged to the EasyOKHttp builder.
     */
    private long readTimeout=10*1000;
    private long connectTimeout=10*1000;
    private long writeTimeout=10*1000;
    /**
     * 设置base url地址
     */
    public void setBaseUrl(String url) {
        // The URL goes into the static field and is persisted under "severUrl" before the client
        // is built. initFromStoredUrl reads that same key.
        BASE_URL=url;
        CCSharePBaseUtil.getInstance().put("severUrl",BASE_URL);
        // Because of the null check, only the first call builds the client. A later setBaseUrl
        // with a new URL updates BASE_URL and the store, but the client keeps its original base
        // URL and timeouts.
        if (httpClient == null) {
            httpClient = new EasyOKHttp.Builder()
                    .baseUrl(url)
                    .readTimeout(readTimeout)
                    .connectTimeout(connectTimeout)
                    .writeTimeout(writeTimeout)
                    .build();
        }
    }


    /**
     * 获取流状态
     */
    EasyCall getLiveStat(String roomId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        // Only the room id is sent. The stream status comes back through easyCallback.
        paramters.put("roomid", roomId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.LIVE_STAT, buildOptions(ApiPaths.LIVE_STAT,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 播放行为上报
     */
    EasyCall playRecordCallback(String userId,String liveId,int r,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        // The liveId argument is sent under the key recordid, and r under rnd as an Integer.
        paramters.put("recordid", liveId);
        paramters.put("rnd",r);
        EasyCall easyCall=httpClient.createCall(ApiPaths.CALLBACK_PLAY_MOBILE, buildOptions(ApiPaths.CALLBACK_PLAY_MOBILE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 打断CDN上行推流
     */
    EasyCall breakAtlasStream(String userId,String roomId,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid", roomId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_STREAM_BREAK, buildOptions(ApiPaths.ATLAS_STREAM_BREAK,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 删除流上行通知，附带来源类型
     */
    EasyCall removeAtlasStreamWithSource(String roomId, String userId, String streamId,int videoBitrate,int audioBitrate,long time, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid", roomId);
        paramters.put("streamid", streamId);
        paramters.put("video_bitrate", videoBitrate);
        paramters.put("audio_bitrate", audioBitrate);
        paramters.put("time", time);
        // source_type is always 1 here. The other six keys and values match what
        // buildStreamParamsNoResolution would produce.
        paramters.put("source_type", 1);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_STREAM_REMOVE, buildOptions(ApiPaths.ATLAS_STREAM_REMOVE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }


    /**
     * 改变流上行大小窗
     */
    EasyCall replaceAtlasStream(String roomId, String userId, String streamId, int role, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        paramters.put("streamid", streamId);
        // role is sent as an Integer alongside the three ids, to the replace path
        // "api/atlas/stream/replace".
        paramters.put("role", role);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_REPLACE, buildOptions(ApiPaths.ATLAS_REPLACE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取回调地址
     */
    EasyCall getCallbackInfo(String userId,String roomId,String liveId,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid", roomId);
        // All three ids are sent as given to the callback info path.
        paramters.put("liveid", liveId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.CALLBACK_INFO, buildOptions(ApiPaths.CALLBACK_INFO,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 登录
     */
    EasyCall loginRoom(String userId,String isp,String token, String clientId,EasyCallback easyCallback) {
        // token and clientId travel as headers, not as parameters. The arguments come as userId,
        // isp, token, clientId, an order different from loginRoomViewer.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("token", token); // 登录成功返回的token
        headMap.put("clientId", clientId); // 设备Id
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid",userId);
        paramters.put("isp",isp);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ROOM_LOGIN, buildOptionsWithHeader(ApiPaths.ROOM_LOGIN,paramters,headMap));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取base url
     */
    public String getBaseUrl(){
        // Returns null until setBaseUrl has run, even when the client was already built from the
        // stored URL.
        return BASE_URL;
    }

    /**
     * 设置访问ok的token
     */
    public void  setOkHttpToken(String token){
        // Delegates straight to the client, so httpClient must already be built by setBaseUrl or
        // initFromStoredUrl.
        httpClient.setOKHttpToken(token);
    }

    /**
     * 请求调度服务，获取上报服务和推流服务地址
     */
    EasyCall requestDispatchUser(String userId, EasyCallback easyCallback) {
        // Sends the same request as requestDispatch: the identical path and the single userid
        // parameter.
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.DISPATCH, buildOptions(ApiPaths.DISPATCH,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 设备上麦状态更新
     * @param roomId 房间号
     * @param userId 用户id
     * @param status 状态，1上麦，0下麦
     */
    EasyCall updateDeviceSpeakStatus(String roomId, String userId, int status, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // status is sent as an Integer, 1 for joining the mic and 0 for leaving, to the device
        // path "api/user/speak/device".
        paramters.put("status", status);
        EasyCall easyCall=httpClient.createCall(ApiPaths.SPEAK_DEVICE, buildOptions(ApiPaths.SPEAK_DEVICE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 停止直播
     * @param roomId 房间号
     * @param userId 用户id
     */
    EasyCall stopLive(String roomId, String userId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // Sends the room and user ids to "api/live/stop". Unlike startLive, it does not fall back
        // to the stored URL.
        EasyCall easyCall=httpClient.createCall(ApiPaths.LIVE_STOP, buildOptions(ApiPaths.LIVE_STOP,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 订阅流
     * @param roomId 房间号
     * @param userid 用户id
     * @param streamId 流id
     * @param videoBitrate 视频流码率
     * @param audioBitrate 音频流码率
     */
    EasyCall subscribeAtlasStream(String roomId, String userid, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback easyCallback) {
        // Sends the six-key stream map, with time as a Long, to "api/atlas/stream/subscribe".
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_STREAM_SUBSCRIBE, buildOptions(ApiPaths.ATLAS_STREAM_SUBSCRIBE,buildStreamParamsNoResolution(roomId,userid,streamId,videoBitrate,audioBitrate,time)));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取视频播放地址
     */
    EasyCall getVideoPlayUrl(String accountId, String videoId, String nd, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("account_id", accountId);
        paramters.put("video_id", videoId);
        // nd is sent under media_type unchanged. getVideoPlayUrlByType fixes that value to "1"
        // instead.
        paramters.put("media_type", nd);
        EasyCall easyCall=httpClient.createCall(ApiPaths.VIDEO_PLAYURL_ALT, buildOptions(ApiPaths.VIDEO_PLAYURL_ALT,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }


    /**
     * 登录(观众)
     */
    EasyCall loginRoomViewer(String userId,String token, String clientId,String isp,EasyCallback easyCallback) {
        // The arguments come as userId, token, clientId, isp, which differs from loginRoom. The
        // request also adds isview=1 as an Integer.
        Map<String, String> headMap = new HashMap<>();
        headMap.put("token", token); // 登录成功返回的token
        headMap.put("clientId", clientId); // 设备Id
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid",userId);
        paramters.put("isp",isp);
        paramters.put("isview",1);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ROOM_LOGIN, buildOptionsWithHeader(ApiPaths.ROOM_LOGIN,paramters,headMap));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 使用已保存的服务地址初始化http客户端
     */
    public void initFromStoredUrl() {
        // Reads the value setBaseUrl persisted. When nothing is stored, the method returns early
        // and httpClient stays as it was.
        String storedUrl = CCSharePBaseUtil.getInstance().getString("severUrl");
        if (storedUrl == null) return;

        // As in setBaseUrl, an existing client is kept. BASE_URL is not assigned on this path, so
        // getBaseUrl still returns null afterwards.
        if (httpClient == null) {
            httpClient = new EasyOKHttp.Builder()
                    .baseUrl(CCSharePBaseUtil.getInstance().getString("severUrl"))
                    .readTimeout(readTimeout)
                    .connectTimeout(connectTimeout)
                    .writeTimeout(writeTimeout)
                    .build();
        }
    }

    /**
     * 登出
     */
    EasyCall logout(String sessionId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        // Only the session id is sent. No user or room id accompanies it.
        paramters.put("sessionid",sessionId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.USER_LOGOUT, buildOptions(ApiPaths.USER_LOGOUT,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 房间更新
     * @param roomId 直播间
     * @param talkerAudio 0:老师接麦启动视频，1：老师接麦仅启用音频
     */
    EasyCall updateRoom(String userId,String roomId,int talkerAudio,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid",userId);
        // The room id goes under live_roomid. The path resolves to "own/api/room/update", the only
        // one that starts with "own/".
        paramters.put("live_roomid",roomId);
        paramters.put("talker_audio",talkerAudio);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ROOM_UPDATE, buildOptions(ApiPaths.ROOM_UPDATE,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }


    /**
     * Requests the rtmp play path with the user and room ids. The reply reaches easyCallback.
     */
    EasyCall playRtmp(String userId, String roomId, EasyCallback easyCallback){
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid",userId);
        paramters.put("roomid",roomId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.RTMP_PLAY, buildOptions(ApiPaths.RTMP_PLAY,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 取消订阅流
     * @param roomId 房间号
     * @param userId 用户id
     * @param streamId 流id
     * @param videoBitrate 视频流码率
     * @param audioBitrate 音频流码率
     * @param time 时间戳，毫秒
     */
    EasyCall unsubscribeAtlasStream(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback easyCallback) {
        // Sends the six-key stream map without resolution to "api/atlas/stream/unsubscribe".
        EasyCall easyCall=httpClient.createCall(ApiPaths.ATLAS_STREAM_UNSUBSCRIBE, buildOptions(ApiPaths.ATLAS_STREAM_UNSUBSCRIBE,buildStreamParamsNoResolution(roomId,userId,streamId,videoBitrate,audioBitrate,time)));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    // 助教上麦后上报
    EasyCall submitAssistResult(String userId, String roomId, String published, String streamId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        // time is the current epoch milliseconds as a String, so 1234 ms becomes "1234". The down
        // and prespeak reports send a double instead.
        paramters.put("time", String.valueOf(System.currentTimeMillis()));
        paramters.put("published", published);
        paramters.put("streamid", streamId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.ASSIST_RESULT, buildOptions(ApiPaths.ASSIST_RESULT,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }
    /**
     * 开始录制
     * @param liveId 直播id
     * @param easyCallback 接收回调信号
     */
    EasyCall startRecord(String liveId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("liveid", liveId);
        // Sends only the live id, to "api/record/start".
        EasyCall easyCall=httpClient.createCall(ApiPaths.RECORD_START, buildOptions(ApiPaths.RECORD_START,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取声网的token
     */
    EasyCall getAgoToken(String roomId,String userId,int uid,EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap();
        paramters.put("roomid",roomId);
        paramters.put("userid",userId);
        // uid is turned into text by concatenation, so 42 is sent as "42".
        paramters.put("uid",""+uid);
        EasyCall easyCall=httpClient.createCall(ApiPaths.AGO_TOKEN, buildOptions(ApiPaths.AGO_TOKEN,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 搜索回放
     * @param recordId 回放ID
     * @param userId 用户ID
     */
    EasyCall searchRecord(String userId, String recordId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("recordid", recordId);
        // Sends the user id and the record id to "api/record/search".
        EasyCall easyCall=httpClient.createCall(ApiPaths.RECORD_SEARCH, buildOptions(ApiPaths.RECORD_SEARCH,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    // 大窗上麦后上报
    EasyCall updateSpeakResult(String userId, String roomId, String published, String streamId, EasyCallback easyCallback) {
        // Writes a start line to CCApi.log before building the request. The message reads
        // currentTimeMillis separately from the parameter below, so the logged time and the sent
        // time can differ slightly.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","["+getTime(System.currentTimeMillis())+"]: updateLianmaiStatus start!"+roomId+"userid:"+userId+"time:"+System.currentTimeMillis()+"published:"+published+"streamid"+streamId);
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        paramters.put("userid", userId);
        paramters.put("time", String.valueOf(System.currentTimeMillis()));
        paramters.put("published", published);
        paramters.put("streamid", streamId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.SPEAK_RESULT, buildOptions(ApiPaths.SPEAK_RESULT,paramters));
        easyCall.enqueue(easyCallback);
        // The end line is written once enqueue has returned. The server's answer reaches
        // easyCallback, so this line marks the send, not a reply.
        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log","["+getTime(System.currentTimeMillis())+"]: updateLianmaiStatus end!");
        return easyCall;
    }

    /**
     * 结束录制
     * @param liveId 直播id
     * @param easyCallback 接收回调信号
     */
    EasyCall endRecord(String liveId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("liveid", liveId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.RECORD_END, buildOptions(ApiPaths.RECORD_END,paramters));
        // Sends only the live id, to "api/record/end".
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 主讲人下麦
     */
    EasyCall presenterDown(String userId, String roomId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid",roomId);
        // The current time is sent as a double here. preSpeak and assistDown do the same, while the
        // result reports send it as a string of milliseconds.
        paramters.put("time",(double) System.currentTimeMillis());
        EasyCall easyCall=httpClient.createCall(ApiPaths.PRESENTER_DOWN, buildOptions(ApiPaths.PRESENTER_DOWN,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 暂停录制
     * @param liveId 直播id
     * @param easyCallback 接收回调信号
     */
    EasyCall pauseRecord(String liveId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("liveid", liveId);
        EasyCall easyCall=httpClient.createCall(ApiPaths.RECORD_PAUSE, buildOptions(ApiPaths.RECORD_PAUSE,paramters));
        // Sends only the live id, to "api/record/pause".
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 主讲人预上麦
     */
    EasyCall preSpeak(String userId,String roomId,EasyCallback easyCallback){
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid",roomId);
        // Widening the long to a double is exact for millisecond values below 2^53, so 1234 ms is
        // sent as 1234.0.
        paramters.put("time",(double) System.currentTimeMillis());
        EasyCall easyCall=httpClient.createCall(ApiPaths.PRESPEAK,buildOptions(ApiPaths.PRESPEAK,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 恢复录制
     * @param liveId 直播id
     * @param easyCallback 接收回调信号
     */
    EasyCall resumeRecord(String liveId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("liveid", liveId);
        // Sends only the live id, to "api/record/resume".
        EasyCall easyCall=httpClient.createCall(ApiPaths.RECORD_RESUME, buildOptions(ApiPaths.RECORD_RESUME,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 助教下麦
     */
    EasyCall assistDown(String userId, String roomId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("userid", userId);
        paramters.put("roomid",roomId);
        paramters.put("time",(double) System.currentTimeMillis());
        // Posts user id, room id and the double time to "api/user/assist/down".
        EasyCall easyCall=httpClient.createCall(ApiPaths.ASSIST_DOWN, buildOptions(ApiPaths.ASSIST_DOWN,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取房间描述信息
     */
    EasyCall getRoomDesc(String roomId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("roomid", roomId);
        // Sends the room id alone.
        EasyCall easyCall=httpClient.createCall(ApiPaths.ROOM_DESC, buildOptions(ApiPaths.ROOM_DESC,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取上传日志文件的阿里云token
     */
    EasyCall getClientLogOssToken(String userId,String roomId,EasyCallback easyCallback) {
        Map<String,Object> paramaters = new HashMap<>();
        paramaters.put("userid",userId);
        paramaters.put("roomid",roomId);
        // type "clientlog" goes to the serve OSS path. getChatImageOssToken sends "chatimg" to a
        // different path.
        paramaters.put("type","clientlog");
        EasyCall easyCall=httpClient.createCall(ApiPaths.SERVE_OSS_TOKEN,buildOptions(ApiPaths.SERVE_OSS_TOKEN,paramaters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 网络探测
     */
    EasyCall detect(String userId,EasyCallback easyCallback) {
        Map<String,Object> paramaters = new HashMap<>();
        paramaters.put("userid",userId);
        // Sends only the user id to "api/detect".
        EasyCall easyCall=httpClient.createCall(ApiPaths.DETECT,buildOptions(ApiPaths.DETECT,paramaters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }


    /**
     * 直播打赏
     * @param roomId 直播间
     * @param liveId 直播id
     */
    EasyCall rewardLive(String roomId,String liveId,EasyCallback easyCallback) {
        Map<String,Object> paramaters = new HashMap<>();
        paramaters.put("roomid",roomId);
        paramaters.put("liveid",liveId);
        // LIVE_REWARD is "backend/live/reward", the only request path without "api/" in it.
        EasyCall easyCall = httpClient.createCall(ApiPaths.LIVE_REWARD,buildOptions(ApiPaths.LIVE_REWARD,paramaters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取上传聊天图片的阿里云token
     */
    EasyCall getChatImageOssToken(String userId,String roomId,EasyCallback easyCallback) {
        Map<String,Object> paramaters = new HashMap<>();
        paramaters.put("roomid",roomId);
        paramaters.put("userid",userId);
        paramaters.put("type","chatimg");
        // type "chatimg" selects the purpose. The room id and user id go in the same request to
        // "api/oss/token".
        EasyCall easyCall=httpClient.createCall(ApiPaths.OSS_TOKEN,buildOptions(ApiPaths.OSS_TOKEN,paramaters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 获取视频播放地址
     */
    EasyCall getVideoPlayUrlByType(String accountId, String videoId, EasyCallback easyCallback) {
        Map<String, Object> paramters = new HashMap<>();
        paramters.put("account_id", accountId);
        paramters.put("media_type", "1");//0：音频，1：音视频
        paramters.put("video_id", videoId);
        // Same endpoint as getVideoPlayUrl, but here media_type is fixed to "1".
        EasyCall easyCall=httpClient.createCall(ApiPaths.VIDEO_PLAYURL, buildOptions(ApiPaths.VIDEO_PLAYURL,paramters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }

    /**
     * 直播打赏
     * @param liveId 直播id
     * @param roomId 直播房间的id
     */
    EasyCall rewardLiveById(String liveId,String roomId,EasyCallback easyCallback) {
        Map<String,Object> paramaters = new HashMap<>();
        paramaters.put("liveid",liveId);
        paramaters.put("roomid",roomId);
        // Sends the same two keys to the same path as rewardLive. Only the argument order differs,
        // with liveId first.
        EasyCall easyCall = httpClient.createCall(ApiPaths.LIVE_REWARD,buildOptions(ApiPaths.LIVE_REWARD,paramaters));
        easyCall.enqueue(easyCallback);
        return easyCall;
    }
}
