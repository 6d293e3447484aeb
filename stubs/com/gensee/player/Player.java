// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * Gensee live room client. join() answers "joined" (6) with the viewer as the only user; no video
 * or document ever comes. A public chat message is handed back to the room's chat listener, as the
 * room would broadcast it to everyone.
 */
public class Player {
    public static final int JOIN_OK = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnChatListener chatListener;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private UserInfo self;
    private boolean audioOn = true;

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        this.playListener = listener;
        self = new UserInfo(1, param == null ? "" : param.getNickName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onJoin(JOIN_OK);
                }
            }
        });
    }

    public void leave() {
        handler.removeCallbacksAndMessages(null);
        if (playListener != null) {
            playListener.onLeave(0);
        }
    }

    public void release(Context context) {
        handler.removeCallbacksAndMessages(null);
        playListener = null;
        chatListener = null;
    }

    public UserInfo getSelfInfo() {
        return self;
    }

    public void setGSVideoView(GSVideoView view) {
        this.videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        this.docView = view;
    }

    public void setOnChatListener(OnChatListener listener) {
        this.chatListener = listener;
    }

    public void reName(String name, OnTaskRet ret) {
        self = new UserInfo(self == null ? 1 : self.getUserId(), name);
        done(ret, true);
    }

    public void chatToPublic(final ChatMsg msg, OnTaskRet ret) {
        done(ret, true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (chatListener != null) {
                    chatListener.onChatWithPublic(msg);
                }
            }
        });
    }

    /** Raising a hand: the stand-in room has no teacher to answer it. */
    public void handUp(boolean up, OnTaskRet ret) {
        done(ret, true);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        done(ret, true);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        done(ret, true);
    }

    public void audioSet(boolean on) {
        audioOn = on;
    }

    private void done(final OnTaskRet ret, final boolean ok) {
        if (ret == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ret.onTaskRet(ok, 0, "");
            }
        });
    }
}
