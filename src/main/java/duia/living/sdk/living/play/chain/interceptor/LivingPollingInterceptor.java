/*
 * Reports watch progress for live, recorded and offline classes, and passes the chain's state
 * message along unchanged apart from its state and text. requestVideo is the entry point for every
 * report. When the transfer data has type 2, it only calls the statistics listener. Otherwise it
 * makes or keeps a session serial, fills a LivingDurationEntity through one of three builders
 * (weekly mock, open or free class, or regular), then signs, encodes and posts it. The fields
 * beginSign, realUUID, lastTime and ifFinishRequest are shared across calls: they mark the first
 * report of a session, tie all reports of a session together and size the step of a finishing
 * report.
 */
package duia.living.sdk.living.play.chain.interceptor;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.LivingDurationEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;

import app.util.CommonUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Works as a chain link in intercept, and keeps per-instance reporting state that the report
 * methods read and update.
 */
public class LivingPollingInterceptor implements DuiaInterceptor {
    //1是第一次点播上报  -1是后面的固定第一次~
    int beginSign = 1;
    /**
     * Reset when each report gets a response, success or failure. A finishing report measures its
     * step, in seconds, from this value. Before any response it holds the construction time.
     */
    long lastTime = System.currentTimeMillis();
    /**
     * Once true, the builders cap the step by the real elapsed time. In the type 2 path it also
     * makes later callbacks use kind 2.
     */
    boolean ifFinishRequest;
    /**
     * Session serial sent as serialNumber. It is a Base64 form of a random UUID with newlines
     * removed. Made on the first report, or again whenever it is found empty.
     */
    String realUUID = "";

    /**
     * The message is always moved to state 10 before it is handed on. A null message is replaced
     * by a new one. With a null chain nothing is forwarded, and the replacement message is
     * dropped.
     */
    @Override
    public void intercept(DuiaChain chain, StateMessage message) {
        if (null == message) {
            message = new StateMessage();
        }
        if (null != chain) {
            message.setState(10);
            message.setMessage("proceed_回放数据_随堂考数据");
            chain.proceed(message);
        }
    }

    /**
     * The flag must be set before requestVideo runs, because the builders and the type 2 callback
     * read it while building this report.
     */
    public void finishRequestViedo(long videoSiteSecond, long videoTotalSecond) {
        //finish的请求....进程切后台~  返回~finish要传值
        ifFinishRequest = true;
        requestVideo(videoSiteSecond, videoTotalSecond);
    }

    /**
     * 处理ai数据~
     */
    public String formatPointOfAI(String AiDataString) {
        // Turns a JSON-like list of objects into a bracketed list of epId values only. For
        // example, [{"epId":12}] gives [12]. Empty input, or input that is exactly "[]", comes
        // back as "[]".
        String ResData = "[]";
        if (TextUtils.isEmpty(AiDataString)) {
            return ResData;
        }
        if (AiDataString.equals(ResData)) {
            return ResData;
        }

        // Removing every bracket leaves comma-separated object pieces. For [{"epId":12}] that
        // leaves {"epId":12}.
        AiDataString = AiDataString.replace("]", "");
        AiDataString = AiDataString.replace("[", "");
        // Splitting on commas also splits objects with several keys. Only the pieces that hold
        // "epId" are kept, so a piece such as "x":3} is dropped.
        String[] sourceStrArray = AiDataString.split(",");
        // Starts the result from "[" so the kept pieces can be appended and the closing bracket
        // added at the end.
        ResData = ResData.substring(0, ResData.length() - 1);//删掉结尾的  ]
        // Each kept piece gets a trailing comma. For the example, the result is now [{"epId":12},
        // with a comma at the end.
        for (int i = 0; i < sourceStrArray.length; i++) {
            if (sourceStrArray[i].contains("epId")) {
                ResData += sourceStrArray[i] + ",";
            }
        }
        // These replacements strip braces, colons, quotes and the key name one after another. The
        // example goes [{"epId":12}, to [{"epId":12, to [epId12, and finally to [12,.
        ResData = ResData.replace("},{", "");
        ResData = ResData.replace("}", "");
        ResData = ResData.replace(":", "");
        ResData = ResData.replace("{", "");
        ResData = ResData.replace("\"", "");
        ResData = ResData.replace("epId", "");

        // Drops the trailing comma and closes the list, so [12, becomes [12]. With no kept pieces
        // the result is just "]" appended to "[", which gives "[]".
        ResData = (ResData.endsWith(",") ? ResData.substring(0, ResData.length() - 1) : ResData) + "]";

        return ResData;


    }

