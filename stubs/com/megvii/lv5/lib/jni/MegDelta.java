// Stand-in for the liveness SDK native library (com.megvii.lv5.lib.jni.MegDelta): packs tracking data into a delta for upload.
// No native packer is here: the delta is empty.
package com.megvii.lv5.lib.jni;

public class MegDelta {

    public static String getDeltaWithoutVideo(String trackData, String data, String extra) {
        return "";
    }
}
