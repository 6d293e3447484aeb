// Stand-in for WebRTC (org.webrtc): the EGL context holder of the mic (talk) video; the stand-in has no GL context.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
