package callback;

import com.evdanix.videotransfer.entity.DownloadInfoBean;

/** Told when a video download has finished. */
public interface DownloadFinishCallback {

    void onDownloadFinish(DownloadInfoBean info);
}
