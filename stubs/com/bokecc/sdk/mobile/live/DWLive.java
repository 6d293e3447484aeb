// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.rtc.RtcClient;
import com.bokecc.sdk.mobile.live.widget.DocView;

import org.webrtc.SurfaceViewRenderer;

/**
 * The live room client. The stand-in keeps the room's parameters; login answers at once with an
 * empty room, start() reports that the stream is being prepared while the room's teacher
 * broadcasts nothing, or hands the broadcast stream to the room's player when the teacher does
 * ({@link #broadcast}, the teacher's side of the service), and a public chat message is echoed back
 * to the sender as the room would broadcast it. A quiz the teacher publishes ({@link #publishPractice})
 * reaches the room's viewers, whose answers the room counts into the quiz's statistics, and so does
 * a message the teacher sends ({@link #teacherMessage}). Where the
 * teacher opens the mic ({@link #allowSpeak}) a viewer may raise the hand and be taken on the mic.
 */
public class DWLive {
    public enum PlayStatus { PREPARING, PLAYING, LOADING }

    public enum DocModeType { NORMAL_MODE, FREE_MODE }

    public enum PlayMode { VIDEO, SOUND }

    private static DWLive instance;
    /** Streams the teachers broadcast, by room id. */
    private static final java.util.Map<String, String> broadcasts = new java.util.HashMap<>();
    /** Quizzes the teachers published, by quiz id, and the answers each got (the options' ids). */
    private static final java.util.Map<String, PracticeInfo> practices = new java.util.HashMap<>();
    private static final java.util.Map<String, java.util.List<java.util.List<String>>> practiceAnswers = new java.util.HashMap<>();
    /** Rooms whose teacher lets viewers talk on the mic, and the viewers who raised their hand, by room id. */
    private static final java.util.Set<String> speakRooms = new java.util.HashSet<>();
    private static final java.util.Map<String, java.util.Set<String>> raisedHands = new java.util.HashMap<>();
    private RtcClient.RtcClientListener rtcListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private DWLiveListener listener;
    private Context context;
    private DocView docView;
    private DWLivePlayer player;
    private TemplateInfo templateInfo;
    private PlayMode playMode = PlayMode.VIDEO;
    private DocModeType docModeType = DocModeType.NORMAL_MODE;
    private DocView.ScaleType docScaleType = DocView.ScaleType.CENTER_INSIDE;
    private String docBackgroundColor = "#FFFFFF";
    private String nickName;
    private boolean started;

    /** The teacher's side: starts broadcasting the room's stream, or ends it with a null address. */
    public static synchronized void broadcast(String roomId, String streamUrl) {
        if (streamUrl == null) {
            broadcasts.remove(roomId);
        } else {
            broadcasts.put(roomId, streamUrl);
        }
    }

    /**
     * The teacher's side: publishes an in-class quiz (status 1) to the viewers of the room, who
     * receive it as onPracticePublish.
     */
    public static void publishPractice(String roomId, PracticeInfo info) {
        synchronized (DWLive.class) {
            practices.put(info.getId(), info);
            practiceAnswers.put(info.getId(), new java.util.ArrayList<java.util.List<String>>());
        }
        getInstance().toRoom(roomId, info.getId(), 1);
    }

    /** The teacher's side: ends a quiz's answering (status 2); the viewers receive onPracticeStop. */
    public static void stopPractice(String roomId, String practiceId) {
        synchronized (DWLive.class) {
            PracticeInfo info = practices.get(practiceId);
            if (info != null) {
                info.setStatus(2);
            }
        }
        getInstance().toRoom(roomId, practiceId, 2);
    }

