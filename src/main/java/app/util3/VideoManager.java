/*
 * Gathers the video module's app-side entry points behind one lazily created instance. Most
 * methods read or write one stored UserVideoInfo record (id 1) through UserVideoInfoDao, or small
 * values in SpUtils preferences. The broadcast methods take that record's broadcast action and
 * send local intents whose "broadcastMeun" extra tells the receiver what happened. The play
 * methods first refresh the stored record with updateUserInfo, then pick a lecture and a resume
 * position in milliseconds from upload records and open the player. Small-video loading reads line
 * and type from online config and retries once on the other line, using the retried flag held on
 * the instance.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.VideoHelper;
import com.evdanix.videotransfer.entity.DuiaSmallVideoBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import common.CourseHelper;
import session.UserSession;
import config.AppConfig;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.video.http.VideoHttpClient;
import callback.InsuranceVideoUrlCallback;

public class VideoManager {
    /**
     * Set once the first small-video request has failed, so the next failure goes to the callback
     * instead of retrying; only loadSmallVideos clears it, and every user of the shared instance
     * sees the same flag.
     */
    private boolean retried = false;
    /**
     * Shared instance created by getInstance on first use; canDownload also reaches
     * broadcastLpFocus through it.
     */
    public static VideoManager instance;

    /**
     * Sends the book payment result at most once per stored book id: the preference is emptied
     * before the broadcast, and an empty value sends nothing. Called at the end of refreshUpload.
     */
    private void broadcastBookPayResult() {
        String bookComId = SpUtils.getString(AppContext.getApplication(), "videoBookComId", "");
        if (!TextUtils.isEmpty(bookComId)) {
            //送书部分支付广播
            SpUtils.putString(AppContext.getApplication(), "videoBookComId", "");
            Intent intent = new Intent();
            // The action is the app package name plus ".book.wxpay", with result code 5 and the
            // book id as extras.
            intent.setAction(AppContext.getApplication().getPackageName() + ".book.wxpay");
            intent.putExtra("result", 5);
            intent.putExtra("bookComId", bookComId);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);

        }
    }

    /**
     * Ends native ijkplayer profiling only when the "isSetDataUrl" preference is true; an
     * Exception from the check or the native call is swallowed.
     */
    public static void stopProfiling(Context baseContext) {
        try {
            if (SpUtils.getBoolean(baseContext, "isSetDataUrl", false))
                IjkMediaPlayer.native_profileEnd();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    /**
     * Read-modify-write of the stored user record: when none exists a new one with id 1 is made,
     * so there is one user row. Only password, user id, vip and deleteBaoban are overwritten;
     * other fields keep their stored values. clearUser and saveVipUser both go through here.
     */
    public void saveUser(int userId, boolean tempVip, boolean tempDeleteBaoban, String password) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
            userVideoInfo.setId(1L);
        }
        userVideoInfo.setPassword(password);
        userVideoInfo.setUserId(userId);
        userVideoInfo.setVipUser(tempVip);
        userVideoInfo.setDeleteBaoban(tempDeleteBaoban);
        UserVideoInfoDao.getInstence().setUser(AppContext.getApplication(), userVideoInfo);

    }


    /**
     * Does nothing when no user record is stored, because the intent action comes from that
     * record; the other broadcast methods follow the same rule.
     */
    public void broadcastMenu(int broadcastMeun) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            intent.setAction(user.getBroadCastAction());
            intent.putExtra("broadcastMeun", broadcastMeun);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }


    /**
     * Same as broadcastMenu but also carries the watch time under the key "videoWatchTIme".
     */
    public void broadcastWatchTime(int broadcastMeun, int videoWatchTIme) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            intent.setAction(user.getBroadCastAction());
            intent.putExtra("videoWatchTIme", videoWatchTIme);
            intent.putExtra("broadcastMeun", broadcastMeun);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Adds the ad category and banner URL to the menu code; unlike broadcastShare, the action is
     * set even when the record's action is null.
     */
    public void broadcastAd(int broadcastMeun, int adclassify, String adbannerUrl) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            intent.setAction(user.getBroadCastAction());
            intent.putExtra("adclassify", adclassify);
            intent.putExtra("adbannerUrl", adbannerUrl);
            intent.putExtra("broadcastMeun", broadcastMeun);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Banner-only variant of broadcastAd, without the category extra.
     */
    public void broadcastAdBanner(int broadcastMeun, String adbannerUrl) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            intent.setAction(user.getBroadCastAction());
            intent.putExtra("adbannerUrl", adbannerUrl);
            intent.putExtra("broadcastMeun", broadcastMeun);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Returns an empty string when no icon was stored under "share_icon".
     */
    public static String getShareIcon() {
        return SpUtils.getString(AppContext.getApplication(), "share_icon", "");
    }

    /**
     * Starts native profiling of libijkplayer.so after loading the player libraries; Throwable is
     * caught, so errors in loading native code are ignored along with exceptions.
     */
    public static void startProfiling() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
        }
    }

    /**
     * 发送分享广播
     */
    public void broadcastShare(int broadcastMeun, String videoName, String videoPicUrl, long
            lectureId, int courseId, int
                                       skuId, int appType, NormalShareInfo normalShareInfo) {
        // Menu code 3 adds video name and picture (null becomes empty) plus share texts from
        // normalShareInfo, which must be non-null for that code; code 1 and every other code send
        // only the code.
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            // The action stays unset when the record has none.
            if (user.getBroadCastAction() != null)
                intent.setAction(user.getBroadCastAction());
            if (broadcastMeun == 1) {
            } else if (broadcastMeun == 3) {
                intent.putExtra("videoName", videoName == null ? "" : videoName);
                intent.putExtra("videoPicUrl", videoPicUrl == null ? "" : videoPicUrl);
                // The share link gets course, lecture, sku and app type as query parameters,
                // joined by "?" when the link has no "?", by nothing when it already ends with
                // "?", and by "&" otherwise. Example: link "share/page?a=1", courseId 7, lectureId
                // 9, skuId 2, appType 1 gives
                // "share/page?a=1&courseId=7&lectureId=9&skuId=2&appType=1".
                String shareUrl = normalShareInfo.getTxLink() + (normalShareInfo.getTxLink() == null || !normalShareInfo.getTxLink().contains("?") ? "?" :
                        normalShareInfo.getTxLink().endsWith("?") ? "" : "&") + "courseId=" + courseId
                        + "&lectureId=" + lectureId
                        + "&skuId=" + skuId
                        + "&appType=" + appType;
                intent.putExtra("courseId", courseId);
                intent.putExtra("otherUrl", shareUrl);
                intent.putExtra("shareContent", normalShareInfo.getTxContent());
                intent.putExtra("shareIcon", normalShareInfo.getTxUrl());
                intent.putExtra("shareTitle", normalShareInfo.getTxTitle());
                intent.putExtra("weiboContent", normalShareInfo.getWeiboContent());
                intent.putExtra("weiboUrl", normalShareInfo.getWeiboLink());
            }
            intent.putExtra("broadcastMeun", broadcastMeun);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Shortcut for broadcastWithExtras with sku 0, empty xn id and course 0, so only codes that
     * use name, picture or position carry real values.
     */
    public void broadcastSimple(int broadcastMeun, String videoName, String videoPicUrl, String position) {
        broadcastWithExtras(broadcastMeun, videoName, videoPicUrl, position, 0, "", 0);
    }



    /**
     * Chooses extras by menu code: 3 sends course id, name and picture (null names become empty);
     * 2 or 5 sends position; 11 or 12 sends xnId and xnSku; 13 sends skuId; 1, 4 and any other
     * code send the code alone. canDownload uses code 14 to report a missing login.
     */
    public void broadcastWithExtras(int broadcastMeun, String videoName, String videoPicUrl, String position, int skuId, String xnId, int courseId) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            if (user.getBroadCastAction() != null)
                intent.setAction(user.getBroadCastAction());
            if (broadcastMeun == 1) {
            } else if (broadcastMeun == 3) {
                intent.putExtra("courseId", courseId);
                intent.putExtra("videoName", videoName == null ? "" : videoName);
                intent.putExtra("videoPicUrl", videoPicUrl == null ? "" : videoPicUrl);
            } else if (broadcastMeun == 2 || broadcastMeun == 5) {
                intent.putExtra("position", position);
            } else if (broadcastMeun == 4 || broadcastMeun == 5) {
            } else if (broadcastMeun == 11 || broadcastMeun == 12) {
                intent.putExtra("xnId", xnId);
                intent.putExtra("xnSku", skuId);
            } else if (broadcastMeun == 13) {
                intent.putExtra("skuId", skuId);
            }
            intent.putExtra("broadcastMeun", broadcastMeun);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Fixed menu code 20, with the scene number as an extra; canDownload passes scene 3.
     */
    public void broadcastLpFocus(int scene) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user != null) {
            Intent intent = new Intent();
            intent.setAction(user.getBroadCastAction());
            intent.putExtra("broadcastMeun", 20);
            intent.putExtra("focus_on_lp_scene", scene);
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Stored under "is_start_234cache", a separate key from the "is_start_cache" flag that
     * restoreDownloads reads.
     */
    public void setStartedCache234(boolean startedCache) {
        SpUtils.putBoolean(AppContext.getApplication(), "is_start_234cache", startedCache);
    }

    /**
     * Writes the flag isAlreadyFocusOnLp reads back; canDownload checks VideoHelper's own
     * isAlreadyFocusOn instead.
     */
    public void setLpFocused(boolean alreadyFocusOn) {
        SpUtils.putBoolean(AppContext.getApplication(),"is_already_focus_on_lp", alreadyFocusOn);
    }

    /**
     * Read back by getAppType, which defaults to 2 when nothing was stored.
     */
    public void setAppType(int appType) {
        SpUtils.putInt(AppContext.getApplication(),"video_apptype",appType);
    }

    /**
     * Read back by getBookAppType, which also defaults to 2.
     */
    public void setBookAppType(int bookAppType){
        SpUtils.putInt(AppContext.getApplication(),"video_bookapptype",bookAppType);
    }
    /**
     * Delegates to a static setter, so the step is set on the LandIjkVideoView class rather than
     * on one player.
     */
    public void setTongjiStep(int step) {
        LandIjkVideoView.setTongjiStep(step);
    }

    /**
     * The first URL goes to "api_duia_url" only when AppConfig.appType is 1 and to
     * "api_ruhang_url" otherwise; this tests AppConfig.appType, not the value setAppType stores.
     * The other three URLs are stored under fixed keys on every call.
     */
    public void saveApiUrls(String data, String data_tu, String duiaVideHelpData, String apiConfig) {
        if (AppConfig.appType == 1){
            SpUtils.putString(AppContext.getApplication(),"api_duia_url",data);
        }else{
            SpUtils.putString(AppContext.getApplication(),"api_ruhang_url",data);
        }
        SpUtils.putString(AppContext.getApplication(),"api_tu_url",data_tu);
        SpUtils.putString(AppContext.getApplication(),"api_duia_video_url",duiaVideHelpData);
        SpUtils.putString(AppContext.getApplication(),"api_config_url",apiConfig);
    }

    /**
     * Fills saveUser from the session: user id cast to int, vip status for the sku CourseHelper
     * reports, and the session password.
     */
    public void saveVipUser(boolean deleteBaoban) {
        saveUser((int) UserSession.getUserId(), UserSession.isVip(CourseHelper.getSkuId(AppContext.getApplication())), deleteBaoban, UserSession.getPassword());
    }

    /**
     * Flag read by restoreDownloads to choose between continuing and pausing downloads;
     * setAllowAutoCache also writes it.
     */
    public void setStartedCache(boolean startedCache) {
        SpUtils.putBoolean(AppContext.getApplication(), "is_start_cache", startedCache);
    }

    /**
     * Merges selected fields of the given info into the stored record (creating record id 1 when
     * absent) and saves it with the given context. Password and vip status come from UserSession
     * and rskuId from CourseHelper, not from the argument, whose getters are still called, so it
     * must be non-null.
     */
    public void updateUserInfo(UserVideoInfo userVideoInfo, Context context) {
        UserVideoInfo userVideoInfoNew = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (userVideoInfoNew==null){
            userVideoInfoNew=new UserVideoInfo();
            userVideoInfoNew.setId(1L);
        }
        userVideoInfoNew.setUserId(userVideoInfo.getUserId());
        userVideoInfoNew.setPassword(UserSession.getPassword());
        userVideoInfoNew.setShowChapterName(userVideoInfo.getShowChapterName());
        userVideoInfoNew.setIsAllowDownload(userVideoInfo.getIsAllowDownload());
        userVideoInfoNew.setIsVipCourse(userVideoInfo.getIsVipCourse());
        // A course id of 0 or less keeps the stored course id, so callers without a course do not
        // clear it.
        if(userVideoInfo.getCourseId()>0)
            userVideoInfoNew.setCourseId(userVideoInfo.getCourseId());
        userVideoInfoNew.setSkuId(userVideoInfo.getSkuId());
        // rskuId and the vip flag both use the sku CourseHelper gives for this context, while
        // skuId is copied from the argument.
        userVideoInfoNew.setRskuId((int) CourseHelper.getSkuId(context));
        userVideoInfoNew.setVipUser(UserSession.isVip(CourseHelper.getSkuId(context)));
        userVideoInfoNew.setWebViewType(userVideoInfo.getWebViewType());
        userVideoInfoNew.setIsAdVipState(userVideoInfo.getIsAdVipState());
        userVideoInfoNew.setIsAdVideoBook(userVideoInfo.getIsAdVideoBook());
        UserVideoInfoDao.getInstence().setUser(context, userVideoInfoNew);


    }

    public void setVideoVersion(int AppVideoVersion) {
        SpUtils.putInt(AppContext.getApplication(),"video_version",AppVideoVersion);
    }

    public void setVipXn(boolean vipXn) {
        SpUtils.putBoolean(AppContext.getApplication(),"vipxn",vipXn);
    }

    /**
     * Opens the player for a lecture or, when lectureId is 0 or negative, for the course in
     * userVideoInfo, resuming from stored upload progress. updateUserInfo runs first so the record
     * read back holds the new data; the lookups below read userVideoInfo directly.
     */
    public void playVideo(UserVideoInfo userVideoInfo, int lectureId, String txCareer) {
        updateUserInfo(userVideoInfo, AppContext.getApplication());
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        // A missing record after the save shows the "初始化失败！" toast and opens nothing.
        if (user==null){
            Toast.makeText(AppContext.getApplication(),"初始化失败！",Toast.LENGTH_LONG).show();
            return;
        }
        if (lectureId > 0) {
            UploadBean lastUploadBean = UploadBeanDao.getInstance().findLastOneByLectureId(AppContext.getApplication(), lectureId, userVideoInfo.getUserId());
            // Resume position in ms comes from the newest upload record for this lecture via
            // getUploadPlayPosition, or 0 when there is none.
            VideoIntentUtils.startVideoActivityById(AppContext.getApplication(), VideoPlayActivity.class, lectureId, null, lastUploadBean == null ? 0 : getUploadPlayPosition(lastUploadBean));
        }else{
            // The last-record query gets the argument's getDicCodeId and getCourseId values, in
            // that order.
            List<Integer> volist = new ArrayList<>();
            volist.add(userVideoInfo.getDicCodeId());
            volist.add(userVideoInfo.getCourseId());
            UploadBean lastUploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(AppContext.getApplication(), volist, userVideoInfo.getUserId());
            if (lastUploadBean == null) {
                //根据自身课程id 单独找
                Chapters first = VideoListDao.getInstence(AppContext.getApplication()).getChapterIdByCourseId(AppContext.getApplication(), userVideoInfo);
                // With no upload record, playback starts at position 0 on the first lecture of the
                // chapter getChapterIdByCourseId returns, with chapter id 0L.
                if (first!=null){
                    ArrayList<Lecture> lectureList=VideoListDao.getInstence(AppContext.getApplication()).getLectureByChapterId(AppContext.getApplication(),first.getId());
                    // A null or empty lecture list passes a null lecture; a null txCareer is
                    // replaced by "视频" here and in the resume branch below.
                    VideoIntentUtils.startVideoActivity(AppContext.getApplication(), VideoPlayActivity.class, 0L,lectureList!=null && lectureList.size()>0?lectureList.get(0):null,null, 0, txCareer == null ? "视频" : txCareer);
                }else
                    //默认无缓存记录
                    VideoIntentUtils.startVideoActivityWithCourse(AppContext.getApplication(), VideoPlayActivity.class, null,0,null, null, 0);
            } else {
                //根据id找到lecture
                Lecture lecture = VideoListDao.getInstence(AppContext.getApplication()).getLectureByLectureId(AppContext.getApplication(), lastUploadBean.getLectureId());
                int position = 0;
                // The position comes from the lecture's own upload record, looked up again by
                // lecture id, and getLecturePlayPosition gives 0 for progress "100".
                if (lecture != null) {
                    //根据上传的记录计算播放位置
                    position = getLecturePlayPosition(lecture, UploadBeanDao.getInstance().findUploadBeanByLectureId(lecture.getId(), userVideoInfo.getUserId(), AppContext.getApplication()));
                    VideoIntentUtils.startVideoActivity(AppContext.getApplication(), VideoPlayActivity.class, lecture.getChapterId(),lecture,null, position, txCareer == null ? "视频" : txCareer);
                }else{
                    // lectureId is not positive in this branch, so the player is opened by the
                    // recorded lecture id with position 0.
                    VideoIntentUtils.startVideoActivityById(AppContext.getApplication(), VideoPlayActivity.class, lastUploadBean.getLectureId(), null, 0);
                }
            }
        }

    }



    /**
     * Same lookup order as playVideo but with a long lecture id and no career label; every
     * course-based start goes through startVideoActivityWithCourse, with a chapter id only when a
     * recorded lecture is found.
     */
    public void playLecture(UserVideoInfo userVideoInfo, long lectureId) {
        updateUserInfo(userVideoInfo, AppContext.getApplication());
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (user==null){
            Toast.makeText(AppContext.getApplication(),"初始化失败！",Toast.LENGTH_LONG).show();
            return;
        }
        // Positive id: open by id with the position from the newest upload record for it, 0 when
        // there is none.
        if (lectureId > 0) {
            UploadBean lastUploadBean = UploadBeanDao.getInstance().findLastOneByLectureId(AppContext.getApplication(), lectureId, userVideoInfo.getUserId());
            VideoIntentUtils.startVideoActivityById(AppContext.getApplication(), VideoPlayActivity.class, lectureId, null, lastUploadBean == null ? 0 : getUploadPlayPosition(lastUploadBean));
        }else{
            List<Integer> volist = new ArrayList<>();
            volist.add(userVideoInfo.getDicCodeId());
            volist.add(userVideoInfo.getCourseId());
            UploadBean lastUploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(AppContext.getApplication(), volist, userVideoInfo.getUserId());
            // No record for the course: open at 0 on the first lecture of the chapter
            // getChapterIdByCourseId returns, or with no lecture when that chapter is missing or
            // empty.
            if (lastUploadBean == null) {
                Chapters first = VideoListDao.getInstence(AppContext.getApplication()).getChapterIdByCourseId(AppContext.getApplication(), userVideoInfo);
                if (first!=null){
                    ArrayList<Lecture> lectureList=VideoListDao.getInstence(AppContext.getApplication()).getLectureByChapterId(AppContext.getApplication(),first.getId());
                    VideoIntentUtils.startVideoActivityWithCourse(AppContext.getApplication(), VideoPlayActivity.class, null,0,lectureList!=null && lectureList.size()>0?lectureList.get(0):null, null, 0);
                }else
                    VideoIntentUtils.startVideoActivityWithCourse(AppContext.getApplication(), VideoPlayActivity.class, null,0,null, null, 0);
            } else {
                Lecture lecture = VideoListDao.getInstence(AppContext.getApplication()).getLectureByLectureId(AppContext.getApplication(), lastUploadBean.getLectureId());
                int position = 0;
                if (lecture != null) {
                    position = getLecturePlayPosition(lecture, UploadBeanDao.getInstance().findUploadBeanByLectureId(lecture.getId(), userVideoInfo.getUserId(), AppContext.getApplication()));
                    VideoIntentUtils.startVideoActivityWithCourse(AppContext.getApplication(), VideoPlayActivity.class, null, lecture.getChapterId(), lecture, null, position);

                } else {
                    // A record exists but its lecture is not in the local list, so the player is
                    // opened by the recorded id from position 0.
                    VideoIntentUtils.startVideoActivityById(AppContext.getApplication(), VideoPlayActivity.class, lastUploadBean.getLectureId(), null, 0);

                }
            }

        }

    }

    /**
     * 根据上传记录uploadBean计算视频的播放位置（毫秒）
     */
    public int getLecturePlayPosition(Lecture lecture,UploadBean uploadBean) {
        // Progress is a percentage string; video length is plain seconds or a string with ":"
        // handed to CommonUtils2.parseDurationSeconds. Seconds are truncated to int before
        // multiplying by 1000: progress "33.3" of length "100" gives 33.3, then 33, then 33000 ms.
        int position = 0;

        if (lecture != null && uploadBean != null) {

            // Progress "100" yields 0, so a finished lecture restarts from the beginning; a
            // missing lecture, record, progress or length also yields 0. A non-numeric progress or
            // plain length makes Float.valueOf or Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(uploadBean.getProgress())
                    && !uploadBean.getProgress().equals("100")
                    && !TextUtils.isEmpty(lecture.getVideoLength())) {
                if (lecture.getVideoLength().contains(":"))
                    position = (int) (Float.valueOf(uploadBean.getProgress()) * (int) CommonUtils2.parseDurationSeconds(lecture.getVideoLength()) / 100) * 1000;
                else
                    position = (int) (Float.valueOf(uploadBean.getProgress()) * Integer.parseInt(lecture.getVideoLength()) / 100) * 1000;
                Log.e("VideoUtils","videoLength:"+lecture.getVideoLength()+" progress:"+uploadBean.getProgress()+" videposition:"+position+" lectureId:"+lecture.getId());
            }

        }
        return position;
    }

    /**
     * Like getLecturePlayPosition but reads the length from the upload record and does not map
     * progress "100" to 0: progress "100" with length "600" gives 600000 ms, the end of the video.
     */
    public int getUploadPlayPosition(UploadBean uploadBean) {
        int position = 0;
        if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getProgress())

                && !TextUtils.isEmpty(uploadBean.getVideoLength())) {
            if (uploadBean.getVideoLength().contains(":"))
                position = (int) (Float.valueOf(uploadBean.getProgress()) * (int) CommonUtils2.parseDurationSeconds(uploadBean.getVideoLength()) / 100) * 1000;
            else
                position = (int) (Float.valueOf(uploadBean.getProgress()) * Integer.parseInt(uploadBean.getVideoLength()) / 100) * 1000;
            Log.e("VideoUtils","videoLength:"+uploadBean.getVideoLength()+" progress:"+uploadBean.getProgress()+" videposition:"+position+" lectureId:"+uploadBean.getLectureId());

        }
        return position;
    }

    /**
     * Returns whatever LegacyDbMigrator.executeUpdate reports for the application context, so that
     * call runs on every query.
     */
    public boolean isVideoEnabled() {
        return LegacyDbMigrator.executeUpdate(AppContext.getApplication());
    }


    /**
     * Stores the choice on the user record (creating record id 1 when absent) and in
     * "is_start_cache" via setStartedCache, so restoreDownloads sees it too.
     */
    public void setAllowAutoCache(boolean allowAutoCache) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
            userVideoInfo.setId(1L);
        }
        userVideoInfo.setAllowAutoCache(allowAutoCache);
        setStartedCache(allowAutoCache);
        UserVideoInfoDao.getInstence().setUser(AppContext.getApplication(), userVideoInfo);

    }

    /**
     * Defaults to 2 when setAppType was never called.
     */
    public int getAppType() {
        return SpUtils.getInt(AppContext.getApplication(), "video_apptype", 2);
    }

    public int getBookAppType(){
        return SpUtils.getInt(AppContext.getApplication(),"video_bookapptype",2);
    }

    public void fetchSmallVideos(Context context, final int line, final int type, final String onlineVideoChapterId, final InsuranceVideoUrlCallback callback) {
        VideoHttpClient.getKetangApi(context).getSmallVideoUrl(line, type, onlineVideoChapterId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseModle<List<DuiaSmallVideoBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModle<List<DuiaSmallVideoBean>> listBaseModle) {
                        // A null response ends the request without calling the callback.
                        if (listBaseModle != null) {
                            if (listBaseModle.getState() == 0) {
                                List<DuiaSmallVideoBean> videos = listBaseModle.getResInfo();
                                callback.getSmallVideosSuccess(videos);
                            } else {
                                if (retried) {
                                    callback.getSmallVideosFailed(new Throwable(listBaseModle.getStateInfo()));
                                } else {
                                    //换另一条线路重试一次
                                    retried = true;
                                    // Retries with a new request; the flag set just before keeps
                                    // this to one retry until loadSmallVideos clears it again.
                                    fetchSmallVideos(context, line == 1 ? 2 : 1, type, onlineVideoChapterId, callback);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors take the same single-retry path as non-zero states, so only the
                        // second failure reaches getSmallVideosFailed.
                        if (retried) {
                            callback.getSmallVideosFailed(e);
                        } else {
                            retried = true;
                            fetchSmallVideos(context, line == 1 ? 2 : 1, type, onlineVideoChapterId, callback);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reads "duiaVideoLine" and "duiaVideoType" from online config: empty or "1" picks 1, and any
     * other value picks 2, so "3" gives 2. The retry flag is cleared before the request so this
     * load can switch lines once.
     */
    public void loadSmallVideos(Context context, String onlineVideoChapterId, InsuranceVideoUrlCallback callback) {
        String av = OnlineConfigManager.getInstance().getConfigValue(context, "duiaVideoLine");
        int lineDefault = av.isEmpty() || av.equals("1") ? 1 : 2;

        String at = OnlineConfigManager.getInstance().getConfigValue(context, "duiaVideoType");
        int typeDefault = at.isEmpty() || at.equals("1") ? 1 : 2;
        retried = false;
        fetchSmallVideos(context, lineDefault, typeDefault, onlineVideoChapterId, callback);
    }


    /**
     * Reads "living_step" from online config, falling back to 120 when it is empty; a non-numeric
     * value makes Integer.parseInt throw NumberFormatException.
     */
    public int getLivingStep(Context context) {
        int videoTimeStep = 120;
        String timeStep = OnlineConfigManager.getInstance().getConfigValue(context, "living_step");
        if (!timeStep.isEmpty()) {
            videoTimeStep = Integer.parseInt(timeStep);
        }
        return videoTimeStep;
    }


    //根据进度和视频时长计算播放位置（毫秒）
    public int getPlayPosition(String progress, String videoLength) {
        // Same formula as the two position methods above but from raw strings: progress "50" of
        // length "600" gives 300 seconds, 300000 ms; empty inputs give 0.
        int position = 0;
        if (!TextUtils.isEmpty(progress)
                && !TextUtils.isEmpty(videoLength)) {

            // For lengths with ":" the parsed seconds are truncated to int before multiplying by
            // progress, and the product over 100 is truncated again.
            if (videoLength.contains(":"))
                position = (int) ((int) CommonUtils2.parseDurationSeconds(videoLength) * Float.valueOf(progress) / 100) * 1000;
            else
                position = (int) (Float.valueOf(progress) * Integer.parseInt(videoLength) / 100) * 1000;
        }
        return position;
    }

    public boolean isVipXn() {
        return SpUtils.getBoolean(AppContext.getApplication(),"vipxn", false);
    }

    /**
     * updateUserInfo runs before the activity starts so the cache list sees the caller's data;
     * FLAG_ACTIVITY_NEW_TASK is needed because the start uses the application context, not an
     * activity.
     */
    public void openCache(UserVideoInfo userVideoInfo) {
        //缓存播放列表
        updateUserInfo(userVideoInfo, AppContext.getApplication());
        Intent intent = new Intent(AppContext.getApplication(), NewCacheActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getApplication().startActivity(intent);
    }

    public void openDownload(){
        //开启下载列表页面
        Intent intent = new Intent(AppContext.getApplication(), NewDownloadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getApplication().startActivity(intent);
    }

    /**
     * Passes the three ids as extras; like the other openers it starts from the application
     * context and so sets FLAG_ACTIVITY_NEW_TASK.
     */
    public void openHasCache(int diccodeId, int courseId, int skuId){
        Intent intent = new Intent(AppContext.getApplication(), NewHasCacheActivity.class);
        intent.putExtra("diccodeId", diccodeId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("skuId", skuId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getApplication().startActivity(intent);
    }

    /**
     * Returns false with no message when there is no available active network, or when the course
     * (found by sku and course id) or the user record is missing. Otherwise the course must allow
     * downloads; if it requires login, a user id of 0 or less sends menu code 14 with the course
     * id and returns false. The context is used only for the pop-up config check.
     */
    public boolean canDownload(Context context,int skuId,int courseId) {
        boolean b = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable())
            return b;
        else {
            UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
            Course course = VideoListDao.getInstence(AppContext.getApplication()).getCourseById(AppContext.getApplication(), skuId,courseId);
            if (course != null && user != null) {
                if (course.getIsAllowDownLoad()) {
                    if (!course.isLoginOfDownload()) {
                        b=true;
                    }else{
                        if (user.getUserId() <= 0) {
                            //判断是否登录
                            broadcastWithExtras(14, null, null, "", 0, "", courseId);
                            return b;
                        }
                        // With pop-ups enabled, VideoHelper's focus flag must also be set; if not,
                        // the focus broadcast for scene 3 is sent and false returned. In both
                        // branches, when checkvip is set a non-vip user gets a toast and false.
                        if (isPopUpsEnabled(context)) {
                            if (VideoHelper.getInstance().isAlreadyFocusOn()){
                                if (user.isCheckvip()){
                                    if (user.isVipUser()){
                                        b=true;
                                    }else{
                                        Toast.makeText(AppContext.getApplication(),"抱歉，非vip用户暂不提供下载",Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    b=true;
                                }
                            }else {
                                getInstance().broadcastLpFocus(3);
                                return b;
                            }
                        }else {
                            if (user.isCheckvip()){
                                if (user.isVipUser()){
                                    b=true;
                                }else{
                                    Toast.makeText(AppContext.getApplication(),"抱歉，非vip用户暂不提供下载",Toast.LENGTH_LONG).show();
                                }
                            }else {
                                b=true;
                            }
                        }
                    }
                }else {
                    Toast.makeText(AppContext.getApplication(),"抱歉，暂不提供下载",Toast.LENGTH_LONG).show();
                }

            }
        }

        return b;

    }

    /**
     * Reads the flag setLpFocused writes, false by default.
     */
    public boolean isAlreadyFocusOnLp() {
        return SpUtils.getBoolean(AppContext.getApplication(),"is_already_focus_on_lp", false);
    }

    /**
     * Calls updateDowninginfos(0) only when auto cache was started and Wi-Fi is connected;
     * otherwise every item queryAllDowninginfo(0) returns is paused, and an exception there is
     * printed and ignored.
     */
    public void restoreDownloads() {
        boolean startedCache = SpUtils.getBoolean(AppContext.getApplication(), "is_start_cache", false);
        if (startedCache && CommonUtils2.isWifiConnected(AppContext.getApplication())) {
            VideoDownloadUtils.getInstance().updateDowninginfos(0);
        } else {
            try {
                VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(0));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A blank config value counts as "true"; only the exact string "true" enables pop-ups, so
     * "TRUE" or "1" disables them.
     */
    public boolean isPopUpsEnabled(Context context) {
        String s = OnlineConfigManager.getInstance().getConfigValue(context, "Pop_ups_test");
        if (StringUtils2.isBlank(s))
            s = "true";
        return s.equals("true");
    }

    /**
     * Refreshes the stored user from the session before the play-record, cache-record and general
     * uploads, each given the session user id cast to int, and then sends any pending book payment
     * result.
     */
    public void refreshUpload(boolean deleteBaoban) {
        saveVipUser(deleteBaoban);
        UploadServiceManager.getInstance(AppContext.getApplication()).uploadPlayRecords((int) UserSession.getUserId());
        UploadServiceManager.getInstance(AppContext.getApplication()).uploadCacheRecords((int) UserSession.getUserId());
        UploadServiceManager.getInstance(AppContext.getApplication()).startUpload((int) UserSession.getUserId(),null);
        broadcastBookPayResult();
    }

    /**
     * Resets the id to 0, vip and deleteBaoban to false and the password to empty, while other
     * stored fields stay; canDownload then treats the user as not logged in because the id is not
     * above 0.
     */
    public void clearUser(){
        saveUser(0,false,false,"");
    }
}
