package callback;

import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

/** Told which downloading videos the user deleted. */
public interface DelDownloadingCallback {

    void onDelete(List<DownloadInfoBean> deleted);
}
