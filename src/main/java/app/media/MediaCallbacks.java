/*
 * Two static notify methods take a listener, a method name and a value, but their bodies are
 * empty, so calling them has no effect.
 */
package app.media;

import com.bokecc.sskt.base.callback.OnMediaListener;

/**
 * 媒体回调通知（空实现）。
 */
public final class MediaCallbacks {
    public static void notifyMediaFlag(OnMediaListener listener,
                                       String methodName,
                                       boolean value) {
    }

    public static void notifyMediaEvent(OnMediaListener listener,
                                        String methodName,
                                        String message) {
    }
}
