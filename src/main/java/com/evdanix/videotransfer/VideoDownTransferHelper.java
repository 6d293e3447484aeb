/*
 * Hands out one shared proxy of VideoDownTransferInterFace whose target is created reflectively by
 * class name, so callers get defaults instead of exceptions when the target is absent or a call
 * fails.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

public class VideoDownTransferHelper {

    private static final String TAG = "VideoDownTransferHelper";

    static VideoDownTransferInterFace vTransferInterFace;
    static VideoDownTransferInterFace proxy;

    /**
     * Builds the proxy once, around the target held at that moment; while the target field is null
     * each call repeats the lookup, but the proxy keeps its first target.
     */
    public static VideoDownTransferInterFace getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();
            }
            if (proxy == null) {
                proxy = (VideoDownTransferInterFace) Proxy.newProxyInstance(VideoDownTransferInterFace.class.getClassLoader(),
                        new Class[]{VideoDownTransferInterFace.class},
                        new DynamicProxyHandler(vTransferInterFace == null ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static VideoDownTransferInterFace initInterFace() {
        try {
            // By name until app.util3.VideoDownTransferImpl is in the build (it stands on the video
            // player module); while it is out, the proxy answers every call with its default.
            Class<?> transferImplClass = Class.forName("app.util3.VideoDownTransferImpl");
            // Needs an accessible no-argument constructor; a missing class, a failed construction
            // or a wrong type all end up as null.
            return (VideoDownTransferInterFace) transferImplClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
