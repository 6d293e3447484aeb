// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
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
 * to the sender as the room would broadcast it.
 */
public class DWLive {
    public enum PlayStatus { PREPARING, PLAYING, LOADING }

    public enum DocModeType { NORMAL_MODE, FREE_MODE }

    public enum PlayMode { VIDEO, SOUND }

    private static DWLive instance;
    /** Streams the teachers broadcast, by room id. */
    private static final java.util.Map<String, String> broadcasts = new java.util.HashMap<>();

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

    public void sendPracticeAnswer(String practiceId, java.util.ArrayList<String> options) {
    }

    public void getPracticeStatis(String practiceId) {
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
    }

    /** Applying to talk on the mic: the stand-in room never lets anyone speak. */
    public void startRtcConnect() {
    }

    public void disConnectApplySpeak() {
    }

    public void disConnectSpeak() {
    }

    public void closeCamera() {
    }

    public void removeLocalRender() {
    }
}
