// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Gensee replay player. play() reports that the replay is ready (no length, no outline); pause,
 * resume, seek and stop report back as the player would; nothing is shown.
 */
public class VODPlayer {
    public interface OnVodPlayListener {
        void onVideoStart();
        void onLayoutSet(int i, int i1);
        void onError(int i);
        void onSeek(int i);
        void onPageSize(int i, int i1, int i2);
        void onDocInfo(List<DocInfo> list);
        void onPosition(int i);
        void onRecordInfo(long l, long l1, long l2);
        void onVideoSize(int width, int height, int i2);
        void onAudioLevel(int i);
        void onInit(int errCode, boolean b, int totalTime, List<DocInfo> list);
        void onChat(List<ChatMsg> list);
        void onCaching(boolean b);
        void onBroadCastMsg(List<BroadCastMsg> list);
        void onChatCensor(String s, String s1);
        void onPlayResume();
        void onPlayPause();
        void onPlayStop();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private int position;

    public void setGSVideoView(GSVideoView view) {
        this.videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        this.docView = view;
    }

    /**
     * The id or path, the password and seekToLast are all ignored, whereas the SDK uses them to
     * load the named replay.
     */
    public void play(String vodIdOrPath, final OnVodPlayListener listener, String password, boolean seekToLast) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (VODPlayer.this.listener != null) {
                    VODPlayer.this.listener.onInit(0, true, 0, new ArrayList<DocInfo>());
                }
            }
        });
    }

    public void pause() {
        if (listener != null) listener.onPlayPause();
    }

    public void resume() {
        if (listener != null) listener.onPlayResume();
    }

    public void seekTo(int position) {
        this.position = position;
        if (listener != null) listener.onSeek(position);
    }

    public void stop() {
        if (listener != null) listener.onPlayStop();
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        this.speed = speed;
        if (ret != null) ret.onTaskRet(true, 0, "");
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