    /**
     * 请求参数 和直播上报
     */
    public void requestVideo(long videoSiteSecond, long videoTotalSecond) {

        //type 为 2 时只回调统计
        if (LVDataTransfer.getInstance().getLvData().type == 2) {
            // In the type 2 path nothing is posted. The only output is the statistics callback,
            // and it is skipped entirely when no listener is registered.
            if (LVDataTransfer.getInstance().getTjListener() != null) {
                // Action code is 0 when both the CC-online action and the living-class action are
                // present. It is 1 when only CC-online is present, and 2 when CC-online is absent.
                int action = 0;
                int stepVod = 0;
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_TYPE_CC_ONLINE)) {
                    if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, LivingVodAction.ACTION_LIVING_CLASS)) {
                        //上报开始和现在的时长
                        try {
                            stepVod = 0;
                            // stepVod is the number of seconds from the class start time to the
                            // current server time. ":00" is appended because startTime carries no
                            // seconds, while the current time is formatted as HH:mm:ss. Any parse
                            // failure leaves stepVod at 0.
                            if (!TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().startTime)) {
                                stepVod = TimeUtils.getBetweenTimeSeconds(LVDataTransfer.getInstance().getLvData().startTime + ":00",
                                        TimeUtils.milliseconds2String(ServerTime.getInstance().getCurrentTime(), new SimpleDateFormat("HH:mm:ss", Locale.getDefault())));
                            }

                            action = 0;

                        } catch (Exception ex) {
                            stepVod = 0;
                        }
                    } else {
                        stepVod = 0;
                        action = 1;
                    }
                } else {
                    stepVod = 0;
                    action = 2;

                }
                if (LVDataTransfer.getInstance().getTjListener() != null) {
                    // Callback kind: 0 for the first report of the session, 2 for a finishing
                    // report, and 1 for a periodic one. A first report that is also a finish still
                    // uses 0, because beginSign is checked first.
                    int t = -1;
                    if (beginSign == 1) {
                        t = 0;
                    } else if (ifFinishRequest) {
                        t = 2;
                    } else {
                        t = 1;
                    }
                    // courseId is narrowed to int. For action 0 the last argument is the elapsed
                    // class time. Otherwise it is videoSiteSecond divided by 1000, so 90500
                    // becomes 90.
                    LVDataTransfer.getInstance().getTjListener().tongji(t,
                            action,
                            LVDataTransfer.getInstance().getLvData().classID, new Long(LVDataTransfer.getInstance().getLvData().courseId).intValue(),
                            action != 0 ? new Long(videoSiteSecond / 1000).intValue() : stepVod
                    );
                }
                // Set after the callback, so every later call in this path is reported as kind 1
                // or 2.
                beginSign = -1;
            }

        } else {
            // With the no-2-minute action present, non-type-2 reporting is skipped completely and
            // no state changes.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_NO2MINUTE)) {
                return;
            }
            if (beginSign == 1) {
                // Base64.DEFAULT wraps lines and ends its output with a newline. All newlines are
                // removed so the serial is a single token inside the signed string and the JSON.
                realUUID = UUID.randomUUID().toString();
                realUUID = android.util.Base64.encodeToString(realUUID.getBytes(), Base64.DEFAULT);
                if (realUUID.endsWith("\n")) {
                    realUUID = realUUID.replace("\n", "");
                }
            } else {
                //realUUID 为空时重新开始
                if (StringUtils.subStrNull(realUUID).equals("")) {
                    beginSign = 1;
                    realUUID = UUID.randomUUID().toString();
                    realUUID = android.util.Base64.encodeToString(realUUID.getBytes(), Base64.DEFAULT);
                    if (realUUID.endsWith("\n")) {
                        realUUID = realUUID.replace("\n", "");
                    }
                }
            }
            try {
                RequestBody requestBody = null;
                // The weekly-mock action takes priority over the class type. Only when it is
                // absent do the four open-class types choose the open or free body; everything
                // else gets the regular body.
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK)) {
                    requestBody = setWMockData(videoSiteSecond, videoTotalSecond);

                } else {
                    if (PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenLivingOnLine ||
                            PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenRecordOnLine ||
                            PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine ||
                            PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenRecordOnLine) {
                        requestBody = setOpenFreeData(videoSiteSecond, videoTotalSecond);
                    } else {
                        requestBody = setData(videoSiteSecond, videoTotalSecond);
                    }
                }

                // A builder returns null when filling the entity threw an exception, and in that
                // case nothing is posted.
                if (requestBody == null) {
                    return;
                }
                // Posts to the AI base URL through the shared Rx scheduler setup. The response is
                // handled asynchronously, so beginSign and lastTime change only after the callback
                // runs.
                ServiceGenerator.getCustomService(ApiUrls.getAiUrl(), LivingRestApi.class)
                        .pollingLivingVideo(requestBody)
                        .compose(RxSchedulers.compose())
                        .subscribe(new BaseObserver<String>() {
                            // A failed first report still moves the session out of its first
                            // state, so the next report carries the configured step rather than 0.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                beginSign = -1;
                                lastTime = System.currentTimeMillis();
                                LoggerHelper.e("onError>>[e]>>error", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            }

                            // A server-side exception response is treated like a network error:
                            // the session leaves its first state and the step timer restarts.
                            @Override
                            protected void onException(BaseModel baseModel) {
                                super.onException(baseModel);
                                beginSign = -1;
                                lastTime = System.currentTimeMillis();
                                LoggerHelper.e("onException>>[model]>>onexception=" + baseModel.toString(), "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                            }

                            // A success updates the state in the same way; the response text is
                            // only logged.
                            @Override
                            protected void onSuccess(String s) {
                                beginSign = -1;
                                lastTime = System.currentTimeMillis();
                                LoggerHelper.e("onSuccess>>[str]>>str=" + s, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building or subscribing, including those from
                // setWMockData, end up here, and nothing is sent.
                e.printStackTrace();
            }

        }
    }


    /**
     * Regular report builder. Each id that is missing or not positive is sent as -1 rather than 0.
     */
    public RequestBody setData(long videoSiteSecond, long videoTotalSecond) {
        try {
            LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
            LivingVodBean lvBean = LVDataTransfer.getInstance().getLvData();

            // Reuses the session serial that requestVideo prepared, so every report of one session
            // shares it.
            livingDurationEntity.serialNumber = realUUID;
            livingDurationEntity.scheduleSerialNum = TextUtils.isEmpty(lvBean.scheduleUuid) ? "-1" : lvBean.scheduleUuid;

            // The standard ids are used only when the class is marked standard and also has a base
            // lecture id. Otherwise all three are -1, and a base schedule id of 0 is also sent as
            // -1.
            if (LVDataTransfer.getInstance().getLvData().isStandardClass > 0
                    && LVDataTransfer.getInstance().getLvData().baseScheduleLectureId > 0) {
                livingDurationEntity.standardScheduleId = LVDataTransfer.getInstance().getLvData().baseScheduleId == 0 ? -1 : LVDataTransfer.getInstance().getLvData().baseScheduleId;
                livingDurationEntity.standardChapterId = LVDataTransfer.getInstance().getLvData().baseScheduleChapterId;
                livingDurationEntity.standardLectureId = LVDataTransfer.getInstance().getLvData().baseScheduleLectureId;
            } else {
                livingDurationEntity.standardScheduleId = -1;
                livingDurationEntity.standardChapterId = -1;
                livingDurationEntity.standardLectureId = -1;
            }
            // currentLectureId and attendClassId are copied as they are, without the -1 fallback.
            livingDurationEntity.currentScheduleId = LVDataTransfer.getInstance().getLvData().scheduleId > 0 ? LVDataTransfer.getInstance().getLvData().scheduleId : -1;
            livingDurationEntity.currentChapterId = LVDataTransfer.getInstance().getLvData().scheduleChapterId > 0 ? LVDataTransfer.getInstance().getLvData().scheduleChapterId : -1;
            livingDurationEntity.currentLectureId = LVDataTransfer.getInstance().getLvData().courseId;
            livingDurationEntity.attendClassId = LVDataTransfer.getInstance().getLvData().classID;
            livingDurationEntity.lectureSerialNum = LVDataTransfer.getInstance().getLvData().scheduleLectureUuid == null ? "-1" : LVDataTransfer.getInstance().getLvData().scheduleLectureUuid + "";
            // Uses the same condition as the standard ids, so isStandardClass is 1 exactly when
            // those ids come from the data and 2 when they are -1.
            if (LVDataTransfer.getInstance().getLvData().isStandardClass > 0
                    && LVDataTransfer.getInstance().getLvData().baseScheduleLectureId > 0) {
                livingDurationEntity.isStandardClass = 1;
            } else {
                livingDurationEntity.isStandardClass = 2;
            }
            livingDurationEntity.userId = LVDataTransfer.getInstance().getLvData().userID;
            livingDurationEntity.studentId = LVDataTransfer.getInstance().getLvData().studentId;
            livingDurationEntity.studentClassId = LVDataTransfer.getInstance().getLvData().classStudentId;
            livingDurationEntity.defaultClassId = LVDataTransfer.getInstance().getLvData().defaultClassId;
            livingDurationEntity.classSource = TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().transNum) ? "-1" : LVDataTransfer.getInstance().getLvData().transNum;
            // Mock classes report liveType 2 and all others 1. The open builder uses 3.
            livingDurationEntity.liveType = LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK) ? 2 : 1;
            livingDurationEntity.version = ToolUtils.packageName(ApplicationHolder.getApplication());
            livingDurationEntity.appType = LivingCreater.getInstance().appType;
            livingDurationEntity.platform = 1;
            // An empty or null channel is reported as "debug".
            livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
            livingDurationEntity.isAttend = PlayTypeUtils.AttendType() == PlayTypeUtils.playType.Attend ? 2 : 1;
            // The AI points are passed through as stored, not run through formatPointOfAI. An
            // empty value becomes "[]".
            livingDurationEntity.pointOfAI = StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().pointOfAI).equals("") ? "[]" : LVDataTransfer.getInstance().getLvData().pointOfAI;
            livingDurationEntity.courseOfAI = LVDataTransfer.getInstance().getLvData().courseOfAI > 0 ? LVDataTransfer.getInstance().getLvData().courseOfAI : 1;

            // The first report of a session has step 0. Later ones send the configured step, or
            // 120 when it is not positive.
            if (beginSign == 1) {
                livingDurationEntity.step = 0;
            } else if (beginSign == -1) {
                livingDurationEntity.step = LVDataTransfer.getInstance().getLvData().step > 0 ? LVDataTransfer.getInstance().getLvData().step : 120;
            }
            // A finishing report sends the smaller of the configured step and the whole seconds
            // since the last response. With step 120, a gap of 45 s sends 45 and a gap of 300 s
            // sends 120. abs keeps the value positive if the clock moved backwards.
            if (ifFinishRequest) {
                int newStep = LVDataTransfer.getInstance().getLvData().step > 0 ? LVDataTransfer.getInstance().getLvData().step : 120;
                int nowStep = (int) (Math.abs(System.currentTimeMillis() - lastTime) / 1000);
                livingDurationEntity.step = nowStep < newStep ? nowStep : newStep;
            }

            livingDurationEntity.orderId = LVDataTransfer.getInstance().getLvData().orderId == null ? "-1" : LVDataTransfer.getInstance().getLvData().orderId;

            // These defaults stay in place for play or class types that no switch case matches.
            livingDurationEntity.playType = 0;
            livingDurationEntity.roomId = "";
            livingDurationEntity.videoId = "-1";
            livingDurationEntity.videoType = -1;

            // videoType is 1 for CC players, 2 for Gensee players and -1 for anything else.
            switch (PlayTypeUtils.PlayType()) {
                case CCOnLine:
                case CCOffLine:
                    livingDurationEntity.videoType = 1;
                    break;
                case GenseeOnLine:
                case GenseeOffLine:
                    livingDurationEntity.videoType = 2;
                    break;
            }

            // playType is 1 for live rooms, keyed by liveId, and 2 for on-demand records, keyed by
            // vodPlayUrl with the CC record id or the chat id. It is 3 for the offline types. Any
            // other class type keeps 0, an empty room and video "-1".
            switch (PlayTypeUtils.ClassType()) {
                case CCLivingOnLine://cc直播
                case CCRecordOnLine://cc录播
                case GenseeLivingOnLine:
                case GenseeRecordOnLine:
                    livingDurationEntity.playType = 1;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().liveId;
                    break;
                case Vod_CCRecordOnLine:
                case Vod_CCRecordOffLine:
                    livingDurationEntity.playType = 2;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodccRecordId;
                    break;
                case Vod_InteractionRecordOnLine:
                case Vod_InteractionRecordOffLine:
                    livingDurationEntity.playType = 2;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodPostChatID;
                    break;
                case GenseeOffLine:
                    livingDurationEntity.playType = 3;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodPostChatID;
                    break;
                case CCOffLine:
                    livingDurationEntity.playType = 3;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodccRecordId;
                    break;
            }

            livingDurationEntity.videoProgress = videoSiteSecond;
            // When the class is neither special nor system, workClass keeps the entity's own
            // default.
            if (PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SpecialClass) {
                livingDurationEntity.workClass = 1;
            } else if (PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SystemClass) {
                livingDurationEntity.workClass = 0;
            }
            livingDurationEntity.videoTime = videoTotalSecond;
            livingDurationEntity.beginSign = beginSign;
            livingDurationEntity.courseKind = LVDataTransfer.getInstance().getLvData().courseKind;

            // The mock-only fields are filled only for mock classes. setRequestMap adds them to
            // the request only when a mock action is present.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)) {
                livingDurationEntity.mockExamId = LVDataTransfer.getInstance().getLvData().courseId;
                livingDurationEntity.deviceId = CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
                livingDurationEntity.isVip = LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP) ? 1 : 2;
            }
            return setRequestMap(livingDurationEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // Passing null makes setRequestMap return null, which requestVideo treats as "do not
            // send".
            return setRequestMap(null);
        }

    }

    /**
     * Builds the signed request body. It returns null only for a null entity.
     */
    public RequestBody setRequestMap(LivingDurationEntity livingDurationEntity) {
        if (livingDurationEntity == null) {
            return null;
        }
        List<SignatureUtils.Param> params = new ArrayList<>();
        params.add(new SignatureUtils.Param("serialNumber", livingDurationEntity.serialNumber));
        params.add(new SignatureUtils.Param("scheduleSerialNum", livingDurationEntity.scheduleSerialNum));
        params.add(new SignatureUtils.Param("standardScheduleId", livingDurationEntity.standardScheduleId + ""));
        params.add(new SignatureUtils.Param("standardChapterId", livingDurationEntity.standardChapterId + ""));
        params.add(new SignatureUtils.Param("standardLectureId", livingDurationEntity.standardLectureId + ""));
        params.add(new SignatureUtils.Param("currentScheduleId", livingDurationEntity.currentScheduleId + ""));
        params.add(new SignatureUtils.Param("currentChapterId", livingDurationEntity.currentChapterId + ""));
        params.add(new SignatureUtils.Param("currentLectureId", livingDurationEntity.currentLectureId + ""));
        params.add(new SignatureUtils.Param("attendClassId", livingDurationEntity.attendClassId + ""));
        params.add(new SignatureUtils.Param("lectureSerialNum", livingDurationEntity.lectureSerialNum));
        params.add(new SignatureUtils.Param("isStandardClass", livingDurationEntity.isStandardClass + ""));

        // A user id of 0 is sent as -1.
        params.add(new SignatureUtils.Param("userId", (livingDurationEntity.userId + "").equals("0") ? "-1" : livingDurationEntity.userId + ""));
        params.add(new SignatureUtils.Param("studentId", livingDurationEntity.studentId + ""));
        params.add(new SignatureUtils.Param("studentClassId", livingDurationEntity.studentClassId + ""));
        params.add(new SignatureUtils.Param("defaultClassId", livingDurationEntity.defaultClassId + ""));
        params.add(new SignatureUtils.Param("classSource", livingDurationEntity.classSource));
        params.add(new SignatureUtils.Param("playType", livingDurationEntity.playType + ""));
        params.add(new SignatureUtils.Param("liveType", livingDurationEntity.liveType + ""));
        params.add(new SignatureUtils.Param("version", livingDurationEntity.version));

        params.add(new SignatureUtils.Param("appType", livingDurationEntity.appType + ""));
        params.add(new SignatureUtils.Param("platform", livingDurationEntity.platform + ""));
        params.add(new SignatureUtils.Param("channel", livingDurationEntity.channel));
        params.add(new SignatureUtils.Param("isAttend", livingDurationEntity.isAttend + ""));
        params.add(new SignatureUtils.Param("pointOfAI", livingDurationEntity.pointOfAI));

        params.add(new SignatureUtils.Param("courseOfAI", livingDurationEntity.courseOfAI + ""));
        params.add(new SignatureUtils.Param("step", livingDurationEntity.step + ""));
        params.add(new SignatureUtils.Param("orderId", livingDurationEntity.orderId));

        params.add(new SignatureUtils.Param("roomId", livingDurationEntity.roomId));
        params.add(new SignatureUtils.Param("videoId", livingDurationEntity.videoId));
        params.add(new SignatureUtils.Param("videoType", livingDurationEntity.videoType + ""));
        params.add(new SignatureUtils.Param("videoTime", livingDurationEntity.videoTime + ""));
        params.add(new SignatureUtils.Param("videoProgress", livingDurationEntity.videoProgress + ""));

        params.add(new SignatureUtils.Param("workClass", livingDurationEntity.workClass + ""));

        // The mock fields are included for both mock kinds. This matches setData filling them for
        // the mock action and setWMockData filling them always.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)) {
            params.add(new SignatureUtils.Param("mockExamId", livingDurationEntity.mockExamId + ""));
            params.add(new SignatureUtils.Param("deviceId", livingDurationEntity.deviceId + ""));
            params.add(new SignatureUtils.Param("isVip", livingDurationEntity.isVip + ""));
        }

        params.add(new SignatureUtils.Param("beginSign", livingDurationEntity.beginSign + ""));
        // A courseKind of 0 is sent as -1.
        params.add(new SignatureUtils.Param("courseKind", (livingDurationEntity.courseKind == 0 ? -1 : livingDurationEntity.courseKind) + ""));

        // Keys are sorted with plain String order, so the signed string does not depend on the
        // order the params were added. Uppercase letters sort before lowercase ones.
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param param, SignatureUtils.Param param2) {
                return param.getKey().compareTo(param2.getKey());
            }
        });

        // Produces key=value pairs joined by "&", such as appType=1&beginSign=-1, and removes the
        // last "&". The list is never empty here, so the deletion always has a character to
        // remove.
        StringBuilder stringBuilder = new StringBuilder();
        for (SignatureUtils.Param signatureParam : params) {
            stringBuilder.append(signatureParam.getKey()).append("=").append(signatureParam.getValue()).append("&");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // A fixed suffix is appended after the sorted pairs, and the MD5 hash is taken over the
        // whole string.
        String dataParam = stringBuilder.append("<signature-salt>").toString();

        String signature = MD5.GetMD5Code(dataParam);
        // The signature is added after hashing, so it is not part of its own input. It is also the
        // last entry in the list.
        params.add(new SignatureUtils.Param("signature", signature));
        // Every value goes into the JSON as a string. A null value, such as a missing
        // scheduleLectureUuid being replaced earlier, cannot occur for the ids because they are
        // all concatenated with "".
        JSONObject jsonParam = new JSONObject();
        for (SignatureUtils.Param param : params) {
            jsonParam.put(param.getKey(), param.getValue());
        }
        String result = JSON.toJSONString(jsonParam);
        // NO_WRAP keeps the Base64 text on one line. The Base64 alphabet has no quotes or
        // backslashes, so concatenating it into the JSON literal below still gives valid JSON.
        String base64Data = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
        String body = "{\"track\":\"" + base64Data + "\"}";
        // The encoded JSON is wrapped as the single "track" field of a JSON body.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

    }

    /**
     * Builder for open or free classes. It sends a smaller set of fields: liveType is 3, and it
     * carries a product code, device id and public course id instead of schedule and class ids.
     */
    private RequestBody setOpenFreeData(long videoSiteSecond, long videoTotalSecond) {
        try {
            LivingDurationEntity livingDurationEntity = new LivingDurationEntity();

            livingDurationEntity.serialNumber = realUUID;
            livingDurationEntity.userId = LVDataTransfer.getInstance().getLvData().userID;
            livingDurationEntity.liveType = 3;
            livingDurationEntity.version = ToolUtils.packageName(ApplicationHolder.getApplication());
            livingDurationEntity.appType = LivingCreater.getInstance().appType;
            livingDurationEntity.platform = 1;
            livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;

            // Step rules are the same as in setData: 0 on the first report, then the configured
            // step or 120, capped by the elapsed time on a finishing report.
            if (beginSign == 1) {
                livingDurationEntity.step = 0;
            } else if (beginSign == -1) {
                livingDurationEntity.step = LVDataTransfer.getInstance().getLvData().step > 0 ? LVDataTransfer.getInstance().getLvData().step : 120;
            }
            if (ifFinishRequest) {
                int newStep = LVDataTransfer.getInstance().getLvData().step > 0 ? LVDataTransfer.getInstance().getLvData().step : 120;
                int nowStep = (int) (Math.abs(System.currentTimeMillis() - lastTime) / 1000);
                livingDurationEntity.step = nowStep < newStep ? nowStep : newStep;
            }
            Log.e("Tk", "livingDurationEntity.step:" + livingDurationEntity.step);

            livingDurationEntity.playType = 0;

            livingDurationEntity.roomId = "";
            livingDurationEntity.videoId = "-1";
            livingDurationEntity.videoType = -1;


            // The video type and class type mapping repeats setData, so changes to those cases
            // should be made in both builders and in setWMockData.
            switch (PlayTypeUtils.PlayType()) {
                case CCOnLine:
                case CCOffLine:
                    livingDurationEntity.videoType = 1;
                    break;
                case GenseeOnLine:
                case GenseeOffLine:
                    livingDurationEntity.videoType = 2;
                    break;
            }

            switch (PlayTypeUtils.ClassType()) {
                case CCLivingOnLine:
                case CCRecordOnLine:
                case GenseeLivingOnLine:
                case GenseeRecordOnLine:
                    livingDurationEntity.playType = 1;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().liveId;
                    break;
                case Vod_CCRecordOnLine:
                case Vod_CCRecordOffLine:
                    livingDurationEntity.playType = 2;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodccRecordId;
                    break;
                case Vod_InteractionRecordOnLine:
                case Vod_InteractionRecordOffLine:
                    livingDurationEntity.playType = 2;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodPostChatID;
                    break;
                case GenseeOffLine:
                    livingDurationEntity.playType = 3;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodPostChatID;
                    break;
                case CCOffLine:
                    livingDurationEntity.playType = 3;
                    livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                    livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodccRecordId;
                    break;
            }
            livingDurationEntity.videoTime = videoTotalSecond;
            livingDurationEntity.videoProgress = videoSiteSecond;
            livingDurationEntity.beginSign = beginSign;
            // The device id is always sent for open classes, while the regular builder sends it
            // only for mock classes.
            livingDurationEntity.deviceId = CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
            livingDurationEntity.skuCode = LVDataTransfer.getInstance().getLvData().skuID;
            livingDurationEntity.publicCourseId = LVDataTransfer.getInstance().getLvData().courseId;
            return setRequestMapForOpenFree(livingDurationEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure yields a null body, so requestVideo skips posting.
            return setRequestMapForOpenFree(null);
        }
    }

    /**
     * Same signing and encoding steps as setRequestMap, over the open-class field set. workClass
     * is not assigned by setOpenFreeData, so the entity's default value is what gets sent.
     */
    private RequestBody setRequestMapForOpenFree(LivingDurationEntity entity) {
        if (entity == null) {
            return null;
        }
        List<SignatureUtils.Param> params = new ArrayList<>();
        params.add(new SignatureUtils.Param("serialNumber", entity.serialNumber));
        params.add(new SignatureUtils.Param("userId", (entity.userId + "").equals("0") ? "-1" : entity.userId + ""));
        params.add(new SignatureUtils.Param("playType", entity.playType + ""));
        params.add(new SignatureUtils.Param("liveType", entity.liveType + ""));
        params.add(new SignatureUtils.Param("version", entity.version));
        params.add(new SignatureUtils.Param("appType", entity.appType + ""));
        params.add(new SignatureUtils.Param("platform", entity.platform + ""));
        params.add(new SignatureUtils.Param("channel", entity.channel));
        params.add(new SignatureUtils.Param("step", entity.step + ""));
        params.add(new SignatureUtils.Param("roomId", entity.roomId));
        params.add(new SignatureUtils.Param("videoId", entity.videoId));
        params.add(new SignatureUtils.Param("videoType", entity.videoType + ""));
        params.add(new SignatureUtils.Param("videoTime", entity.videoTime + ""));
        params.add(new SignatureUtils.Param("videoProgress", entity.videoProgress + ""));
        params.add(new SignatureUtils.Param("skuCode", entity.skuCode + ""));
        params.add(new SignatureUtils.Param("deviceId", entity.deviceId + ""));
        params.add(new SignatureUtils.Param("publicCourseId", entity.publicCourseId + ""));
        params.add(new SignatureUtils.Param("beginSign", entity.beginSign + ""));
        params.add(new SignatureUtils.Param("workClass", entity.workClass + ""));
        // The keys are sorted before signing, as in setRequestMap, so the signed string follows
        // key order.
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param param, SignatureUtils.Param param2) {
                return param.getKey().compareTo(param2.getKey());
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (SignatureUtils.Param signatureParam : params) {
            stringBuilder.append(signatureParam.getKey()).append("=").append(signatureParam.getValue()).append("&");
        }
        // Removes the trailing "&" before the fixed suffix is appended and the result is hashed
        // with MD5.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        String dataParam = stringBuilder.append("<signature-salt>").toString();
        String signature = MD5.GetMD5Code(dataParam);
        params.add(new SignatureUtils.Param("signature", signature));
        JSONObject jsonParam = new JSONObject();
        for (SignatureUtils.Param param : params) {
            jsonParam.put(param.getKey(), param.getValue());
        }
        String result = JSON.toJSONString(jsonParam);
        // NO_WRAP keeps the encoded JSON on one line inside the "track" string.
        String base64Data = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);
        String body = "{\"track\":\"" + base64Data + "\"}";
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

    }


    /**
     * Weekly mock builder. It has no try block, so an exception here reaches requestVideo's catch
     * and nothing is sent.
     */
    public RequestBody setWMockData(long videoSiteSecond, long videoTotalSecond) {

        LivingDurationEntity livingDurationEntity = new LivingDurationEntity();

        // Schedule, lecture and standard ids are all fixed at -1, and isStandardClass is fixed at
        // 1. Class, user and student ids still come from the transfer data.
        livingDurationEntity.serialNumber = realUUID;
        livingDurationEntity.scheduleSerialNum = "-1";
        livingDurationEntity.standardScheduleId = -1;
        livingDurationEntity.standardChapterId = -1;
        livingDurationEntity.standardLectureId = -1;
        livingDurationEntity.currentScheduleId = -1;
        livingDurationEntity.currentChapterId = -1;
        livingDurationEntity.currentLectureId = -1;
        livingDurationEntity.attendClassId = LVDataTransfer.getInstance().getLvData().classID;
        livingDurationEntity.lectureSerialNum = "-1";

        livingDurationEntity.isStandardClass = 1;

        livingDurationEntity.userId = LVDataTransfer.getInstance().getLvData().userID;
        livingDurationEntity.studentId = LVDataTransfer.getInstance().getLvData().studentId;
        // Non-positive student-class and default class ids are sent as -1, unlike setData, which
        // copies them as they are.
        livingDurationEntity.studentClassId = LVDataTransfer.getInstance().getLvData().classStudentId > 0
                ? LVDataTransfer.getInstance().getLvData().classStudentId : -1;
        livingDurationEntity.defaultClassId = LVDataTransfer.getInstance().getLvData().defaultClassId > 0
                ? LVDataTransfer.getInstance().getLvData().defaultClassId : -1;
        livingDurationEntity.classSource = TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().transNum) ? "-1" : LVDataTransfer.getInstance().getLvData().transNum;
        livingDurationEntity.liveType = 2;
        livingDurationEntity.version = ToolUtils.packageName(ApplicationHolder.getApplication());

        livingDurationEntity.appType = LivingCreater.getInstance().appType;
        livingDurationEntity.platform = 1;
        livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
        livingDurationEntity.isAttend = 1;
        livingDurationEntity.pointOfAI = "[]";
        livingDurationEntity.courseOfAI = 1;

        // Step rules match the other builders: 0 on the first report, then the configured step or
        // 120, capped by elapsed seconds when finishing.
        if (beginSign == 1) {
            livingDurationEntity.step = 0;
        } else if (beginSign == -1) {
            livingDurationEntity.step = LVDataTransfer.getInstance().getLvData().step > 0 ? LVDataTransfer.getInstance().getLvData().step : 120;
        }
        if (ifFinishRequest) {
            int newStep = LVDataTransfer.getInstance().getLvData().step > 0 ? LVDataTransfer.getInstance().getLvData().step : 120;
            int nowStep = (int) (Math.abs(System.currentTimeMillis() - lastTime) / 1000);
            livingDurationEntity.step = nowStep < newStep ? nowStep : newStep;
        }
        Log.e("Tk", "livingDurationEntity.step:" + livingDurationEntity.step);

        livingDurationEntity.orderId = LVDataTransfer.getInstance().getLvData().orderId == null ? "-1" : LVDataTransfer.getInstance().getLvData().orderId;

        livingDurationEntity.playType = 0;
        livingDurationEntity.roomId = "";
        livingDurationEntity.videoId = "-1";
        livingDurationEntity.videoType = -1;

        switch (PlayTypeUtils.PlayType()) {
            case CCOnLine:
            case CCOffLine:
                livingDurationEntity.videoType = 1;
                break;
            case GenseeOnLine:
            case GenseeOffLine:
                livingDurationEntity.videoType = 2;
                break;
        }

        // The live action gives playType 1 with liveId. The record action gives playType 2, using
        // the chat id for cast-online playback and the CC record id otherwise. With neither
        // action, the defaults above are sent.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK_LIVING)) {
            livingDurationEntity.playType = 1;
            livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().liveId;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK_RECORD)) {
            livingDurationEntity.playType = 2;
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE)) {
                livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodPostChatID;
            } else {
                livingDurationEntity.roomId = LVDataTransfer.getInstance().getLvData().vodPlayUrl;
                livingDurationEntity.videoId = LVDataTransfer.getInstance().getLvData().vodccRecordId;
            }
        }

        livingDurationEntity.videoProgress = videoSiteSecond;
        // workClass follows the same special or system rule as setData.
        if (PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SpecialClass) {
            livingDurationEntity.workClass = 1;
        } else if (PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SystemClass) {
            livingDurationEntity.workClass = 0;
        }
        livingDurationEntity.videoTime = videoTotalSecond;

        // The course id is sent as the mock exam id. The mock fields are always filled here
        // because setRequestMap includes them whenever the weekly-mock action is present.
        livingDurationEntity.mockExamId = LVDataTransfer.getInstance().getLvData().courseId;
        livingDurationEntity.deviceId = CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
        livingDurationEntity.isVip = LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP) ? 1 : 2;
        livingDurationEntity.beginSign = beginSign;
        livingDurationEntity.courseKind = LVDataTransfer.getInstance().getLvData().courseKind;

        // Shares setRequestMap with the regular builder, so the signed field set is the same and
        // only the values differ.
        return setRequestMap(livingDurationEntity);
    }


}
