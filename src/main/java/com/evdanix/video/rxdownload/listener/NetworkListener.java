package com.evdanix.video.rxdownload.listener;

import android.content.Context;

import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.video.rxdownload.RxRetrofitApp;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;

/**
 * Keeps the video download queue in step with the network: on Wi-Fi the queue goes on; on a
 * mobile network it pauses unless downloading there is allowed (the "islet234G" setting that
 * {@code VideoDownloadUtils.setLet234Gdown} stores). Acts only when the network type changes.
 */
public class NetworkListener implements NetworkWatcher.NetTypeListener {

    private static NetworkWatcher.NetType lastType;

    public void init() {
        lastType = NetworkWatcher.getInstance().netType;
        NetworkWatcher.getInstance().register(this);
    }

    @Override
    public void onNetTypeChanged(NetworkWatcher.NetType netType) {
        onNetChanged(netType);
    }

    /** Called with the network type after every connectivity change. */
    public static synchronized void onNetChanged(NetworkWatcher.NetType netType) {
        if (netType == lastType) {
            return;
        }
        lastType = netType;
        if (netType == NetworkWatcher.NetType.WIFI) {
            RxDownManager.getInstance().startDown();
        } else if (netType == NetworkWatcher.NetType.MOBILE && !isAllow234G()) {
            RxDownManager.getInstance().pauseAll();
        }
    }

    static boolean isAllow234G() {
        return RxRetrofitApp.getApplication()
                .getSharedPreferences(VideoDownloadUtils.RETROFITDOWN, Context.MODE_PRIVATE)
                .getBoolean("islet234G", false);
    }
}
