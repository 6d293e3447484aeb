// Stand-in for the real-time live-room SDK (com.zego): a plain stand-in that lets the code run; it joins no room, sends and plays no stream.
package com.zego.zegoliveroom.entity;

/** Quality of a played stream: frame rates and bit rates of audio and video, round trip, loss (0-255), overall grade. */
public class ZegoPlayStreamQuality {
    public double vnetFps;
    public double vkbps;
    public double anetFps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public int quality;
}
