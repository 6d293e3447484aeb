package io.agora.rtc.video;

/**
 * Stand-in for the real-time video SDK's beauty settings (the SDK is not available): contrast
 * level, lightening, smoothness and redness, as given.
 */
public class BeautyOptions {

    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyOptions(int contrastLevel, float lightening, float smoothness, float redness) {
        this.lighteningContrastLevel = contrastLevel;
        this.lighteningLevel = lightening;
        this.smoothnessLevel = smoothness;
        this.rednessLevel = redness;
    }
}
