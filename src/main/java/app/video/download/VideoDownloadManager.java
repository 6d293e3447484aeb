/*
 * Adds a video to the download queue in two steps, held together by shared singleton state.
 * Callers first store the video's course, id, names and callback through one of the
 * setDownloadParams variants; then retryVideoRequest fetches a URL list for the chosen line. The
 * response handler picks a URL by definition and retries once on the other line on failure.
 * startDownload then builds the task and file path, checks it with VideoDownloadUtils, records a
 * database row if none exists, and reports a result code to the callback.
 */
package app.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import app.util3.VideoCacheUtils;
import app.video.http.VideoHttpClient;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download5.RxBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import record.ClassRecordUploader;
import callback.AddVideoDownloadListener;

public class VideoDownloadManager {
    private static VideoDownloadManager instance;
    private Context context;
    /**
     * Must be set before retryVideoRequest, since each request captures it and startDownload calls
     * it directly.
     */
    private AddVideoDownloadListener downloadCallback;
    private int courseId;
    private int videoId;
    private String diccodeName, fileName, title, chapterName;
    private int videoType;
    /**
     * Read once in the constructor; its sku id and user id go into every task, row and uploaded
     * record.
     */
    private UserVideoInfo userInfo;
    private DownLoadVideoDao downLoadVideoDao;
    /**
     * 0 means no line has been chosen, and retryVideoRequest then asks VideoDownloadUtils for one.
     * Only setDownloadParamsWithLine changes this value.
     */
    private int line = 0;
    /**
     * Limits each retryVideoRequest to one fallback request on the other line.
     */
    private boolean retryFlag = false;
    private VideoListDao videoListDao;

    public VideoDownloadManager(Context context) {

        this.context = context;
        videoListDao = VideoListDao.getInstence(context);
        userInfo = UserVideoInfoDao.getInstence().getUser(context);
        downLoadVideoDao = new DownLoadVideoDao(context);
    }

    /**
     * 启动下载
     */
    private void startDownload(String videoUrl, boolean isDownloadSavedInSDCard, int line, int skuid) {
        Map<String, String> obj = new HashMap<>();
        obj.put("videoId", String.valueOf(videoId));
        obj.put("skuId", String.valueOf(skuid));
        obj.put("line", String.valueOf(line));
        MobclickAgent.onEvent(context, "video_down_add", obj);
        String downloadPath, filePath;
        boolean isSavedSD = (true == isDownloadSavedInSDCard) ? true : false;
        // Example: for video 42 the file is the course's video directory plus "/42.mp4"; which
        // directory is used depends on the SD-card flag.
        downloadPath = VideoCacheUtils.getVideoPath(context, courseId, isSavedSD);
        filePath = downloadPath + "/" + videoId + ".mp4";
        VideoCacheUtils.createFileIfAbsent(filePath);
        Log.e("Pop_download", "getLeDownloadUrl downloadpath :" + filePath + " videourl：" + videoUrl + " sku：" + userInfo.getSkuId() + " userid：" + userInfo.getUserId());
        int fileFlag = 0;
        VideoDownloadUtils downloadUtils = VideoDownloadUtils.getInstance();
        DownloadInfoBean downloadInfoBean = new DownloadInfoBean();
        downloadInfoBean.setDownloadUrl(videoUrl);
        downloadInfoBean.setVideoSize("0");
        downloadInfoBean.setFileName(fileName);
        downloadInfoBean.setFileSavePath(filePath);
        downloadInfoBean.setVideoId(String.valueOf(videoId));
        downloadInfoBean.setAutoResume(true);
        downloadInfoBean.setAutoRename(false);
        downloadInfoBean.setSkuId(userInfo.getSkuId());
        downloadInfoBean.setDiccodeId(-1);
        downloadInfoBean.setDiccodeName(diccodeName);
        downloadInfoBean.setPicpath(null);
        downloadInfoBean.setCourseId(courseId);
        downloadInfoBean.setCurrentNode(line);
        downloadInfoBean.setVideoType(videoType);
        // The code from isExist selects the branch. 1 queues a new task, 2 reports an existing
        // one, and any other value produces no callback.
        fileFlag = downloadUtils.isExist(downloadInfoBean);
        if (fileFlag == 1) {
            VideoDownloadUtils.addDownTaskInfo(downloadInfoBean);
            // A row is inserted only if none exists for this video id, so re-adding a video keeps
            // its first row.
            if (!downLoadVideoDao.findBoolean(Integer.valueOf(videoId))) {
                DownLoadVideo downLoadVideo = new DownLoadVideo();
                downLoadVideo.setDuiaId(videoId);
                downLoadVideo.setTitle(title);
                downLoadVideo.setSkuId(userInfo.getSkuId());
                downLoadVideo.setDiccodeId(-1);
                downLoadVideo.setDiccodeName(diccodeName);
                downLoadVideo.setChapterName(chapterName);
                downLoadVideo.setCourseId(courseId);
                downLoadVideo.setUserId(userInfo.getUserId());
                downLoadVideo.setIsSavedSD(isSavedSD);
                downLoadVideo.setFilePath(filePath);
                downLoadVideo.setDownloadState("false");
                downLoadVideo.setVideoType(videoType);
                downLoadVideo.setId(videoId);
                downLoadVideoDao.add(downLoadVideo);
            }
            ClassRecordUploader.uploadRecord(userInfo.getUserId(), String.valueOf(videoId), diccodeName, userInfo.getSkuId(), 0);
            Map<String, String> obj2 = new HashMap<>();
            obj2.put("video_down_num_all", "全部用户");
            obj2.put("video_down_num_user", userInfo.isVipUser() ? "vip" : "非vip");
            obj2.put("video_down_num_sku", String.valueOf(userInfo.getSkuId()));
            MobclickAgent.onEvent(context, "video_down_num", obj2);
            // Code 1 carries the file path; codes 2 and 3 below carry null.
            downloadCallback.onResult(1, filePath);
        } else if (fileFlag == 2) {
            // already queued: report whether it has finished downloading
            if (downLoadVideoDao.findVideoDownFinish(Integer.valueOf(videoId))) {
                // 2 means this video has already finished downloading.
                downloadCallback.onResult(2, null);
            } else {
                // 3 means it is queued but not finished.
                downloadCallback.onResult(3, null);
            }
        }
    }

