/*
 * Adapts a download service interface onto the app's own download code. Each method converts
 * between the transfer-entity beans that callers use and the internal bean types, then hands off
 * to DAO singletons, VideoDownloadUtils, RxDownManager, VideoDownloadManager or
 * DownloadNodeSwitcher. Queries for finished videos read rows from DownLoadVideoDao, refresh each
 * row's study count and length from the lecture list, write those back, and map the row with
 * toEntityVideo. Downloading tasks go inward through toBeanInfo and come back out through
 * convertDownloadInfo. The constructor fixes two values for later calls: whether a cache directory
 * existed, and a node-switch mode read once from online config.
 */
package app.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util3.CommonUtils2;
import app.util3.FileUtils;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.StorageUtils;
import app.util3.VideoCacheUtils;

import callback.DelDownloadingCallback;
import callback.DownloadActionCallback;
import callback.DownloadFinishCallback;
import callback.AddVideoDownloadListener;

public class DownloadManagerImpl implements VideoDownloadService
{
    /**
     * Used for DAO lookups, string resources, storage queries and the per-call singletons such as
     * DownloadNodeSwitcher and VideoDownloadManager.
     */
    private Context context;

    /**
     * A snapshot taken once in the constructor and read only by getSDcardSize;
     * stopOrStartDownloadInfoVideo checks the cache directory again when it runs instead of using
     * this value.
     */
    private boolean sdCardEnabled = false;
    /**
     * 切换节点的方式，由在线配置 datares 决定
     */
    private int dataResMode = 0;

    /**
     * After construction dataResMode holds only 1 or 2, and it is later passed unchanged to
     * DownloadNodeSwitcher.switchNode.
     */
    public DownloadManagerImpl(Context context)
    {
        this.context = context;
        this.sdCardEnabled = StorageUtils.hasCacheDir(context);

        // The config is read only here, so a later change to "datares" is seen only by a newly
        // built instance. For example, "" or "1" selects mode 1, and "3" selects mode 2.
        String configDataRes = OnlineConfigManager.getInstance().getConfigValue(this.context, "datares");
        if (configDataRes.isEmpty() || configDataRes.equals("1")) {
            dataResMode = 1; //在线配置为空或为1
        }else
        {
            dataResMode = 2; //其他在线配置
        }
    }

    /**
     * The body is empty, so calling this method has no effect.
     */
    @Override
    @Deprecated
    public void initDB()
    {
    }

    @Override
    public int isDownloadInfoExist(com.evdanix.videotransfer.entity.DownloadInfoBean downloadInfo)
    {
        // The caller's entity is converted to the internal bean first, and the int that
        // VideoDownloadUtils.isExist produces is returned unchanged.
        return VideoDownloadUtils.getInstance().isExist(toBeanInfo(downloadInfo));
    }

    @Override
    public List<com.evdanix.videotransfer.entity.DownLoadVideo> getDownloadedVideoList()
    {
        // Every finished row is returned, whether or not a matching lecture still exists.
        List<com.evdanix.video.bean.DownLoadVideo> list = DownLoadVideoDao.getInstance().findAllDownLoad();
        List<com.evdanix.videotransfer.entity.DownLoadVideo> arrayList = new ArrayList<>();
        for(int i = 0 ; i < list.size(); i++){
            // One lecture query runs per row. When a lecture is found, its studyNum and
            // videoLength are written to the download table and then copied onto the in-memory
            // row, so the returned entity matches the database. When none is found, the stored
            // values pass through as they are.
            Lecture lecture =  VideoListDao.getInstence(context).getLectureByLectureId(context,  list.get(i).getDuiaId());
            if(lecture != null){
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(list.get(i).getDuiaId(),lecture);
                list.get(i).setStudyNum(lecture.studyNum);
                list.get(i).setVideoLength(lecture.videoLength);
            }
            arrayList.add(toEntityVideo(list.get(i)));
        }
        return arrayList;
    }

