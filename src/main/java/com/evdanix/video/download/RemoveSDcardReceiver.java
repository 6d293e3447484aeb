package com.evdanix.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.video.download.VideoCacheManager;

/**
 * The downloading list's receiver of a removed SD card: downloads stop while the card that holds
 * them is gone.
 */
public class RemoveSDcardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            return;
        }
        if (StorageUtils.hasCacheDir(context)) {
            VideoCacheManager.getInstance().stopAllDownloadingVideo();
            ToastUtils.showToast(context, "SD卡已移除，缓存已暂停", 0);
        }
    }
}
