// Stand-in for the real-time live-room SDK (com.zego): a plain stand-in that lets the code run; it joins no room, sends and plays no stream.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