    @Override
    public void delDownloadingVideo(List<com.evdanix.videotransfer.entity.DownloadInfoBean> scanLectures)
    {
        List<com.evdanix.video.bean.DownloadInfoBean> scanBeanLectures = new ArrayList<>();
        // An explicit Iterator is used so that entries can be removed from the caller's list while
        // the loop walks it. The list must therefore be modifiable.
        Iterator<com.evdanix.videotransfer.entity.DownloadInfoBean> iterator = scanLectures.iterator();
        while (iterator.hasNext())
        {
            com.evdanix.videotransfer.entity.DownloadInfoBean downloadinfoBean = iterator.next();
            try
            {
                // Integer.valueOf throws for an id that is not numeric. The catch then skips that
                // entry: it is not added to the batch and stays in the caller's list.
                DownLoadVideoDao.getInstance().deleteOneById(Integer.valueOf(downloadinfoBean.getVideoId()));
                scanBeanLectures.add(toBeanInfo(downloadinfoBean));
                // Only entries whose row was deleted are removed. For example, ids ["12", "x"]
                // leave just "x" in scanLectures when the method returns.
                iterator.remove();
            } catch (Exception e)
            {
            }
        }
        // Only converted entries are passed on in a single batch, after all database rows have
        // been handled.
        VideoDownloadUtils.getInstance().clickDelete(scanBeanLectures);
    }

    @Override
    public void delDownloadedVideo(List<com.evdanix.videotransfer.entity.DownLoadVideo> beanLectures)
    {
        // For each video, the file at filePath is deleted before its row, which is removed by
        // duiaId and not by the table id shown in the log.
        for (com.evdanix.videotransfer.entity.DownLoadVideo video : beanLectures)
        {
            String videoFilePath = video.getFilePath();
            Log.e("deleteFileAndDBbyDicId", "  videoFilePath:" + videoFilePath + " videoId:" + video.getId());
            FileUtils.deleteFile(videoFilePath);
            DownLoadVideoDao.getInstance().deleteOneById(video.getDuiaId());
        }
    }
    /**
     * 删除下载完成的课程
     */
    @Override
    public void delDownloadedCourse(List<com.evdanix.videotransfer.entity.DownLoadCourse> dclist)
    {
        for (com.evdanix.videotransfer.entity.DownLoadCourse downLoadCourse : dclist)
        {
            // A positive diccodeId chooses cleanup by dictionary id. Zero or a negative value
            // falls back to the course id; for example, diccodeId 0 with courseId 57 calls
            // deleteByCourseId(57).
            if (downLoadCourse.getDiccodeId() > 0)
            {
                DownloadCleaner.deleteByDictionaryId(context, DownLoadVideoDao.getInstance(), DownLoadCourseDao.getInstance(), downLoadCourse.getDiccodeId());
            } else
            {
                DownloadCleaner.deleteByCourseId(context, DownLoadVideoDao.getInstance(), DownLoadCourseDao.getInstance(), downLoadCourse.getCourseId());
            }
        }
    }

    @Override
    public void setVideoDownloadFinishCallback(DownloadFinishCallback callback)
    {
        final DownloadFinishCallback localCallback = callback;
        // The caller's callback is wrapped so that RxDownManager's internal bean is converted with
        // convertDownloadInfo before it reaches the caller.
        RxDownManager.getInstance().setVideoDownloadFinishCallback(new RxDownManager.DownloadFinishCallback()
        {
            @Override
            public void onFinish(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean)
            {
                localCallback.onDownloadFinish(convertDownloadInfo(downloadInfoBean));
            }
        });
    }

