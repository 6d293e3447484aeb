/*
 * Listener for playback and publishing status events; each event arrives as one of the integer
 * constants below, together with a map of string parameters.
 */
package com.bokecc.sskt.base.callback;

import java.util.HashMap;

public interface CCLiveEventCallBack {
    //开始重试播放
    public static final int Play_BeginRetry =0x1;
    //重试播放成功
    public static final int Play_RetrySuccess =0x2;
    //开始重试推流
    public static final int Publish_BeginRetry =0x3;
    //重试推流成功
    public static final int Publish_RetrySuccess =0x4;
    //播放断流
    public static final int Play_TempDisconnected =0x5;
    //推流断流
    public static final int Publish_TempDisconnected =0x6;
    //视频断流
    public static final int Play_VideoBreak =0x7;
    //视频断流恢复
    public static final int Play_VideoBreakEnd =0x8;
    //音频断流
    public static final int Play_AudioBreak =0x9;
    //音频断流恢复
    public static final int Play_AudioBreakEnd =0xA;

    //注册失败
    public static final int PublishInfo_RegisterFailed =0xB;
    //注册成功
    public static final int PublishInfo_RegisterSuccess =0xC;
    /**
     * eventCode is one of the constants declared above, numbered 0x1 through 0xC, and param holds
     * that event's details as string key-value pairs.
     */
    void onLiveEvent(int eventCode, HashMap<String, String> param);
}
