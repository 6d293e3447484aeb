/*
 * Shows the list of unfinished video downloads, lets the user start, pause, retry and delete them,
 * and reports how much storage the video cache uses. Rows come from
 * VideoDownloadUtils.queryAllDowninginfo(0) every time the adapter counts or draws a row, and
 * handler message 500 re-runs that query every second while it still returns rows. Row taps and
 * footer buttons hand items to VideoDownloadUtils. A failed item either restarts with a rechecked
 * save path or asks the server for a fresh URL through requestVideoUrl, which alternates between
 * two lines and counts attempts per lecture in retryCounts. While editLayout is visible, taps
 * toggle each bean's selected flag, and the delete popup reads that flag.
 */
package com.evdanix.video.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.ActionEventeinfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.video.download.VideoCacheManager;
import app.video.http.VideoHttpClient;
import app.download5.RxBus;
import app.util3.CommonUtils2;
import app.util3.FileUtils;
import app.util3.NetUtils;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.util3.VideoCacheUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for in-progress downloads. The init* overrides build it, and the activity itself is the
 * click listener for the title bar and footer buttons.
 */
public class NewDownloadActivity extends BaseActivity {

    private TextView titleText;
    private TextView backText;
    public TextView rightText;
    private ImageView rightIcon;
    private TextView cacheSizeText;
    private ProgressBar footProgress;
    private LinearLayout editLayout;
    public ListView listView;
    private ImageView selectAllIcon;
    public LinearLayout backLayout;
    public TextView selectAllText;
    public TextView removeText;
    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;
    public TextView startAllText;
    public TextView stopAllText;
    private ImageView bottomLine;
    private DownloadAdapter adapter;
    private DownLoadVideoDao videoDao;
    private Context context;
    public boolean isWifiOnly = false;
    private RelativeLayout allLayout;
    private RemoveSDcardReceiver sdcardReceiver;
    private boolean allSelected;
    private boolean showLine = true;
    private View lineView;
    /**
     * Snapshot used by row taps and the select-all loops. It is replaced through
     * DownloadAdapter.setData, while getView reads the live query instead.
     */
    private List<DownloadInfoBean> downloadList;
    /**
     * Net tally rebuilt on each edit-mode tap: plus one for every selected bean and minus one for
     * every unselected bean. It therefore equals the row count only when every row is selected,
     * and equals the negative row count only when none is.
     */
    private int selectedCount = 0;
    /**
     * Line value read from VideoDownloadUtils in initResources. downloadVideoNode requests either
     * this line or the other one (1 or 2), depending on the bean's switch flag.
     */
    private int videoLine = 0;
    /**
     * Node type passed unchanged to every URL request.
     */
    private int nodeType = 1;
    /**
     * Per-lecture count of URL requests that came back empty or failed. downloadVideoNode resets a
     * lecture to 0 before its first request, and a successful response removes the entry.
     */
    private HashMap<Long, Integer> retryCounts = new HashMap<>();
    private long lastStartAllTime = 0;
    private long lastStartClickTime = 0;    //开始全部时间的时间点
    private PopupWindow deletePopup = null;
    /**
     * Main-thread handler. What 0 redraws the list once. What 500 reloads the list and reschedules
     * itself one second later for as long as rows remain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (adapter == null) return;
                    adapter.notifyDataSetChanged();
                    break;
                // The next poll is scheduled before the adapter is touched. An empty or null query
                // ends the polling without clearing the adapter's data.
                case 500:
                    List<DownloadInfoBean> downloadingList = VideoDownloadUtils.queryAllDowninginfo(0);
                    if (downloadingList != null && downloadingList.size() > 0) {
                        sendEmptyMessageDelayed(500, 1000);
                    } else {
                        return;
                    }
                    if (adapter == null) return;
                    adapter.setData(downloadingList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Row view holder. It keeps the bean last bound to it, and refresh redraws every child view
     * from that bean and from the activity's edit mode.
     */
    public class DownloadItemHolder {
        public ImageView ivSelect;
        public TextView tvTitle;
        public TextView tvState;
        public ProgressBar progressBar;
        public TextView tvSpeed;
        public RelativeLayout rlStop;
        public TextView tvPercent;
        private DownloadInfoBean bean;

        public DownloadItemHolder(DownloadInfoBean bean) {
            this.bean = bean;
        }

