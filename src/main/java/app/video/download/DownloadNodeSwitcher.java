/*
 * Moves a running download to the other node. It asks the video-URL service for a link on the
 * chosen node and, on success, rewrites the task's URL and node and hands the task back to
 * VideoDownloadUtils. switchNode picks the node and starts the request. requestVideoUrl retries
 * once on the opposite node after a failed state or a network error. applyNodeUrl applies the
 * result and notifies the callback. The retried flag is shared by every request of the singleton
 * and is reset only by switchNode.
 */
package app.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.FileUtils;
import app.util3.SpUtils;

import callback.DownloadActionCallback;

import app.video.http.VideoHttpClient;
import app.download5.RxBus;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
/**
 * Requests a URL on the other download node for a running task and resumes it there; singleton, so
 * the most recent callback passed is kept.
 */
public class DownloadNodeSwitcher {
    private Context context;
    private static DownloadNodeSwitcher instance;
    private DownloadActionCallback downloadCallback;
    /**
     * Allows one fallback request per switchNode call; it is set before the fallback is issued, so
     * the fallback's own failure chains no further.
     */
    private boolean retried = false;

    private DownloadNodeSwitcher(Context context, DownloadActionCallback downloadCallback) {
        this.context = context;
        this.downloadCallback = downloadCallback;
    }

    /**
     * The first call keeps the application context rather than the caller's; later calls only swap
     * the callback.
     */
    public static DownloadNodeSwitcher getInstance(Context context, DownloadActionCallback downloadCallback) {
        if (instance == null) {
            instance = new DownloadNodeSwitcher(context.getApplicationContext(), downloadCallback);
        } else {
            instance.downloadCallback = downloadCallback;
        }
        return instance;
    }

    /**
     * res is the node the URL was fetched for. After a fallback it is the opposite of the node
     * switchNode asked for.
     */
    private void applyNodeUrl(String videoPath, DownloadInfoBean downloadInfoBean, int res) {
        // a partial file from another node cannot be resumed, so drop it
        if (downloadInfoBean.getCurrentNode() != res) {
            long fileSize = 0;
            File file = new File(downloadInfoBean.getFileSavePath());
            if (file.isFile() && file.exists()) {
                fileSize = file.length();
            }
            // A missing or empty file needs no deletion.
            if (fileSize > 0) {
                FileUtils.deleteFile(downloadInfoBean.getFileSavePath());
            }
        }
        downloadInfoBean.setDownloadUrl(videoPath);
        downloadInfoBean.setCurrentNode(res);
        Map<String, String> obj = new HashMap<>();
        obj.put("videoId", String.valueOf(downloadInfoBean.getVideoId()));
        obj.put("skuId", String.valueOf(downloadInfoBean.getSkuId()));
        // Node 1 is reported under one label, and every other value under the other.
        obj.put("res", downloadInfoBean.getCurrentNode() == 1 ? "cc" : "letv");
        MobclickAgent.onEvent(context, "video_down_node", obj);
        // Failures here are only logged, so the callback below still fires.
        try {
            VideoDownloadUtils.getInstance().isHaveDowding(downloadInfoBean);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        if (downloadCallback != null) {
            downloadCallback.onUrlChanged();
        }
    }


    private void requestVideoUrl(final DownloadInfoBean downloadInfoBean, final int courseId, final int videoId, final int res, final int downloadFlag) {
        Observable<BaseModle<List<VideoUrlBean>>> observable = VideoHttpClient.getKetangVideoApi(context).getVideoUrl(courseId, videoId, res, downloadFlag, 2);
        Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Every request of this class registers under the same fixed RxBus key.
                RxBus.getInstance().addSubscription("newdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> vuv) {
                // States -1 and 1 trigger the single fallback. State 0 with a null or empty list,
                // and any other state, end the switch with no URL applied and no callback.
                int responseState = vuv.getState();
                switch (responseState) {
                    case -1:
                        if (!retried) {
                            retried = true;
                            // The fallback flips the node: a request on 1 retries on 2, and a
                            // request on any other value retries on 1.
                            requestVideoUrl(downloadInfoBean, courseId, videoId, res == 1 ? 2 : 1, downloadFlag);
                        }
                        break;
                    case 0:
                        if (vuv.getResInfo() != null && vuv.getResInfo().size() > 0) {
                            String videoUrl;
                            // With two or more entries, the second entry's URL is preferred. The
                            // first is used when that URL is empty or when there is only one
                            // entry.
                            if (vuv.getResInfo().size() >= 2 && !TextUtils.isEmpty(vuv.getResInfo().get(1).getVideoUrl())) {
                                videoUrl = vuv.getResInfo().get(1).getVideoUrl();
                            } else {
                                videoUrl = vuv.getResInfo().get(0).getVideoUrl();
                            }
                            applyNodeUrl(videoUrl, downloadInfoBean, res);
                        }
                        break;
                    case 1:
                        if (!retried) {
                            retried = true;
                            requestVideoUrl(downloadInfoBean, courseId, videoId, res == 1 ? 2 : 1, downloadFlag);
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                // Network errors get the same single fallback as failed states.
                if (!retried) {
                    retried = true;
                    requestVideoUrl(downloadInfoBean, courseId, videoId, res == 1 ? 2 : 1, downloadFlag);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on an IO thread and results arrive on the main thread, so applyNodeUrl
        // and the callback run there.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The bean's isSwitchNode value alternates between calls. At 0 it becomes 1, and the opposite
     * of downRes is requested (downRes 1 gives 2, anything else gives 1). Otherwise it becomes 0,
     * and downRes itself is requested. The video id must be a numeric string, or parseInt throws
     * before any request is made.
     */
    public void switchNode(DownloadInfoBean downloadInfoBean, int downRes) {
        SpUtils.putBoolean(context, "isShowFeedBack", true);
        // Each switch gets a fresh fallback.
        retried = false;
        int res;
        if (downloadInfoBean.isSwitchNode() == 0) {
            downloadInfoBean.setSwitchNode(1);
            res = downRes == 1 ? 2 : 1;
            Log.e("NewDownloadActivity", "downloadVideoNode:" + downloadInfoBean.getCurrentNode() + " datares:" + downRes + " isSwitchNode:" + downloadInfoBean.isSwitchNode());

            requestVideoUrl(downloadInfoBean, downloadInfoBean.getCourseId(), Integer.parseInt(downloadInfoBean.getVideoId()), res, 1);
        } else {
            downloadInfoBean.setSwitchNode(0);
            res = downRes;
            Log.e("NewDownloadActivity", "downloadVideoNode:" + downloadInfoBean.getCurrentNode() + " datares:" + downRes + " isSwitchNode:" + downloadInfoBean.isSwitchNode());

            requestVideoUrl(downloadInfoBean, downloadInfoBean.getCourseId(), Integer.parseInt(downloadInfoBean.getVideoId()), res, 1);
        }
    }
}