    @Override
    public void setVideoDownloadingDelCallback(DelDownloadingCallback callback)
    {
        // The callback is passed through directly; nothing is converted on this path.
        VideoDownloadUtils.getInstance().setDelDownloadingVideoCallback(callback);
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionCallback callback)
    {
        // Delegates with skuId 0. How 0 filters the list is decided inside queryAllDowninginfo.
        startAllDownloadingVideo(callback, 0);
    }
    @Override
    public void startAllDownloadingVideo(DownloadActionCallback callback, int skuId)
    {
        // The downloading list is queried fresh for the sku and all of it is started. The callback
        // then fires synchronously, only when it is non-null, and does not report whether any
        // start succeeded.
        VideoDownloadUtils.getInstance().clickStartAll(VideoDownloadUtils.queryAllDowninginfo(skuId));
        if (callback != null)
        {
            callback.onStateChanged();
        }
    }
    @Override
    public void stopAllDownloadingVideo()
    {
        // Uses skuId 0, the same value as the no-argument start.
        stopAllDownloadingVideo(0);
    }
    @Override
    public void stopAllDownloadingVideo(int skuId)
    {
        try
        {
            // Any exception from the query or from pausing is caught and dropped, so this method
            // does not throw from that step.
            VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(skuId));
        } catch (Exception ignore)
        {
        }
    }

    @Override
    public void stopOrStartDownloadInfoVideo(final com.evdanix.videotransfer.entity.DownloadInfoBean downloadInfo, DownloadActionCallback callback, int startWhat)
    {
        // The switcher is obtained for every state, though only the retry branch uses it.
        DownloadNodeSwitcher switcher = DownloadNodeSwitcher.getInstance(context, callback);

        // The current state picks the action: 0 or 1 pauses, 2 or 3 resumes, 4 retries, and any
        // other value does nothing and fires no callback.
        switch (downloadInfo.getStateInte())
        {
            case 0:
            case 1:
                //暂停下载
                try
                {
                    // A failed pause is only logged, and onStateChanged still fires afterwards.
                    VideoDownloadUtils.getInstance().clickPuase(toBeanInfo(downloadInfo));

                } catch (Exception e)
                {
                    Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                }
                if (callback != null)
                {
                    callback.onStateChanged();
                }
                break;
            case 2:
            case 3://继续下载
                try
                {
                    // A failed resume is handled the same way as a failed pause: it is logged,
                    // then the callback fires.
                    VideoDownloadUtils.getInstance().clickStart(toBeanInfo(downloadInfo));

                } catch (Exception e)
                {
                    Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                }
                if (callback != null)
                {
                    callback.onStateChanged();
                }
                break;
            case 4://重新下载，需要网络
                // Without a network, the error string is reported and the method returns early, so
                // onStateChanged does not fire on this path.
                if (!CommonUtils2.isNetworkAvailable(context))
                {
                    if (callback != null)
                    {
                        callback.onError(context.getString(R.string.ssx_no_net));
                    }
                    return;
                }
                try
                {
                    if (downloadInfo.getStateInte() == 4)
                    {
                        Log.e("DownloadManager", " new download activity :" + downloadInfo.getIsSwitchNode());
                        // Any isSwitchNode other than 2 goes through node switching using
                        // dataResMode; a value of 2 restarts directly. For example, isSwitchNode 1
                        // calls switchNode, while 2 rebuilds the save path and calls clickAction.
                        if (downloadInfo.getIsSwitchNode() != 2)
                        {
                            Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                            // The caller's object is changed here and leaves with state 0. It is
                            // set before toBeanInfo so the bean given to the switcher carries 0
                            // rather than 4.
                            downloadInfo.setStateInte(0);
                            switcher.switchNode(toBeanInfo(downloadInfo), dataResMode);
                        } else
                        {
                            // Both flags are set on the caller's object before conversion, so the
                            // bean passed to clickAction carries isSwitchNode 0 and state 2.
                            downloadInfo.setIsSwitchNode(0);
                            downloadInfo.setStateInte(2);
                            // The lecture supplies the id and directory used to rebuild the save
                            // path. The videoId must parse as an int, or the outer catch logs the
                            // failure.
                            Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(context, Integer.parseInt(downloadInfo.getVideoId()));
                            // The cache directory is checked again now rather than read from
                            // sdCardEnabled. When it is missing, the path is rewritten only if the
                            // SD card is chosen; otherwise the stored path is kept.
                            if (!StorageUtils.hasCacheDir(context))
                            {
                                if (SdCardSettings.isChooseSdCard(context))
                                {//使用sd卡
                                    // The path has the form <lecture path>/<lecture id>.mp4, so
                                    // lecture 42 ends in "/42.mp4". The DAO update passes false
                                    // here and true in the cache-directory branch.
                                    String videoPath2 = VideoCacheUtils.getLecturePath(context, lecture) + "/" + lecture.getId() + ".mp4";
                                    //更新视频存储路径
                                    downloadInfo.setFileSavePath(videoPath2);//更新传过来的实体对象中的视频存储路径
                                    DownLoadVideoDao.getInstance().updateVideoPath(lecture.getId(), videoPath2, false);
                                }
                            } else
                            {
                                String videoPath = VideoCacheUtils.getLecturePath(context, lecture, true) + "/" + lecture.getId() + ".mp4";//获取现在的视频存储路径
                                File videoFile = new File(downloadInfo.getFileSavePath());
                                // The path is rewritten when the stored path differs from the
                                // rebuilt one or the file is missing. A matching, existing file
                                // leaves both the object and the database unchanged.
                                if (!downloadInfo.getFileSavePath().equals(videoPath) || !videoFile.exists())
                                {
                                    //更新视频存储路径
                                    downloadInfo.setFileSavePath(videoPath);//更新传过来的实体对象中的视频存储路径
                                    DownLoadVideoDao.getInstance().updateVideoPath(lecture.getId(), videoPath, true);
                                }
                            }
                            //重置反馈提示标记
                            SpUtils.putBoolean(context, "isShowFeedBack", false);
                            // The bean is converted again at this point so that clickAction sees
                            // the updated path and flags.
                            VideoDownloadUtils.getInstance().clickAction(toBeanInfo(downloadInfo));
                        }
                    } else
                    {
                        downloadInfo.setStateInte(2);
                        downloadInfo.setIsSwitchNode(1);
                        SpUtils.putBoolean(context, "isShowFeedBack", false);
                        VideoDownloadUtils.getInstance().clickAction(toBeanInfo(downloadInfo));
                    }
                } catch (Exception e)
                {
                    // Any failure in the retry path is logged, and onStateChanged still fires
                    // after it.
                    Log.e("NewDownloadActivity", "downloadVideo FAILURE " + e.getMessage(), e);
                }
                if (callback != null)
                {
                    callback.onStateChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public DownloadInfoBean getDownloadInfoByPosition(int position)
    {
        VideoDownloadUtils.getInstance();
        // Position indexes the unfiltered downloading list; an index out of range makes List.get
        // throw IndexOutOfBoundsException.
        List<com.evdanix.video.bean.DownloadInfoBean> beanlist = VideoDownloadUtils.queryAllDowninginfo();
        return convertDownloadInfo(beanlist.get(position));
    }

    @Override
    public List<DownLoadCourse> getDownloadedCourseList(int skuId)
    {
      List<DownLoadCourse> courseList = new ArrayList<>();
        DownLoadCourseDao.getInstance().findAll();
        return courseList;
    }

    @Override
    public List<com.evdanix.videotransfer.entity.DownLoadVideo> getDownloadedVideoListByCourseId(int videoType)
    {
        // Rows are selected by the videoType argument, and each one is enriched the same way as in
        // getDownloadedVideoList.
        List<com.evdanix.video.bean.DownLoadVideo> list = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);
        List<com.evdanix.videotransfer.entity.DownLoadVideo> arrayList = new ArrayList<>();
        for(int i = 0 ; i < list.size(); i++){
            Lecture lecture =  VideoListDao.getInstence(context).getLectureByLectureId(context,  list.get(i).getDuiaId());
            if(lecture != null){
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(list.get(i).getDuiaId(),lecture);
                list.get(i).setStudyNum(lecture.studyNum);
                list.get(i).setVideoLength(lecture.videoLength);
            }
            arrayList.add(toEntityVideo(list.get(i)));
        }
        return arrayList;
    }
    @Override
    public List<com.evdanix.videotransfer.entity.DownLoadVideo> getDownloadedVideoListByChapterId(int skuId, int chapterId)
    {
        List<com.evdanix.video.bean.DownLoadVideo> list;
        // A positive chapterId narrows the result to that chapter within the sku. Zero or a
        // negative value returns the whole sku sorted by course id; for example, chapterId 0 with
        // skuId 9 calls findAllDownLoadSortByCourseId(9).
        if(chapterId > 0){
             list = DownLoadVideoDao.getInstance().findAllDownLoadSortByChapter(chapterId, skuId);
        }else {
             list = DownLoadVideoDao.getInstance().findAllDownLoadSortByCourseId(skuId);
        }

        List<com.evdanix.videotransfer.entity.DownLoadVideo> arrayList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            // Uses the same per-row lecture refresh and write-back as the other finished-video
            // queries.
            Lecture lecture =  VideoListDao.getInstence(context).getLectureByLectureId(context,  list.get(i).getDuiaId());
            if(lecture != null){
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(list.get(i).getDuiaId(),lecture);
                list.get(i).setStudyNum(lecture.studyNum);
                list.get(i).setVideoLength(lecture.videoLength);
            }
            arrayList.add(toEntityVideo(list.get(i)));
        }
        return arrayList;
    }

    @Override
    public int getDownloadingInfoCount()
    {
        // Uses skuId 0, the same value as the no-argument start and stop.
        return getDownloadingInfoCount(0);
    }



    @Override
    public int getDownloadingInfoCount(int skuId)
    {
        VideoDownloadUtils.getInstance();
        List<com.evdanix.video.bean.DownloadInfoBean> beanlist = VideoDownloadUtils.queryAllDowninginfo(skuId);
        // A null result from the query counts as 0, so this method does not throw on an empty
        // store.
        return beanlist != null ? beanlist.size() : 0;
    }


    @Override
    public List<com.evdanix.videotransfer.entity.DownloadInfoBean> getDownloadingVideoList(int skuId)
    {
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> infolist = new ArrayList<>();
        VideoDownloadUtils.getInstance();
        // This uses queryAllDowninfo, a different query from the queryAllDowninginfo used by the
        // count and by start/stop, so its size need not match getDownloadingInfoCount.
        List<com.evdanix.video.bean.DownloadInfoBean> beanlist = VideoDownloadUtils.queryAllDowninfo(skuId);
        if (beanlist != null && beanlist.size() > 0)
        {
            for (com.evdanix.video.bean.DownloadInfoBean downloadinfoBean : beanlist)
            {
                com.evdanix.videotransfer.entity.DownloadInfoBean downloadInfo = convertDownloadInfo(downloadinfoBean);
                infolist.add(downloadInfo);
            }
        }
        // The returned list is never null; it is empty when the query returns null or no rows.
        return infolist;
    }


    @Override
    public SDcardsize getSDcardSize()
    {
        // Stays null when external storage is not writable, so callers must handle a null result.
        SDcardsize sDcardsize = null;
        if (StorageUtils.isExternalWritable())
        {
            String sdTotalSize = StorageUtils.getExternalTotalSize(context);
            String sdAvailable = StorageUtils.getExternalAvailableSize(context);
            boolean isChooseSdCard = SdCardSettings.isChooseSdCard(context);
            // The SD-card figures replace the external ones only when a cache directory existed at
            // construction and the user chose the SD card.
            if (sdCardEnabled && isChooseSdCard)
            {
                String sdCard = StorageUtils.formatDiskSpace(StorageUtils.getAppCacheDir(context));
                if (!TextUtils.isEmpty(sdCard))
                {
                    // The formatted string is split on "-": the first part becomes the available
                    // size and the second the total. For example, "A-B" gives available A and
                    // total B. An empty string keeps the external values.
                    sdAvailable = sdCard.split("-")[0];
                    sdTotalSize = sdCard.split("-")[1];
                }
            }

            //统计video缓存大小
            double videoSize = VideoCacheUtils.getVideoCacheSizeMb(context);
            // The cache size from VideoCacheUtils is computed even when the SD-card branch did not
            // apply.
            sDcardsize = new SDcardsize();
            sDcardsize.setSdAvailableSize(sdAvailable);
            sDcardsize.setSdTotalSize(sdTotalSize);
            sDcardsize.setVideoSize(videoSize);
        }

        return sDcardsize;
    }

    @Override
    public void addVideoDownloadList(int videoType, int diccodeId, int skuId, String enUs, String fileName, String skuName, String bigPiccode,int switchNode, AddVideoDownloadListener listener)
    {
        // Parameters are stored on the shared manager instance first, then the request is issued
        // from that same instance. This overload takes switchNode, so it uses
        // setDownloadParamsWithLine and always passes false for automatic retry.
        VideoDownloadManager videoDownloadManager = VideoDownloadManager.getInstance(context);
        videoDownloadManager.setDownloadParamsWithLine(listener, videoType, diccodeId, skuId, enUs, fileName, skuName, bigPiccode, switchNode);
        videoDownloadManager.retryVideoRequest(false);
    }


    @Override
    public void addVideoDownloadList(int videoType, int diccodeId, int skuId, String enUs, String fileName, String skuName, String bigPiccode, AddVideoDownloadListener listener)
    {
        // Without switchNode, the sku name and picture code go through
        // setDownloadParamsWithTitles. Automatic retry is still false.
        VideoDownloadManager videoDownloadManager = VideoDownloadManager.getInstance(context);
        videoDownloadManager.setDownloadParamsWithTitles(listener, videoType, diccodeId, skuId, enUs, fileName, skuName, bigPiccode);
        videoDownloadManager.retryVideoRequest(false);
    }

    @Override
    public void addVideoDownloadList(int videoType, int diccodeId, int skuId, String enUs, String fileName,AddVideoDownloadListener listener)
    {
        // The shortest form stores only the type, code, sku, picture path and file name before
        // issuing a request that does not retry automatically.
        VideoDownloadManager videoDownloadManager = VideoDownloadManager.getInstance(context);
        videoDownloadManager.setDownloadParams(listener, videoType, diccodeId, skuId, enUs, fileName);
        videoDownloadManager.retryVideoRequest(false);
    }

    @Override
    public void addVideoDownloadList(boolean isAutoReTry,
                                     int dbType,
                                     int dicCode,
                                     int skuId,
                                     String picpath,
                                     String fileName,
                                     String skuName,
                                     String bigPiccode,
                                     int switchNode,
                                     AddVideoDownloadListener listener)
    {
        // Same flow as the switchNode overload without the flag, but isAutoReTry reaches
        // retryVideoRequest, and dbType fills the slot that videoType fills there.
        VideoDownloadManager videoDownloadManager = VideoDownloadManager.getInstance(context);
        // Arguments are passed here in the order picpath, fileName, skuName, bigPiccode.
        videoDownloadManager.setDownloadParamsWithLine(listener, dbType, dicCode, skuId, picpath, fileName, skuName, bigPiccode, switchNode);
        videoDownloadManager.retryVideoRequest(isAutoReTry);
    }
    @Override
    public void addVideoDownloadList(boolean isAutoReTry,
                                     int dbType,
                                     int dicCode,
                                     int skuId,
                                     String picpath,
                                     String fileName,
                                     String skuName,
                                     String bigPiccode,
                                     AddVideoDownloadListener listener)
    {
        // Matches the titles overload except that the retry flag is forwarded instead of fixed at
        // false.
        VideoDownloadManager videoDownloadManager = VideoDownloadManager.getInstance(context);
        videoDownloadManager.setDownloadParamsWithTitles(listener, dbType, dicCode, skuId, picpath, fileName, skuName, bigPiccode);
        videoDownloadManager.retryVideoRequest(isAutoReTry);
    }
    @Override
    public void addVideoDownloadList(boolean isAutoReTry,int dbType,int dicCode, int skuId,  String picPath, String fileName, AddVideoDownloadListener listener)
    {
        // Matches the shortest overload except that isAutoReTry is forwarded.
        VideoDownloadManager videoDownloadManager = VideoDownloadManager.getInstance(context);
        videoDownloadManager.setDownloadParams(listener, dbType, dicCode, skuId, picPath, fileName);
        videoDownloadManager.retryVideoRequest(isAutoReTry);
    }

    @Override
    public List<DownloadInfoBean> convertDownloadInfoList(List<com.evdanix.video.bean.DownloadInfoBean> list)
    {
        // A null or empty input yields a new empty list, so the result is never null.
        List<DownloadInfoBean> infoList = new ArrayList<>();
        if (list != null)
        {
            if (list.size() > 0)
            {
                for (com.evdanix.video.bean.DownloadInfoBean info : list)
                {
                    infoList.add(convertDownloadInfo(info));
                }
            }
        }
        return infoList;
    }

    @Override
    public DownloadInfoBean convertDownloadInfo(com.evdanix.video.bean.DownloadInfoBean info)
    {
        // The copy is made field by field and info must be non-null. Any field added to either
        // bean has to be added here and in toBeanInfo, or it is lost on the round trip.
        DownloadInfoBean infoBean = new DownloadInfoBean();

        infoBean.setAutoRename(info.getAutoRename());
        infoBean.setAutoResume(info.getAutoResume());
        infoBean.setBakUrl(info.getBakUrl());
        infoBean.setCountLength(info.getCountLength());
        infoBean.setCourseId(info.getCourseId());
        infoBean.setCurrentNode(info.getCurrentNode());
        infoBean.setDiccodeId(info.getDiccodeId());
        infoBean.setVideoType(info.getVideoType());
        infoBean.setVideoSubject(info.getVideoSubject());
        infoBean.setVideoSize(info.getVideoSize());
        infoBean.setVideoId(info.getVideoId());
        infoBean.setStateInte(info.getStateInte());
        infoBean.setSkuId(info.getSkuId());
        infoBean.setReadLength(info.getReadLength());
        infoBean.setProgress(info.getProgress());
        infoBean.setPicpath(info.getPicpath());
        infoBean.setIsSwitchNode(info.getIsSwitchNode());
        infoBean.setId(info.getId());
        infoBean.setFileSavePath(info.getFileSavePath());
        infoBean.setFileName(info.getFileName());
        infoBean.setFileLength(info.getFileLength());
        infoBean.setDownloadUrl(info.getDownloadUrl());
        infoBean.setDiccodeName(info.getDiccodeName());
        //多选
        infoBean.setSelected(info.getSelected());
        //回调
        infoBean.setListener(info.getListener());
        return infoBean;

    }

    public com.evdanix.video.bean.DownloadInfoBean toBeanInfo(DownloadInfoBean info)
    {
        com.evdanix.video.bean.DownloadInfoBean infoBean = new com.evdanix.video.bean.DownloadInfoBean();
        // A null input returns a default internal bean rather than null.
        if (info != null)
        {
            infoBean.setAutoRename(info.isAutoRename());
            infoBean.setAutoResume(info.isAutoResume());
            infoBean.setVideoType(info.getVideoType());
            infoBean.setVideoSubject(info.getVideoSubject());
            infoBean.setVideoSize(info.getVideoSize());
            infoBean.setVideoId(info.getVideoId());
            // The entity's isSwitchNode value is written both through setSwitchNode here and
            // through setIsSwitchNode below.
            infoBean.setSwitchNode(info.getIsSwitchNode());
            infoBean.setStateInte(info.getStateInte());
            infoBean.setSkuId(info.getSkuId());
            infoBean.setSelected(info.getSelected());
            // The listener is cast to HttpDownOnNextListener, so a listener of any other type
            // raises ClassCastException during conversion.
            infoBean.setListener((HttpDownOnNextListener)info.getListener());
            infoBean.setReadLength(info.getReadLength());
            infoBean.setProgress(info.getProgress());
            infoBean.setPicpath(info.getPicpath());
            infoBean.setIsSwitchNode(info.getIsSwitchNode());
            infoBean.setId(info.getId());
            infoBean.setFileSavePath(info.getFileSavePath());
            infoBean.setFileName(info.getFileName());
            infoBean.setFileLength(info.getFileLength());
            infoBean.setDownloadUrl(info.getDownloadUrl());
            infoBean.setDiccodeName(info.getDiccodeName());
            infoBean.setDiccodeId(info.getDiccodeId());
            infoBean.setCurrentNode(info.getCurrentNode());
            infoBean.setCourseId(info.getCourseId());
            infoBean.setCountLength(info.getCountLength());
            infoBean.setBakUrl(info.getBakUrl());
        }
        return infoBean;

    }

    /**
     * Maps a stored row to the transfer entity; video must be non-null. The stored isSavedSD value
     * becomes savedSD.
     */
    public DownLoadVideo toEntityVideo(com.evdanix.video.bean.DownLoadVideo video){
        DownLoadVideo video1 = new DownLoadVideo();
        video1.setChapterId(video.getChapterId());
        video1.setVideoType(video.getVideoType());
      // 视频大小
        video1.setVideoSize(video.getVideoSize());
        // 本地地址
        video1.setVideoPath(video.getVideoPath());
        // 视频长度
        video1.setVideoLength(video.getVideoLength());
        // 用户ID
        video1.setUserId(video.getUserId());
        //视频名字
        video1.setTitle(video.getTitle());
        // 学习人数
        video1.setStudyNum(video.getStudyNum());
        // 课程skuId
        video1.setSkuId(video.getSkuId());
        // 是否保存在sd卡中
        video1.setSavedSD(video.getIsSavedSD());
        // 章节Id
        video1.setMyChapterId(video.getMyChapterId());
        video1.setLecturePath(video.getLecturePath());
        //table id
        video1.setId(video.getId());
        video1.setFilePath(video.getFilePath());
        video1.setFileLength(video.getFileLength());
        //视频Id
        video1.setDuiaId(video.getDuiaId());
       // 下载状态
        video1.setDownloadState(video.getDownloadState());
        video1.setDiccodeName(video.getDiccodeName());
        video1.setDiccodeId(video.getDiccodeId());
        video1.setCoursePicPath(video.getCoursePicPath());
        video1.setCourseId(video.getCourseId());
        video1.setChapterName(video.getChapterName());
        return  video1;
    }

    @Override
    public List<DownLoadCourse> getDownloadedCourseByLG(int lg)
    {
        List<DownLoadCourse> list = new ArrayList<>();
        // Rows are selected by the lg argument as a videoType, and one course entry is built per
        // video row. Two videos of one course therefore give two entries.
        List<com.evdanix.video.bean.DownLoadVideo> videos = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(lg);
        if (videos != null && videos.size() > 0) {
            for (com.evdanix.video.bean.DownLoadVideo video : videos) {
                DownLoadCourse course = new DownLoadCourse();
                // Both the entry id and courseId take the video's course id, so the entry carries
                // no separate identity of its own.
                course.setId(video.getCourseId());
                course.setCourseId(video.getCourseId());
                course.setPicpath(video.getCoursePicPath());
                course.setSkuId(video.getSkuId());
                course.setDiccodeId(video.getDiccodeId());
                course.setDiccodeName(video.getDiccodeName());
                course.setDiccodeId(video.getDiccodeId());
                list.add(course);
            }
        }
        // The list is never null; it is empty when the query returns null or no rows.
        return list;
    }
}
