package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for the real-time video SDK's room listener (the SDK is not used here): the events the
 * app's engine listens to.
 */
public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, Bundle extraInfo) { }

    public void onEnterRoom(long result) { }

    public void onExitRoom(int reason) { }

    public void onSoundLevelUpdate(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) { }

    public void onStatistics(TRTCStatistics statistics) { }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) { }
}
