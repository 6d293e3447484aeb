// Stand-in for the CC live SDK: a plain stand-in that lets the replay screen run; it plays no video.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * Online replay client. Login answers at once; start() gives the player the record's address and
 * prepares it (it plays nothing) and reports that the replay is ready, with the record's document
 * pages ({@link #recordPages}) when it has any.
 */
public class DWLiveReplay {
    private static DWLiveReplay instance;
    /** The document pages (start second, title) of the records, by "room/record". */
    private static final java.util.Map<String, java.util.List<ReplayPageInfo>> recordPages = new java.util.HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private DWLiveReplayListener listener;
    private Context context;
    private DWReplayPlayer player;
    private DocView docView;
    private TemplateInfo templateInfo;
    private float speed = 1f;
    private DocView.ScaleType docScaleType = DocView.ScaleType.CENTER_INSIDE;
    private String docBackgroundColor = "#FFFFFF";

    /** The service's side: the document pages a record holds, sent to the replay once it starts. */
    public static synchronized void recordPages(String roomId, String recordId, java.util.List<ReplayPageInfo> pages) {
        recordPages.put(roomId + "/" + recordId, pages);
    }

    public static synchronized DWLiveReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveReplay();
        }
        return instance;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.loginListener = listener;
        this.loginInfo = info;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener l = loginListener;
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
        templateInfo = new TemplateInfo();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onLogin(templateInfo);
            }
        });
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, DWReplayPlayer player, DocView docView) {
        this.listener = listener;
        this.context = context;
        this.player = player;
        this.docView = docView;
    }

    public void setReplayDocView(DocView docView) {
        this.docView = docView;
    }

    /** Starts playing onto the given surface (the player draws there). */
    public void start(android.view.Surface surface) {
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
        start();
    }

    public void start() {
        if (player != null) {
            try {
                // The record of the room, as the service would stream it.
                player.reset();
                player.setDataSource(loginInfo == null ? "" : "http://replay.example/" + loginInfo.getRoomId()
                        + "/" + loginInfo.getRecordId());
                player.prepareAsync();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        final DWLiveReplayListener l = listener;
        if (l != null) {
            final java.util.List<ReplayPageInfo> pages;
            synchronized (DWLiveReplay.class) {
                pages = loginInfo == null ? null : recordPages.get(loginInfo.getRoomId() + "/" + loginInfo.getRecordId());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onInitFinished();
                    if (pages != null) {
                        l.onPageInfoList(new java.util.ArrayList<>(pages));
                    }
                }
            });
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public void changeDocBackgroundColor(String color) {
        this.docBackgroundColor = color;
    }

    public void setDocScaleType(DocView.ScaleType scaleType) {
        this.docScaleType = scaleType;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loginListener = null;
        player = null;
        docView = null;
    }
}
