// Stand-in for the liveness SDK native library (com.megvii.lv5.lib.jni.MegFlashLiveDetector): the flash liveness detector. No
// detector is here: the delta (the signed detection result) is empty, so nothing can be verified.
package com.megvii.lv5.lib.jni;

public class MegFlashLiveDetector {

    private static final MegFlashLiveDetector INSTANCE = new MegFlashLiveDetector();

    public static MegFlashLiveDetector getInstance() {
        return INSTANCE;
    }

    public void nativeFlashDetectReset(long handle) {
    }

    public String getFlashDeltaInfo(long handle, String flashData, boolean success, String logs, String extra,
                                    byte[] image, byte[] video, byte[] hdFrame, int previewWidth, int previewHeight) {
        return "";
    }
}
