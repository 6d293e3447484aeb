// Stand-in for the real-time live-room SDK (com.zego): a plain stand-in that lets the code run; it joins no room, sends and plays no stream.
package com.zego.zegoavkit2.soundlevel;

/** Sound level of one stream. */
public class ZegoSoundLevelInfo {
    public String streamID = "";
    public float soundLevel;
}
