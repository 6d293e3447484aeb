// Stand-in for the liveness SDK native library (com.megvii.lv5.lib.jni.MegActionLiveDetector): the action liveness detector.
// No detector is here: detection never starts and the delta (the signed detection result) is empty, so
// nothing can be verified.
package com.megvii.lv5.lib.jni;

public class MegActionLiveDetector {

    private static final MegActionLiveDetector INSTANCE = new MegActionLiveDetector();

    public static MegActionLiveDetector getInstance() {
        return INSTANCE;
    }

    public void nativeStartActionLiveDetect(long handle) {
    }

    public void nativeStopActionLiveDetect(long handle) {
    }

    public String getActionDeltaInfo(long handle, String deltaInfo, boolean success, String trackInfo, String extra,
                                     byte[] bestImage, byte[] hardImage, byte[] phoneImage, int previewWidth,
                                     int previewHeight) {
        return "";
    }
}
