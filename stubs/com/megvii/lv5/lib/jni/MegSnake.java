// Stand-in for the liveness SDK native library (com.megvii.lv5.lib.jni.MegSnake): the progress line around the face frame. No
// native renderer here: the settings are accepted and nothing is drawn.
package com.megvii.lv5.lib.jni;

public class MegSnake {

    public static void nativeSetLineColor(long handle, int r, int g, int b, int a) {
    }

    public static void nativeSetMode(long handle, int mode) {
    }

    public static void nativeSetProgress(long handle, float progress) {
    }

    public static void nativeRelease(long handle) {
    }
}
