package com.evdanix.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;

import java.util.List;

import app.util3.ToastUtils;
import app.video.download.VideoCacheManager;

/**
 * The downloading list's receiver of a removed SD card: downloads stop while the card that holds
 * them is gone.
 */
public class RemoveSDcardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // An ejecting card is no longer reported as mounted: the downloads are matched against
        // the mount point the broadcast names.
        String volume = intent.getData().getPath() + "/";
        List<DownloadInfoBean> downloading = VideoDownloadUtils.queryAllDowninginfo(0);
        if (downloading == null) {
            return;
        }
        for (DownloadInfoBean info : downloading) {
            if (info.getFileSavePath() != null && info.getFileSavePath().startsWith(volume)) {
                VideoCacheManager.getInstance().stopAllDownloadingVideo();
                ToastUtils.showToast(context, "SD卡已移除，缓存已暂停", Toast.LENGTH_SHORT);
                return;
            }
        }
    }
}
