// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

/**
 * Gensee replay site: looks up the replay of a class. The stand-in answers with the replay id it
 * was given (the class's live id), no chat and no Q&A history.
 */
public class VodSite {
    public interface OnVodListener {
        void onVodObject(String vodId);
        void onVodDetail(VodObject vodObject);
        void onChatHistory(String s, List<ChatMsg> list, int i, boolean b);
        void onQaHistory(String s, List<QAMsg> list, int i, boolean b);
        void onVodErr(int errCode);
    }

    private static boolean initialised;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private OnVodListener listener;

    public VodSite(Context context) {
        this.context = context;
    }

    public static void init(Context context, final OnTaskRet ret) {
        initialised = true;
        if (ret != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(true, 0, "");
                }
            });
        }
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (param == null || param.getLiveId() == null || param.getLiveId().isEmpty()) {
                    listener.onVodErr(-1);
                } else {
                    listener.onVodObject(param.getLiveId());
                }
            }
        });
    }
}
