package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * Same lazy single-proxy pattern as the other helpers, wrapping VideoHelper.
 */
public class VideoTransferHelper {

    private static final String TAG = "VideoTransferHelper";

    static VideoTransferInterFace vTransferInterFace;
    static VideoTransferInterFace proxy;
    public static VideoTransferInterFace getInstance() {
        try {
            // Construction is retried on every call until a proxy has been built.
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();

            }
            // Once created, the proxy is fixed to whatever target existed then, even if that
            // target was null.
            if (proxy == null) {
                proxy = (VideoTransferInterFace) Proxy.newProxyInstance(VideoTransferInterFace.class.getClassLoader(),
                        new Class[]{VideoTransferInterFace.class},
                        new DynamicProxyHandler(vTransferInterFace == null ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Reflection failure, such as a missing accessible no-argument constructor, returns null.
     */
    public static VideoTransferInterFace initInterFace() {
        try {
            // By name until com.evdanix.video.utils.VideoHelper is in the build (it stands on the
            // video player module); while it is out, the proxy answers every call with its default.
            Class<?> transferImplClass = Class.forName("com.evdanix.video.utils.VideoHelper");
            return (VideoTransferInterFace) transferImplClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