    /**
     * The teacher's side: a message the teacher sends to the room (a red packet's notice comes from
     * the id "redPack:001", its winners from "redPack:002"); the viewers receive it as a public
     * chat message of role "teacher".
     */
    public static void teacherMessage(String roomId, String userId, String message) {
        DWLive live = getInstance();
        final DWLiveListener l = live.listener;
        if (l == null || live.loginInfo == null || !roomId.equals(live.loginInfo.getRoomId())) {
            return;
        }
        final ChatMessage chat = new ChatMessage(userId, "老师", message, "teacher");
        live.handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPublicChatMessage(chat);
            }
        });
    }

    private void toRoom(String roomId, final String practiceId, final int status) {
        final DWLiveListener l = listener;
        if (l == null || loginInfo == null || !roomId.equals(loginInfo.getRoomId())) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    PracticeInfo info;
                    synchronized (DWLive.class) {
                        info = practices.get(practiceId);
                    }
                    l.onPracticePublish(info);
                } else {
                    l.onPracticeStop(practiceId);
                }
            }
        });
    }

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        this.loginListener = listener;
        this.loginInfo = info;
    }

    public void startLogin() {
        final DWLiveLoginListener l = loginListener;
        if (l == null) {
            return;
        }
        if (loginInfo == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onException(new DWLiveException(-1, "no login info"));
                }
            });
            return;
        }
        nickName = loginInfo.getViewerName();
        templateInfo = new TemplateInfo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onLogin(templateInfo, new Viewer(), new RoomInfo(), new PublishInfo());
            }
        });
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.listener = listener;
        this.context = context;
        this.docView = docView;
        this.player = player;
    }

    public void setDWLivePlayDocView(DocView docView) {
        this.docView = docView;
    }

    public void setDefaultPlayMode(PlayMode mode) {
        this.playMode = mode;
    }

    public void start() {
        started = true;
        final DWLiveListener l = listener;
        final String stream;
        synchronized (DWLive.class) {
            stream = loginInfo == null ? null : broadcasts.get(loginInfo.getRoomId());
        }
        final DWLivePlayer p = player;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onLiveStatus(stream == null || p == null ? PlayStatus.PREPARING : PlayStatus.PLAYING);
                }
            });
        }
        if (docView != null) {
            docView.showWhiteboard();
        }
        if (stream != null && p != null) {
            try {
                p.reset();
                p.setDataSource(stream);
                p.prepareAsync();
            } catch (Exception e) {
                // the player refused the stream: it reports nothing
            }
        }
    }

    public void start(Surface surface) {
        start();
    }

    public void restartVideo() throws DWLiveException {
        start();
    }

    public void restartVideo(Surface surface) throws java.io.IOException {
        start();
    }

    public void reloadVideo() {
        start();
    }

    public void stop() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loginListener = null;
        player = null;
        docView = null;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public void changeNickName(String name) {
        this.nickName = name;
    }

    /** The room broadcasts a public message to everyone, the sender included. */
    public void sendPublicChatMsg(String msg) {
        final DWLiveListener l = listener;
        if (l == null || msg == null) {
            return;
        }
        final ChatMessage message = new ChatMessage(loginInfo == null ? "" : loginInfo.getUserId(),
                nickName == null ? "" : nickName, msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPublicChatMessage(message);
            }
        });
    }

    /** A viewer's answer is counted for the quiz; the room confirms it with onPracticeSubmitResult. */
    public void sendPracticeAnswer(final String practiceId, java.util.ArrayList<String> options) {
        synchronized (DWLive.class) {
            java.util.List<java.util.List<String>> answers = practiceAnswers.get(practiceId);
            if (answers == null || options == null) {
                return;
            }
            answers.add(new java.util.ArrayList<>(options));
        }
        final DWLiveListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onPracticeSubmitResult(new PracticeSubmitResultInfo(practiceId));
                }
            });
        }
    }

    /**
     * The quiz's statistics as the room counts them: how many answered, how many answered right
     * (exactly the correct options), and per option how many chose it.
     */
    public void getPracticeStatis(String practiceId) {
        final DWLiveListener l = listener;
        final PracticeStatisInfo statis;
        synchronized (DWLive.class) {
            PracticeInfo info = practices.get(practiceId);
            if (info == null || l == null) {
                return;
            }
            java.util.Set<String> correct = new java.util.HashSet<>();
            for (PracticeInfo.Option o : info.getOptions()) {
                if (o.isCorrect()) {
                    correct.add(o.getId());
                }
            }
            java.util.List<java.util.List<String>> answers = practiceAnswers.get(practiceId);
            int right = 0;
            java.util.ArrayList<PracticeStatisInfo.OptionStatis> options = new java.util.ArrayList<>();
            for (java.util.List<String> a : answers) {
                if (new java.util.HashSet<>(a).equals(correct)) {
                    right++;
                }
            }
            for (PracticeInfo.Option o : info.getOptions()) {
                int count = 0;
                for (java.util.List<String> a : answers) {
                    if (a.contains(o.getId())) {
                        count++;
                    }
                }
                String percent = answers.isEmpty() ? "0%" : (count * 100 / answers.size()) + "%";
                options.add(new PracticeStatisInfo.OptionStatis(o.getId(), o.getIndex(), count, o.isCorrect(), percent));
            }
            statis = new PracticeStatisInfo(practiceId, info.getStatus(), answers.size(), right, options);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onPracticStatis(statis);
            }
        });
    }

    public void changeDocBackgroundColor(String color) {
        this.docBackgroundColor = color;
    }

    public void setDocScaleType(DocView.ScaleType scaleType) {
        this.docScaleType = scaleType;
    }

    public void changeDocModeType(DocModeType type) {
        this.docModeType = type;
    }

    public void changePageTo(String docId, int page) {
    }

    public void setRtcClientParameters(RtcClient.RtcClientListener listener, SurfaceViewRenderer localRender, CCRTCRender remoteRender) {
        this.rtcListener = listener;
    }

    /** The teacher's side: opens (or closes) the room's mic; the viewers receive onAllowSpeakStatus. */
    public static void allowSpeak(String roomId, final boolean allow) {
        synchronized (DWLive.class) {
            if (allow) {
                speakRooms.add(roomId);
            } else {
                speakRooms.remove(roomId);
                raisedHands.remove(roomId);
            }
        }
        DWLive live = getInstance();
        final RtcClient.RtcClientListener l = live.rtcListener;
        if (l != null && live.loginInfo != null && roomId.equals(live.loginInfo.getRoomId())) {
            live.handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onAllowSpeakStatus(allow);
                }
            });
        }
    }

    /** The teacher's side: the viewers (by name) of the room whose hand is raised. */
    public static synchronized java.util.Set<String> raisedHands(String roomId) {
        java.util.Set<String> hands = raisedHands.get(roomId);
        return hands == null ? new java.util.HashSet<String>() : new java.util.HashSet<>(hands);
    }

    /** The teacher's side: takes the viewer of the raised hand on the mic (onEnterSpeak, audio only). */
    public static void acceptSpeak(String roomId, String viewerName) {
        DWLive live = getInstance();
        final RtcClient.RtcClientListener l = live.rtcListener;
        synchronized (DWLive.class) {
            if (!raisedHands(roomId).contains(viewerName) || l == null || live.loginInfo == null
                    || !viewerName.equals(live.loginInfo.getViewerName())) {
                return;
            }
        }
        live.handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEnterSpeak(false, true, "0x0");
            }
        });
    }

    /** Applying to talk on the mic: the viewer's hand is raised where the teacher opened the mic. */
    public void startRtcConnect() {
        if (loginInfo == null) {
            return;
        }
        synchronized (DWLive.class) {
            if (!speakRooms.contains(loginInfo.getRoomId())) {
                return;
            }
            java.util.Set<String> hands = raisedHands.get(loginInfo.getRoomId());
            if (hands == null) {
                hands = new java.util.HashSet<>();
                raisedHands.put(loginInfo.getRoomId(), hands);
            }
            hands.add(loginInfo.getViewerName());
        }
    }

    /** Lowers the viewer's hand, or leaves the mic. */
    public void disConnectApplySpeak() {
        if (loginInfo == null) {
            return;
        }
        synchronized (DWLive.class) {
            java.util.Set<String> hands = raisedHands.get(loginInfo.getRoomId());
            if (hands != null) {
                hands.remove(loginInfo.getViewerName());
            }
        }
    }

    public void disConnectSpeak() {
        disConnectApplySpeak();
    }

    public void closeCamera() {
    }

    public void removeLocalRender() {
    }
}
