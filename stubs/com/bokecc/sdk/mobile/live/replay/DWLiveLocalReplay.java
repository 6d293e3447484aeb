// Stand-in for the CC live SDK: a plain stand-in that lets the replay screen run; it plays no video.
package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * Replay of a downloaded class (unzipped in a folder). start() prepares the player (which plays
 * nothing) and reports the room's template.
 */
public class DWLiveLocalReplay {
    private static DWLiveLocalReplay instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DWLiveLocalReplayListener listener;
    private DWReplayPlayer player;
    private DocView docView;
    private String fileDir;
    private TemplateInfo templateInfo;
    private float speed = 1f;

    public static synchronized DWLiveLocalReplay getInstance() {
        if (instance == null) {
            instance = new DWLiveLocalReplay();
        }
        return instance;
    }

    public void setReplayParams(DWLiveLocalReplayListener listener, DWReplayPlayer player, DocView docView, String fileDir) {
        this.listener = listener;
        this.player = player;
        this.docView = docView;
        this.fileDir = fileDir;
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
                player.setDataSource(fileDir);
                player.prepareAsync();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        templateInfo = new TemplateInfo();
        final DWLiveLocalReplayListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onInfo(templateInfo, new RoomInfo());
                    l.onInitFinished();
                }
            });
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

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        player = null;
        docView = null;
    }
}
