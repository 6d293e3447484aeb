package genseedown;

import android.content.Context;

import com.evdanix.downtool.duia.entity.DownloadInfo;

/**
 * The app's handle on the Gensee replay downloader. The Gensee download engine is a vendor SDK
 * this build does not carry: a download is recorded as started and no bytes arrive; stop and
 * delete change the recorded task.
 */
public class GenseeDownManager {

    private final Context context;

    public GenseeDownManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts downloading the replay at the URL. */
    public void download(String url) {
        DownloadInfo info = find(url);
        if (info != null && info.getStatus() != 400) {
            info.setStatus(200);
        }
    }

    public GenseeDownManager getDownloader() {
        return this;
    }

    public void stop(String url) {
        DownloadInfo info = find(url);
        if (info != null && info.getStatus() != 400) {
            info.setStatus(300);
        }
    }

    public void delete(String url) {
        DownloadInfo info = find(url);
        if (info != null) {
            GenseeDownCache.getTasks().remove(info.getFileName());
        }
    }

    private DownloadInfo find(String url) {
        if (url == null) {
            return null;
        }
        for (DownloadInfo info : GenseeDownCache.getTasks().values()) {
            if (url.equals(info.getDownloadUrl())) {
                return info;
            }
        }
        return null;
    }
}
