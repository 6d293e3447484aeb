package com.bokecc.sskt.base.callback;

/**
 * Single callback that delivers the current voice volume as a double.
 */
public interface OnGetVoiceVolumeListener {

    void setVoiceVolume(double voiceVolume);

}
