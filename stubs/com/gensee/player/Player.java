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
 * room would broadcast it to everyone. A raised hand is kept in the room until the teacher
 * invites the viewer to the mic ({@link #invite}, the teacher's side of the service), as onInvite;
 * opening the mic answers onMicNotify (1 open, 2 closed, 3 failed without the record permission).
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
    private String liveId;
    private boolean micOpen;

    /** The players in each room, and the viewers (by nickname) whose hand is raised or who took the mic, by room id. */
    private static final java.util.Map<String, java.util.Set<Player>> rooms = new java.util.HashMap<>();
    private static final java.util.Map<String, java.util.Set<String>> raisedHands = new java.util.HashMap<>();
    private static final java.util.Map<String, java.util.Set<String>> speakers = new java.util.HashMap<>();

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        this.playListener = listener;
        self = new UserInfo(1, param == null ? "" : param.getNickName());
        liveId = param == null ? null : param.getLiveId();
        synchronized (Player.class) {
            inRoom(rooms, liveId).add(this);
        }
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
        quitRoom();
        if (playListener != null) {
            playListener.onLeave(0);
        }
    }

    public void release(Context context) {
        handler.removeCallbacksAndMessages(null);
        quitRoom();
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

    /** Raises (or lowers) the viewer's hand in the room. */
    public void handUp(boolean up, OnTaskRet ret) {
        synchronized (Player.class) {
            if (liveId != null && self != null) {
                if (up) {
                    inRoom(raisedHands, liveId).add(self.getName());
                } else {
                    inRoom(raisedHands, liveId).remove(self.getName());
                }
            }
        }
        done(ret, liveId != null);
    }

    /** Answers the teacher's invitation: the viewer takes (or leaves) the mic. */
    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        synchronized (Player.class) {
            if (liveId != null && self != null) {
                if (accept && micOpen) {
                    inRoom(speakers, liveId).add(self.getName());
                } else {
                    inRoom(speakers, liveId).remove(self.getName());
                }
            }
        }
        done(ret, liveId != null);
    }

    /** Opens (or closes) the viewer's mic; opening needs the record permission, else it fails (3). */
    public void openMic(Context context, boolean open, OnTaskRet ret) {
        final int notify;
        if (open && context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            micOpen = false;
            notify = 3;
        } else {
            micOpen = open;
            notify = open ? 1 : 2;
        }
        done(ret, notify != 3);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null) {
                    playListener.onMicNotify(notify);
                }
            }
        });
    }

    /** The teacher's side: the viewers (by nickname) of the room whose hand is raised. */
    public static synchronized java.util.Set<String> raisedHands(String liveId) {
        return new java.util.HashSet<>(inRoom(raisedHands, liveId));
    }

    /** The teacher's side: the viewers (by nickname) of the room who took the mic. */
    public static synchronized java.util.Set<String> speakers(String liveId) {
        return new java.util.HashSet<>(inRoom(speakers, liveId));
    }

    /**
     * The teacher's side: invites the viewer of the raised hand to the mic (onInvite, audio), or
     * ends the viewer's turn on the mic.
     */
    public static void invite(String liveId, String nickName, final boolean start) {
        java.util.List<Player> players;
        synchronized (Player.class) {
            if (start && !inRoom(raisedHands, liveId).contains(nickName)) {
                return;
            }
            players = new java.util.ArrayList<>(inRoom(rooms, liveId));
        }
        for (final Player p : players) {
            if (p.self != null && nickName.equals(p.self.getName())) {
                p.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (p.playListener != null) {
                            p.playListener.onInvite(1, start);
                        }
                    }
                });
            }
        }
    }

    private static <T> java.util.Set<T> inRoom(java.util.Map<String, java.util.Set<T>> map, String liveId) {
        java.util.Set<T> set = map.get(liveId);
        if (set == null) {
            set = new java.util.HashSet<>();
            map.put(liveId, set);
        }
        return set;
    }

    private void quitRoom() {
        synchronized (Player.class) {
            if (liveId != null) {
                inRoom(rooms, liveId).remove(this);
                if (self != null) {
                    inRoom(raisedHands, liveId).remove(self.getName());
                    inRoom(speakers, liveId).remove(self.getName());
                }
            }
        }
        micOpen = false;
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
