// Stand-in for the liveness SDK native library (com.megvii.lv5.lib.jni.MegBlur): the blur/contour effect of the preview. There
// is no native renderer here: the settings are accepted and nothing is drawn.
package com.megvii.lv5.lib.jni;

public class MegBlur {

    public static void nativeSetColorContour(long handle, int r, int g, int b) {
    }

    public static void nativeSetBlendStrength(long handle, float strength) {
    }

    public static void nativeSetTextureMaskBlur(long handle, int position, int width, int height) {
    }

    public static void nativeSetTextureMaskColor(long handle, int position, int width, int height) {
    }

    public static void nativeSetTextureContour(long handle, int position, int width, int height) {
    }

    public static void nativeSetTransformMaskBlur(long handle, int x, int y, float scale) {
    }

    public static void nativeSetTransformMaskColor(long handle, int x, int y, float scale) {
    }

    public static void nativeSetTransformContour(long handle, int x, int y, float scale) {
    }
}
