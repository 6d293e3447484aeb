/*
 * Stream notification listener that covers publish and play quality statistics, the server
 * connection lifecycle, remote stream removal and subscribe permission, preview reloads, sound
 * levels, route optimization state, and a student leaving the mic.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SubscribeRemoteStream;

import java.util.List;

import app.player.AudioSettings;
import app.player.PlaybackStats;

public interface OnNotifyStreamListener {

    //发布流流质
    public void onPublishQuality(PlaybackStats value);
    //播放流流质
    public void onPlayQuality(String streamId, PlaybackStats value);

    public void onServerReconnect();

    public void onServerDisconnected();

    public void onServerConnected();

    public void onStreamError();

    public void onStreamRemoved(SubscribeRemoteStream streamInfo);

    public void onStreamAllowSub(SubscribeRemoteStream streamInfo);

    public void onServerInitFail();

    public void onServerInitSuccess();

    public void onReloadPreview();

    public void onCaptureSoundLevelUpdate(AudioSettings value);

    /**
     * Sound levels for several streams arrive together as one list, while the local capture level
     * arrives alone through onCaptureSoundLevelUpdate.
     */
    public void onSoundLevelUpdate(List<AudioSettings> listValue);

    public void onStartRouteOptimization();

    public void onStopRouteOptimization();

    public void onRouteOptimizationError(String errStr);

    public void onStudentDownMai();
}
