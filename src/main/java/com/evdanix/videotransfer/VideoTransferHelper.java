/*
 * Hands out one shared proxy of VideoTransferInterFace wrapped around a directly constructed
 * VideoHelper, so failing calls yield defaults rather than exceptions.
 */
package com.evdanix.videotransfer;

import com.evdanix.video.utils.VideoHelper;

import java.lang.reflect.Proxy;

public class VideoTransferHelper {

    private static final String TAG = "VideoTransferHelper";

    static VideoTransferInterFace vTransferInterFace;
    static VideoTransferInterFace proxy;
    /**
     * Creates the target on first need and retries while it is null; the proxy is built once
     * around the target present then and is returned on every later call.
     */
    public static VideoTransferInterFace getInstance() {
        try {
            if (vTransferInterFace == null) {
                vTransferInterFace = initInterFace();

            }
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
     * A failure while building the video module's helper returns null.
     */
    public static VideoTransferInterFace initInterFace() {
        try {
            // Unlike the other helpers, this binds VideoHelper directly, so its type is checked at
            // compile time.
            return new VideoHelper();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
