// Stand-in for the real-time live-room SDK (com.zego): a plain stand-in that lets the code run; it joins no room, sends and plays no stream.
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info);
}
