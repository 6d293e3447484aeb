/*
 * Hands out one shared proxy of VideoViewTransferInterFace whose player implementation is looked
 * up by class name, so player calls fall back to defaults when it is absent or throws.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

public class VideoViewTransferHelper {

    private static final String TAG = "VideoViewTransferHelper";

    static VideoViewTransferInterFace vTransferInterFace;
    static VideoViewTransferInterFace proxy;
    /**
     * Lazily resolves the target and builds the proxy once; later calls return that same proxy
     * even if the target field is set afterwards.
     */
    public static VideoViewTransferInterFace getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();
            }
            if (proxy == null) {
                proxy = (VideoViewTransferInterFace) Proxy.newProxyInstance(VideoViewTransferInterFace.class.getClassLoader(),
                        new Class[]{VideoViewTransferInterFace.class},
                        new DynamicProxyHandler(vTransferInterFace == null ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static VideoViewTransferInterFace initInterFace() {
        try {
            // The implementation is found by name: without one, calls give the proxy's defaults.
            Class<?> transferImplClass = Class.forName("app.util3.VideoViewTransferImpl");
            // Class.newInstance needs an accessible no-argument constructor.
            return (VideoViewTransferInterFace) transferImplClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