        /**
         * Used when a row view is recycled. The holder takes the bean for the new position before
         * it redraws.
         */
        public void bind(DownloadInfoBean bean) {
            this.bean = bean;
            refresh();
        }

        /**
         * The order of steps matters here. The footer is updated first, then the selection icon,
         * then the size and percent text, then the state switch, which may overwrite the texts
         * showPausedState set. The state colours come last because they depend on the final state
         * text.
         */
        public void refresh() {
            updateCacheProgress();
            // Selection icons show only in edit mode, so leaving edit mode hides them without
            // clearing any bean's selected flag.
            if (NewDownloadActivity.this.editLayout.getVisibility() == View.VISIBLE) {
                if (bean != null && bean.getSelected() == 1) {
                    ivSelect.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    ivSelect.setImageResource(R.drawable.kchc_2_3x);
                }
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getFileName())) {
                    tvTitle.setText(bean.getFileName());
                }
                // The percent is computed only for a known total size. A zero or negative total
                // would divide by zero, so that case shows 0% and the paused text instead.
                if (bean.getCountLength() > 0) {
                    tvSpeed.setVisibility(View.VISIBLE);
                    long readLength = bean.getReadLength();
                    // A failed download (state 4) shows a 0% bar, but its speed text still shows
                    // the bytes already read.
                    if (bean.getStateInte() == 4) {
                        readLength = 0;
                    }
                    // Integer percent from the byte counts. For example, 52428800 read of
                    // 104857600 gives 5242880000 / 104857600 = 50. Multiplying first in long
                    // arithmetic keeps the fraction that integer division would drop.
                    int progress = (int) ((readLength * 100) / bean.getCountLength());
                    progressBar.setProgress(progress);
                    tvPercent.setText(progress + "%");
                    // Sizes in megabytes with two decimals. For example, 52428800 and 104857600
                    // bytes render as "50.00M/100.00M".
                    double reallenStr = bean.getReadLength() / 1024.0 / 1024.0;
                    //获取当前资源的大小（M单位）
                    double countLenthstr = bean.getCountLength() / 1024.0 / 1024.0;
                    DecimalFormat newformat = new DecimalFormat("0.00");
                    //得到格式化后的字符串
                    String finalrealstr = newformat.format(reallenStr);
                    String finalcountstr = newformat.format(countLenthstr);
                    if (finalrealstr.equals(".00")) {
                        finalrealstr = "0";
                    }
                    String str = finalrealstr + "M/" + finalcountstr + "M";
                    tvSpeed.setText(str);
                } else {
                    tvPercent.setText("0%");
                    progressBar.setProgress(0);
                    showPausedState();
                }
                // State codes, going by the texts shown: 0 waiting, 1 downloading, 2 and 3 paused,
                // 4 failed and tap to retry, 5 finished. Any other value is drawn as paused.
                switch (bean.getStateInte()) {
                    case 1:
                        tvState.setText("正在下载");
                        tvSpeed.setVisibility(View.VISIBLE);
                        tvPercent.setBackgroundResource(R.drawable.zhahc_3x);
                        break;
                    case 2:
                    case 3:
                        showPausedState();
                        break;
                    case 4:
                        try {
                            tvPercent.setText("");
                            tvPercent.setBackgroundResource(R.drawable.zhahc3_3x);
                            tvState.setText("下载失败点击重试");
                            tvTitle.setText(bean.getFileName());
                        } catch (Exception e) {
                        }
                        break;
                    case 0:
                        tvState.setText("等待下载");
                        tvPercent.setBackgroundResource(R.drawable.zhahc_3x);
                        break;
                    // A finished row triggers message 500, so the list reloads from the
                    // unfinished-download query.
                    case 5:
                        tvState.setText("下载成功");
                        bean.setStateInte(5);
                        handler.sendEmptyMessage(500);
                        break;
                    default:
                        showPausedState();
                }
            }
            // The paused colours depend on the displayed text rather than on the state code. Only
            // showPausedState sets this text, so any row it drew, including one with an unknown
            // total size, gets the grey bar.
            if (tvState.getText().toString().trim().equals("已经暂停")) {
                tvState.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(NewDownloadActivity.this.getResources().getDrawable(R.drawable.video_pro_gray_1));
            } else {
                tvState.setTextColor(NewDownloadActivity.this.getResources().getColor(R.color.explain_text));
                progressBar.setProgressDrawable(NewDownloadActivity.this.getResources().getDrawable(R.drawable.video_pro_gray));
            }
        }

        /**
         * Draws the paused look from the bound bean: pause badge, read and total sizes in
         * megabytes, and the paused state text. The caller then decides whether the state switch
         * overwrites any of these views.
         */
        private void showPausedState() {
            double reallenStr = bean.getReadLength() / 1024.0 / 1024.0;
            tvPercent.setBackgroundResource(R.drawable.video_down_pause);
            //获取当前资源的大小（M单位）
            double countLenthstr = bean.getCountLength() / 1024.0 / 1024.0;
            DecimalFormat newformat = new DecimalFormat("0.00");
            //得到格式化后的字符串
            String finalrealstr = newformat.format(reallenStr);
            String finalcountstr = newformat.format(countLenthstr);
            //这里是实现0.00 的限制
            if (finalrealstr.equals(".00")) {
                finalrealstr = "0";
            }
            if (finalrealstr.equals(".00")) {
                finalrealstr = "0";
            }
            String str = finalrealstr + "M/" + finalcountstr + "M";
            tvSpeed.setText(str);
            tvState.setText("已经暂停");
            tvTitle.setText(bean.getFileName());
        }
    }

    /**
     * Full-screen confirmation popup for deleting the selected rows. Each of its two buttons
     * dismisses it first.
     */
    private void showDeleteDialog() {
        View mPopView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView confim = (TextView) mPopView.findViewById(R.id.pop_confirm_tv);
        TextView cancel = (TextView) mPopView.findViewById(R.id.pop_concel_tv);
        // The popup matches the parent in both directions and is anchored on the root layout, so
        // it covers the whole screen.
        deletePopup = new PopupWindow(mPopView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(allLayout, Gravity.NO_GRAVITY, 0, 0);

        /**
         * 点击确认删除，关闭弹出框
         */
        confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        /**
         * 点击取消删除，删除对应视频
         */
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does the deletion. It re-queries the unfinished downloads and
                // collects every bean whose selected flag is 1.
                deletePopup.dismiss();
                try {
                    List<DownloadInfoBean> list = VideoDownloadUtils.queryAllDowninginfo(0);
                    Iterator<DownloadInfoBean> iterators = list.iterator();
                    List<DownloadInfoBean> deleteInfo = new ArrayList<>();
                    DownloadInfoBean temp;
                    while (iterators.hasNext()) {
                        temp = iterators.next();
                        if (temp.getSelected() == 1) {
                            try {
                                // The database row is deleted by the numeric form of the video id.
                                // A bean whose id fails to parse, or whose delete throws, is left
                                // out of deleteInfo and so is not passed on below.
                                videoDao.deleteOneById(Integer.valueOf(temp.getVideoId()));
                                deleteInfo.add(temp);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The beans whose database rows were removed are handed to the download
                    // utility. The optional listener then receives them converted into the cache
                    // manager's list form.
                    VideoDownloadUtils.getInstance().clickDelete(deleteInfo);
                    if (VideoDownloadUtils.getInstance().listener != null) {
                        VideoDownloadUtils.getInstance().listener.onDelete(VideoCacheManager.getInstance().toCachedList(deleteInfo));
                    }
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "delete video error:" + e.toString());
                }
                // The list is refreshed even if the deletion above threw. Once nothing unfinished
                // remains, the edit button and the edit bar are hidden.
                adapter.setData(VideoDownloadUtils.queryAllDowninginfo(0));
                adapter.notifyDataSetChanged();
                if (VideoDownloadUtils.queryAllDowninginfo().size() == 0) {
                    rightText.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context, "删除完毕", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the storage footer. Cache and total sizes arrive as formatted strings, so each is
     * split on its unit letter and multiplied by 100, keeping two decimals as integers. The max is
     * scaled up by 1024 per unit step so both values share the cache's unit; a K cache under a G
     * total is divided by 1024 so both share megabytes instead. Example: total "32G"
     * and cache "500M" give max 32*100*1024 = 3276800 and progress 500*100 = 50000. Any pair not
     * covered here leaves the bar unchanged, such as a cache in bytes or a total below "M".
     */
    private void updateCacheProgress() {
        String totalSize = StorageUtils.getExternalTotalSize(context);
        String aviaSize = StorageUtils.getExternalAvailableSize(context);
        boolean useSdcard = SdCardSettings.isChooseSdCard(context);
        if (isWifiOnly) {
            if (useSdcard) {
                // When the cache directory exists and the SD card is chosen, the sizes come from
                // one "available-total" string for the app cache directory instead of the external
                // storage. An empty string keeps the external sizes.
                String cacheAndSize = StorageUtils.formatDiskSpace(StorageUtils.getAppCacheDir(context));
                if (!TextUtils.isEmpty(cacheAndSize)) {
                    aviaSize = cacheAndSize.split("-")[0];
                    totalSize = cacheAndSize.split("-")[1];
                }
            }
        }
        String cacheSize = StorageUtils.formatSize(VideoCacheUtils.getVideoCacheSize(context));
        // A zero cache from formatSize is shown as 0MB, not in the formatter's byte wording.
        if (cacheSize.equals("0.0Byte(s)")) {
            cacheSizeText.setText("已缓存0MB,剩下" + aviaSize + "可用");
        } else {
            cacheSizeText.setText("已缓存" + cacheSize + ",剩下" + aviaSize + "可用");
        }
        if (totalSize.contains("G")) {
            if (cacheSize.contains("G")) {
                footProgress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100));
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("G")[0]) * 100));
            } else if (cacheSize.contains("M")) {
                footProgress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
            } else if (cacheSize.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100 / 1024));
            }
        } else if (totalSize.contains("M")) {
            if (cacheSize.contains("M")) {
                footProgress.setMax((int) (Double.parseDouble(totalSize.split("M")[0]) * 100));
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
            } else if (cacheSize.contains("K")) {
                footProgress.setMax((int) (Double.parseDouble(totalSize.split("M")[0]) * 100) * 1024);
                footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
            }
        }
    }

    /**
     * 重新开始下载，需要重新请求资源地址
     */
    private void restartDownload(DownloadInfoBean info) {
        // Switch flag 2 means the URL is kept and only the save path is rechecked before
        // restarting. Any other value sends the bean to downloadVideoNode for a new URL.
        if (info.isSwitchNode() == 2) {
            info.setSwitchNode(0);
            // The video id must parse as an integer lecture id. If no lecture matches, nothing is
            // restarted and the flag stays at 0.
            Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(context, Integer.parseInt(info.getVideoId()));
            if (lecture == null) {
                return;
            }
            // When the cache directory exists, the expected path is <lecture dir>/<lecture
            // id>.mp4. The bean and the database row are rewritten only when the stored path
            // differs or its file is gone.
            if (StorageUtils.hasCacheDir(context)) {
                String videoPathV = VideoCacheUtils.getLecturePath(context, lecture, true);
                String pathV = videoPathV + "/" + lecture.getId() + ".mp4";
                File fileV = new File(info.getFileSavePath());
                if (!info.getFileSavePath().equals(pathV) || !fileV.exists()) {
                    info.setFileSavePath(pathV);
                    videoDao.updateVideoPath(lecture.getId(), pathV, true);
                }
            } else {
                // Without the cache directory, the path is rewritten unconditionally, and only
                // when the SD card is chosen. Otherwise the stored path is used as it is.
                if (SdCardSettings.isChooseSdCard(context)) {
                    String videoPathS = VideoCacheUtils.getLecturePath(context, lecture);
                    String pathS = videoPathS + "/" + lecture.getId() + ".mp4";
                    info.setFileSavePath(pathS);
                    videoDao.updateVideoPath(lecture.getId(), pathS, false);
                }
            }
            // The isShowFeedBack preference is cleared for a plain restart. downloadVideoNode sets
            // it to true instead.
            SpUtils.putBoolean(context, "isShowFeedBack", false);
            VideoDownloadUtils.getInstance().clickStart(info);
        } else {
            Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
            downloadVideoNode(info);
        }
    }

    /**
     * Applies a newly fetched URL. Any partial file at the save path is deleted first, so the
     * download starts from zero bytes, and the bean records the URL and the line it came from.
     */
    private void onUrlReady(String videoPath, final DownloadInfoBean videoListBean, final int resType) {
        File file = new File(videoListBean.getFileSavePath());
        if (file.isFile() && file.exists()) {
            file.length();
        }
        FileUtils.deleteFile(videoListBean.getFileSavePath());
        retryCounts.remove(videoListBean.getVideoId());
        videoListBean.setDownloadUrl(videoPath);
        videoListBean.setCurrentNode(resType);
        Map<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(videoListBean.getVideoId()));
        map.put("skuId", String.valueOf(videoListBean.getSkuId()));
        String res = videoListBean.getCurrentNode() == 1 ? "cc" : "letv";
        map.put("res", res);
        MobclickAgent.onEvent(context, "video_down_node", map);
        try {
            // Passes the updated bean back to the download utility. An exception from it is only
            // logged, and the list is still redrawn through message 0.
            VideoDownloadUtils.getInstance().isHaveDowding(videoListBean);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        handler.sendEmptyMessage(0);

    }

    /**
     * 初始化下载资源节点
     */
    private void downloadVideoNode(final DownloadInfoBean bean) {
        // Resolves the lecture for the bean. Unknown lectures are ignored silently.
        Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(context, Integer.parseInt(bean.getVideoId()));
        if (lecture != null) {
            if (retryCounts == null) {
                retryCounts = new HashMap<Long, Integer>();
            }
            // Starts this lecture's retry budget at 0. The counter is keyed by the lecture's id
            // field, the same key requestVideoUrl uses.
            retryCounts.put(lecture.id, 0);
            SpUtils.putBoolean(context, "isShowFeedBack", true);
            // Alternates lines across successive failures. Flag 0 becomes 1 and the other line is
            // requested (videoLine 1 gives 2, anything else gives 1). Flag 1 becomes 0 and
            // videoLine itself is requested.
            if (bean.isSwitchNode() == 0) {
                bean.setSwitchNode(1);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + bean.getCurrentNode() + " datares:" + videoLine + " isSwitchNode:" + bean.isSwitchNode());
                requestVideoUrl(bean, lecture.getCourseId(), lecture.getId(), videoLine == 1 ? 2 : 1, nodeType);
            } else {
                bean.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + bean.getCurrentNode() + " datares:" + videoLine + " isSwitchNode:" + bean.isSwitchNode());
                requestVideoUrl(bean, lecture.getCourseId(), lecture.getId(), videoLine, nodeType);
            }

        }
    }

    /**
     * 获取视频
     */
    private void requestVideoUrl(final DownloadInfoBean bean, final int courseId, final long lectureId, final int resType, final int nodeType) {
        // Asks the server for the lecture's video URLs on the given line and node type, with a
        // fixed last argument of 2.
        Observable<BaseModle<List<VideoUrlBean>>> observable = VideoHttpClient.getKetangVideoApi(getBaseContext()).getVideoUrl(courseId, lectureId, resType, nodeType, 2);
        Observer observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                // The disposable is registered with RxBus under one shared key, so every request
                // made from this screen shares that key.
                RxBus.getInstance().addSubscription("newdownloadVideoUrl", disposable);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> modle) {
                // Only state 0 is handled. Any other state ends the attempt without a retry and
                // without a change to the counter.
                if (modle.getState() == 0) {
                    if (modle.getResInfo() != null && modle.getResInfo().size() > 0) {
                        // Sorts the returned variants by ascending definition value.
                        Comparator comp = new Comparator() {
                            public int compare(Object arg0, Object arg1) {
                                VideoUrlBean p0 = (VideoUrlBean) arg0;
                                VideoUrlBean p1 = (VideoUrlBean) arg1;
                                if (p0.getVideoDefinition() < p1.getVideoDefinition())
                                    return -1;
                                else if (p0.getVideoDefinition() == p1.getVideoDefinition())
                                    return 0;
                                else if (p0.getVideoDefinition() > p1.getVideoDefinition()) return 1;
                                return 0;
                            }
                        };
                        Collections.sort(modle.getResInfo(), comp);
                        VideoUrlBean videoUrlBean;
                        // Picks the second-lowest definition when it exists and has a URL, and
                        // otherwise the lowest. For example, definitions [3, 1, 2] sort to [1, 2,
                        // 3] and the variant with 2 is chosen.
                        if (modle.getResInfo().size() > 1 && modle.getResInfo().get(1) != null && !TextUtils.isEmpty(modle.getResInfo().get(1).getVideoUrl())) {
                            //有高清
                            videoUrlBean = modle.getResInfo().get(1);
                        } else {
                            //没有高清
                            videoUrlBean = modle.getResInfo().get(0);
                        }
                        String videoPath = videoUrlBean.getVideoUrl();
                        retryCounts.remove(lectureId);
                        onUrlReady(videoPath, bean, resType);
                    } else {
                        // An empty result reads the count before incrementing it and retries on
                        // the other line only while that read value is at most 1. Starting from 0,
                        // two empty replies each trigger a retry, and the third stops with the
                        // count at 3.
                        int count = retryCounts.get(lectureId) == null ? 0 : retryCounts.get(lectureId);
                        retryCounts.put(lectureId, count + 1);
                        if (count <= 1) {
                            requestVideoUrl(bean, courseId, lectureId, resType == 1 ? 2 : 1, nodeType);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                // Errors are also retried on the other line, gated on the same per-lecture
                // counter, which is advanced before the request.
                if (retryCounts.get(lectureId) == null || retryCounts.get(lectureId) <= 1) {
                    if (retryCounts.get(lectureId) == null) {
                        retryCounts.put(lectureId, 1);
                    } else {
                        retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    }
                    retryCounts.put(lectureId, retryCounts.get(lectureId) + 1);
                    requestVideoUrl(bean, courseId, lectureId, resType == 1 ? 2 : 1, nodeType);
                }
            }

            @Override
            public void onComplete() {
            }
        };
        // The network call runs on the IO scheduler. It is bound to the activity lifecycle and
        // delivered on the main thread, so the observer can touch views and retryCounts without
        // locking.
        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Pauses every unfinished download at once and redraws the list.
     */
    public void pauseAll() {
        VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initOperation() {
        titleText.setText(getString(R.string.newdownloadtitle));
        rightIcon.setVisibility(View.INVISIBLE);
        backText.setText(getString(R.string.newdownloadback));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getString(R.string.newdownloadrigthbar));
        // Requires initViews to have found the views first, and needs context and
        // adapter-independent state from initLayout and initResources.
        adapter = new DownloadAdapter(context);
        VideoDownloadUtils.getInstance();
        downloadList = VideoDownloadUtils.queryAllDowninginfo(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode turns a tap into a selection toggle, then recounts across the whole
                // snapshot. For example, three rows with two selected give 2 - 1 = 1, which
                // matches neither extreme, so the bar shows select-all.
                selectedCount = 0;
                DownloadInfoBean info = downloadList.get(position);
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (info.getSelected() == 1) {
                        info.setSelected(0);
                    } else {
                        info.setSelected(1);
                    }
                    for (DownloadInfoBean temp : downloadList) {
                        if (temp.getSelected() == 1) {
                            selectedCount++;
                        } else {
                            selectedCount--;
                        }
                    }
                    // Every row is now selected, so the bar switches to its cancel label and every
                    // bean is marked selected.
                    if (selectedCount > 0 && selectedCount == adapter.getCount()) {
                        allSelected = true;
                        if (allSelected) {
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean temp : downloadList) {
                                temp.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean temp : downloadList) {
                                temp.setSelected(0);
                            }
                        }
                    } else if (selectedCount < 0 && Math.abs(selectedCount) == adapter.getCount()) {
                        // No row is selected, so every bean is cleared and the bar shows
                        // select-all.
                        allSelected = false;
                        if (selectedCount > 0) {
                            selectAllText.setText("取消");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean temp : downloadList) {
                                temp.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean temp : downloadList) {
                                temp.setSelected(0);
                            }
                        }
                    } else {
                        allSelected = false;
                        selectAllText.setText("全选");
                        selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                    }
                } else {
                    // Outside edit mode, a tap on a waiting, downloading or paused row toggles it
                    // through clickAction, and a stopped row (state 3) starts again. A failed row
                    // restarts. Other states ignore the tap.
                    switch (info.getStateInte()) {
                        case 1:
                        case 2:
                        case 0:
                            VideoDownloadUtils.getInstance().clickAction(info);
                            break;
                        case 3:
                            VideoDownloadUtils.getInstance().clickStart(info);
                            break;
                        case 4:
                            // A failed row restarts only with a network connection. Unless the
                            // is_start_234cache preference is set, it also needs Wi-Fi. Both
                            // checks return early with a toast.
                            if (!CommonUtils2.isNetworkAvailable(context)) {
                                ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);

                                return;
                            }
                            if (!SpUtils.getBoolean(context, "is_start_234cache", false) && !NetUtils.isWifiConnected(context)) {
                                ToastUtils.showToast(context, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            Log.e("DownloadManager", " new download activity :" + info.isSwitchNode());
                            restartDownload(info);
                            // Shows the speed text on the tapped row view right away, before the
                            // redraw below.
                            TextView sudText = (TextView) view.findViewById(R.id.tv_download_speed);
                            sudText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            return;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Fills the storage footer once at startup. Later updates come from each row's refresh.
        updateCacheProgress();
    }

    @Override
    public void initResources() {
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Stored as isWifiOnly, but the value is whether the cache directory exists. Later steps
        // use it to choose between cache-directory and SD-card paths.
        isWifiOnly = StorageUtils.hasCacheDir(context);
        videoDao = new DownLoadVideoDao(context);
        sdcardReceiver = new RemoveSDcardReceiver();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media intents carry a file: URI, so the filter needs this data scheme to match eject
        // broadcasts.
        receiverFilter.addDataScheme("file");
        registerReceiver(sdcardReceiver, receiverFilter);
        videoLine = VideoDownloadUtils.getInstance().getVideoLine(getBaseContext());
    }

    @Override
    public void initViews() {
        titleText = (TextView) findViewById(R.id.bar_title);
        backText = (TextView) findViewById(R.id.back_title);
        rightText = (TextView) findViewById(R.id.tv_bar_right);
        rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        footProgress = (ProgressBar) findViewById(R.id.foot_progress);
        editLayout = (LinearLayout) findViewById(R.id.edit_ll);
        listView = (ListView) findViewById(R.id.lv_download);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        removeText = (TextView) findViewById(R.id.download_remove_tv);
        startAllText = (TextView) findViewById(R.id.start_all);
        stopAllText = (TextView) findViewById(R.id.stop_all);
        selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);
        selectAllIcon = (ImageView) findViewById(R.id.iv_allselected);
        bottomLine = (ImageView) findViewById(R.id.iv_line_bottom);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        lineView = findViewById(R.id.v_line);
        // showLine comes from the isShowline extra read in initLayout, so that method must run
        // before this one.
        if (!showLine)
            lineView.setVisibility(View.GONE);
    }

    @Override
    public void initLayout() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2F).statusBarColor(R.color.white).navigationBarDarkIcon(false).init();
        setContentView(R.layout.video_activity_download);
        // The application context is kept for toasts, preferences, storage queries and the
        // adapter's inflater.
        context = this.getApplicationContext();
        if (getIntent() != null)
            showLine = getIntent().getBooleanExtra("isShowline", true);
    }

    @Override
    public void initListener() {
        // The activity is the single click listener, and onClick dispatches on view id.
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        stopAllText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * Any ActionEventeinfo posted on EventBus redraws the list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(ActionEventeinfo info) {
        Log.e("newcache", "finish");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1500);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_bar_back) {
            finish();
        } else if (view.getId() == R.id.tv_bar_right) {
            // The right title-bar text toggles edit mode. Leaving it keeps each bean's selection
            // and only hides the bar, and the select-all label is restored from allSelected.
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (!allSelected) {
                    selectAllText.setText("全选");
                } else {
                    selectAllText.setText("取消");
                }
                rightText.setText("编辑");
                editLayout.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                rightText.setText("完成");
                editLayout.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.rl_select_all) {
            // Select-all flips the flag and applies it to every bean in the snapshot. The shared
            // redraw at the end of onClick then updates the icons.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllText.setText("取消");
                selectAllIcon.setImageResource(R.drawable.dquancuan_13x);
                for (DownloadInfoBean temp : downloadList) {
                    temp.setSelected(1);
                }
            } else {
                selectAllText.setText("全选");
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean temp : downloadList) {
                    temp.setSelected(0);
                }
            }
        } else if (view.getId() == R.id.rl_delete) {
            // Delete opens the popup only when at least one unfinished download is selected.
            List<DownloadInfoBean> list = VideoDownloadUtils.queryAllDowninginfo(0);
            boolean isSelected = false;
            for (DownloadInfoBean temp : list) {
                if (temp.getSelected() == 1) {
                    isSelected = true;
                }
            }
            if (!isSelected) {
                Toast.makeText(context, "没有数据可以删除", Toast.LENGTH_SHORT).show();
                return;
            } else {
                showDeleteDialog();
                return;
            }
        } else if (view.getId() == R.id.start_all) {
            // Taps within two seconds of the last accepted start-all are rejected with a toast.
            // Accepted taps reset the timer even if start_all then bails out.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastStartClickTime < 2000) {
                ToastUtils.showToast(getBaseContext(), "别着急，别点那么快...", Toast.LENGTH_SHORT);
                return;
            } else {
                lastStartClickTime = currentTime;
                start_all(view);
                return;
            }
        } else if (view.getId() == R.id.stop_all) {
            pauseAll();
        } else {
            return;
        }
        // Reached by back, edit, select-all and stop-all. The delete and start-all branches return
        // earlier, and start_all redraws by itself.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering can throw if the receiver is not registered, so it is wrapped and only
        // logged.
        try {
            if (sdcardReceiver != null)
                unregisterReceiver(sdcardReceiver);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", "onDestroy " + e.getMessage(), e);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Drops pending messages, which stops the message-500 polling once the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the one-second refresh polling each time the screen becomes visible.
        handler.sendEmptyMessage(500);
        VideoDownloadUtils.getInstance();
        // When external storage is writable, the lecture path is looked up for the default root,
        // and also for the cache-directory root when it exists.
        if (StorageUtils.isExternalWritable()) {
            VideoCacheUtils.getLecturePath(context, null);
            if (isWifiOnly) {
                VideoCacheUtils.getLecturePath(context, null, true);
            }
        }
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 开始全部
     */
    public void start_all(View view) {
        if (System.currentTimeMillis() - lastStartAllTime < 1000)//如果时间间隔小于1s则不让操作
            return;
        lastStartAllTime = System.currentTimeMillis();//设置程序点击这一时刻的时间
        Log.e("startall", "startall");
        // Start-all needs a network connection, and Wi-Fi unless the is_start_234cache preference
        // is set.
        if (!CommonUtils2.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            return;
        }
        if (!SpUtils.getBoolean(context, "is_start_234cache", false)) {
            if (!NetUtils.isWifiConnected(context)) {
                ToastUtils.showToast(this, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
                return;
            }
        }
        List<DownloadInfoBean> downList = VideoDownloadUtils.queryAllDowninginfo(0);
        if (downList != null && downList.size() > 0) {
            for (DownloadInfoBean downloadInfo : downList) {
                // Failed items go through restartDownload, which may fetch a new URL. Every other
                // item, including one already downloading, is passed to clickStart.
                if (downloadInfo.getStateInte() == 4) {
                    restartDownload(downloadInfo);
                } else {
                    VideoDownloadUtils.getInstance().clickStart(downloadInfo);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * List adapter. The count and each row's bean come from a fresh query on every call, and
     * downloadList only feeds getItem.
     */
    private class DownloadAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;

        private DownloadAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the activity's shared snapshot, which row taps and select-all also use.
         */
        public void setData(List<DownloadInfoBean> list) {
            downloadList = list;
        }

        @Override
        public int getCount() {
            // An empty list disables the select-all and delete areas and resets the select-all
            // icon. Nothing in this class makes them clickable again.
            if (VideoDownloadUtils.queryAllDowninginfo(0).size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                selectAllIcon.setImageResource(R.drawable.dquancuan_23x);
            }
            return VideoDownloadUtils.queryAllDowninginfo(0).size();
        }

        @Override
        public Object getItem(int i) {
            return downloadList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // The row bean is read from a fresh query, not from downloadList.
            DownloadInfoBean bean = VideoDownloadUtils.queryAllDowninginfo(0).get(i);
            // A new row view gets a holder bound to its bean, and the holder is stored as the
            // view's tag. A recycled view reuses that holder through bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_item_videodown, null);
                DownloadItemHolder holder = new DownloadItemHolder(bean);
                holder.ivSelect = (ImageView) convertView.findViewById(R.id.down_rb_itemSelect);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_download_title);
                holder.tvState = (TextView) convertView.findViewById(R.id.download_state);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_pro);
                holder.tvSpeed = (TextView) convertView.findViewById(R.id.tv_download_speed);
                holder.rlStop = (RelativeLayout) convertView.findViewById(R.id.download_stop_rl);
                holder.tvPercent = (TextView) convertView.findViewById(R.id.down_tv_pr);
                convertView.setTag(holder);
                holder.refresh();
            } else {
                DownloadItemHolder holder = (DownloadItemHolder) convertView.getTag();
                holder.bind(bean);
            }
            return convertView;
        }
    }
}