    /**
     * Only the first context is kept, and later ones are ignored. Instances built with the public
     * constructor do not share this one's state.
     */
    public static VideoDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloadManager(context);
        }
        return instance;
    }

    private void requestVideoUrl(final boolean isDownloadSavedInSDCard, final int courseId, final int videoId, final int line, final int downloadFlag, final int skuid) {
        Observable<BaseModle<List<VideoUrlBean>>> observable = VideoHttpClient.getKetangVideoApi(context).getVideoUrl(courseId, videoId, line, downloadFlag, 2);
        // The current parameters are copied here because another video's setter call can overwrite
        // the singleton's fields before this response arrives. The observer writes them back
        // before startDownload reads the fields.
        final AddVideoDownloadListener reqCallback = downloadCallback;
        final int reqVideoType = videoType;
        final String reqDiccodeName = diccodeName, reqFileName = fileName, reqChapterName = chapterName, reqTitle = title;
        Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                RxBus.getInstance().addSubscription("popdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> vuv) {
                // Restores this request's video before any branch runs, so a fallback or
                // startDownload uses it rather than whatever was set since.
                setDownloadParamsWithTitles(reqCallback, courseId, videoId, reqVideoType, reqDiccodeName, reqFileName, reqChapterName, reqTitle);
                int res = vuv.getState();
                // on failure, retry once on the other line
                switch (res) {
                    case -1:
                        if (!retryFlag) {
                            retryFlag = true;
                            requestVideoUrl(isDownloadSavedInSDCard, courseId, videoId, line == 1 ? 2 : 1, downloadFlag, skuid);
                        }
                        break;
                    case 0:
                        if (vuv.getResInfo() != null && vuv.getResInfo().size() > 0) {
                            // Orders entries by ascending definition value; equal values compare
                            // as 0.
                            Comparator<VideoUrlBean> comparator = new Comparator<VideoUrlBean>() {
                                @Override
                                public int compare(VideoUrlBean paramT1, VideoUrlBean paramT2) {
                                    if (paramT1.getVideoDefinition() < paramT2.getVideoDefinition()) {
                                        return -1;
                                    } else if (paramT1.getVideoDefinition() == paramT2.getVideoDefinition()) {
                                        return 0;
                                    } else if (paramT1.getVideoDefinition() > paramT2.getVideoDefinition()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            };
                            // Sorts the response's own list in place. Example: definitions 3, 1, 2
                            // become 1, 2, 3, and the URL of the entry with definition 2 is
                            // chosen. The entry with definition 1 is used instead when that URL is
                            // empty or there is a single entry.
                            Collections.sort(vuv.getResInfo(), comparator);
                            String videoUrl;
                            if (vuv.getResInfo().size() > 1 && vuv.getResInfo().get(1) != null) {
                                if (TextUtils.isEmpty(vuv.getResInfo().get(1).getVideoUrl())) {
                                    videoUrl = vuv.getResInfo().get(0).getVideoUrl();
                                } else {
                                    videoUrl = vuv.getResInfo().get(1).getVideoUrl();
                                }
                            } else {
                                videoUrl = vuv.getResInfo().get(0).getVideoUrl();
                            }
                            startDownload(videoUrl, isDownloadSavedInSDCard, line, skuid);
                        } else {
                            if (!retryFlag) {
                                retryFlag = true;
                                requestVideoUrl(isDownloadSavedInSDCard, courseId, videoId, line == 1 ? 2 : 1, downloadFlag, skuid);
                            }
                        }
                        break;
                    case 1:

                        // Gives the same single fallback as state -1, written with an early
                        // return.
                        if (retryFlag) {
                            return;
                        }
                        retryFlag = true;
                        requestVideoUrl(isDownloadSavedInSDCard, courseId, videoId, line == 1 ? 2 : 1, downloadFlag, skuid);
                        break;
                    // Any other state is dropped, with no fallback and no callback.
                    default:
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                // Restores the request's parameters before the fallback reads them.
                setDownloadParamsWithTitles(reqCallback, courseId, videoId, reqVideoType, reqDiccodeName, reqFileName, reqChapterName, reqTitle);
                if (!retryFlag) {
                    retryFlag = true;
                    requestVideoUrl(isDownloadSavedInSDCard, courseId, videoId, line == 1 ? 2 : 1, downloadFlag, skuid);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on an IO thread. Results, including startDownload and the callback, run
        // on the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public void retryVideoRequest(boolean isDownloadSavedInSDCard) {
        retryFlag = false;
        int downRes = (line == 0) ? VideoDownloadUtils.getInstance().getVideoLine(context) : line;
        requestVideoUrl(isDownloadSavedInSDCard, courseId, videoId, downRes, 1, userInfo.getSkuId());
    }

    /**
     * Leaves chapterName, title and line unchanged from any earlier call.
     */
    public void setDownloadParams(AddVideoDownloadListener downloadCallback, int courseId, int videoId, int videoType, String diccodeName, String fileName) {
        this.downloadCallback = downloadCallback;
        this.courseId = courseId;
        this.videoId = videoId;
        this.diccodeName = diccodeName;
        this.videoType = videoType;
        this.fileName = fileName;
    }

    /**
     * Also used by the response observer to restore a request's saved values; it leaves line
     * unchanged.
     */
    public void setDownloadParamsWithTitles(AddVideoDownloadListener downloadCallback, int courseId, int videoId, int videoType, String diccodeName, String fileName, String chapterName, String otherVideoTitle) {
        this.downloadCallback = downloadCallback;
        this.courseId = courseId;
        this.videoId = videoId;
        this.diccodeName = diccodeName;
        this.videoType = videoType;
        this.fileName = fileName;
        this.chapterName = chapterName;
        this.title = otherVideoTitle;
    }
    /**
     * The only setter of line; the value persists for later calls made through the other setters.
     */
    public void setDownloadParamsWithLine(AddVideoDownloadListener downloadCallback, int courseId, int videoId, int videoType, String diccodeName, String fileName, String chapterName, String otherVideoTitle, int line) {
        this.downloadCallback = downloadCallback;
        this.courseId = courseId;
        this.videoId = videoId;
        this.diccodeName = diccodeName;
        this.videoType = videoType;
        this.fileName = fileName;
        this.chapterName = chapterName;
        this.title = otherVideoTitle;
        this.line = line;
    }
}
