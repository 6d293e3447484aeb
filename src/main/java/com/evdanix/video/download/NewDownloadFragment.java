/*
 * Shows the downloads that are not finished yet, as returned by
 * VideoDownloadUtils.queryAllDowninginfo(0). From this list the user can select and delete items,
 * start or pause them, and see cache usage against storage space in a footer. The adapter queries
 * that list again on every call, so the beans' selection flags and download states are the shared
 * state that row taps, select-all, delete and row rendering all read and write. Tapping a failed
 * row can call toggleSwitchNode, which goes through requestVideoUrl, retryOtherLine and
 * applyDownloadUrl to get a fresh URL on another line. initParams has to run before initData and
 * the click handlers, because it sets context, videoDao and videoLine. initView has to bind the
 * views first.
 */
package com.evdanix.video.download;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheFragment;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;

import app.video.http.VideoHttpClient;

import app.util3.CommonUtils2;
import app.util3.SdCardSettings;
import app.util3.ToastUtils;
import app.util3.NetUtils;
import app.util3.StorageUtils;
import app.util3.VideoCacheUtils;
import app.util3.SpUtils;
import app.util3.FileUtils;

import app.download5.RxBus;

import io.reactivex.schedulers.Schedulers;
/**
 * 下载中视频列表
 */
public class NewDownloadFragment extends BaseFragment{
    /**
     * Footer text that updateCacheInfo fills with the cached size and the free space.
     */
    private TextView cacheSizeText;
    /**
     * Footer bar. updateCacheInfo sets its max and progress from size strings multiplied by 100,
     * with an extra 1024 factor when the units differ.
     */
    private ProgressBar footProgress;
    /**
     * Its visibility works as the edit-mode switch for row taps and row icons. This fragment only
     * ever hides it, when a delete leaves no downloads.
     */
    private LinearLayout editLayout;

    /**
     * The host Activity, set in initParams. Until then every method that uses it would get null.
     */
    private Context context;
    public LinearLayout backLayout;
    /**
     * Switches between "全选" and "取消" as selection changes, along with allSelectedIcon.
     */
    public TextView selectAllText;
    public TextView removeText;
    public TextView startAllText;
    public TextView stopAllText;
    private RelativeLayout selectAllLayout;
    private RelativeLayout deleteLayout;
    private ImageView allSelectedIcon;
    public ListView listView;
    /**
     * Created in initData. Each adapter method reads the download list fresh instead of keeping
     * its own copy.
     */
    private DownloadAdapter adapter;
    private ImageView bottomLine;
    private RelativeLayout allLayout;
    /**
     * The select-all button flips it. A row tap sets it again from the net count in selectedCount.
     */
    private boolean allSelected;
    /**
     * A net tally rebuilt on every row tap: +1 for each selected bean and -1 for each unselected
     * one. With 3 rows it is 3 only when all are selected and -3 only when none are.
     */
    private int selectedCount = 0;
    /**
     * Filled on each row tap. The select-all button loads it only when it is null, so otherwise it
     * marks the beans from the most recent tap.
     */
    private List<DownloadInfoBean> downloadInfos;
    private DownLoadVideoDao videoDao;
    /**
     * Called with false when a delete empties the list. It is checked for null before use.
     */
    private NewHasCacheFragment.OnEmptyChangeListener hasCacheCallback;
    /**
     * Fixed in initParams from StorageUtils.hasCacheDir. It controls whether the footer reads
     * SD-card space and whether onResume prepares the second cache path.
     */
    public boolean useSpecialNode = false;

    /**
     * The line read in initParams. toggleSwitchNode asks for the other line on one toggle and for
     * this line on the next.
     */
    private int videoLine = 0;

    /**
     * Sent unchanged as the node parameter of each URL request. Nothing in this class changes it
     * from 1.
     */
    private int nodeType = 1;
    //重试次数
    private int retryCount = 0;
    /**
     * Video id of the last failed row that was tapped. Together with retryCount it caps node
     * switches when the same video is tapped again and again.
     */
    private String lastVideoId = "";
    //获取地址失败后已切换过节点的视频
    private final Set<String> urlErrorRetried = new HashSet<>();


    /**
     * Saves a newly fetched URL on the bean and hands the bean to VideoDownloadUtils. When curNode
     * differs from the bean's stored node, a partial file from the old source is deleted first, so
     * the download starts from zero. For example, stored node 1, curNode 2 and a 30 MB file on
     * disk means the file is removed. It then sends an analytics event that labels node 1 "cc" and
     * every other node "letv", and refreshes the list.
     */
    private void applyDownloadUrl(String url, DownloadInfoBean info, int curNode) {
        if (info.getCurrentNode() != curNode) {
            // 如果当前和原始不一致，切换了节点，需要先删除源文件重新下载
            File file = new File(info.getFileSavePath());
            long currFileLength = 0;
            // isFile is false for a missing path or a directory, so only an existing regular file
            // with bytes in it gets deleted.
            if (file.isFile() && file.exists()) {
                currFileLength = file.length();
            }
            if (currFileLength > 0) {
                FileUtils.deleteFile(info.getFileSavePath());
            }
        }
        info.setDownloadUrl(url);
        info.setCurrentNode(curNode);
        Map<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(info.getVideoId()));
        map.put("skuId", String.valueOf(info.getSkuId()));
        map.put("res", info.getCurrentNode() == 1 ? "cc" : "letv");
        MobclickAgent.onEvent(context, "video_down_node", map);
        try {
            // Any exception from the download manager is only logged, so the URL and node set
            // above stay on the bean.
            VideoDownloadUtils.getInstance().isHaveDowding(info);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击切换节点使用
     */
    private void toggleSwitchNode(DownloadInfoBean item) {
        // Does nothing if no lecture matches the video id. A non-numeric id throws from parseInt,
        // and the row-tap handler's try block catches it. A switch flag of 0 becomes 1 and the
        // request goes to the line other than videoLine. Any other flag value becomes 0 and the
        // request goes to videoLine itself.
        Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(context, Integer.parseInt(item.getVideoId()));
        if (lecture != null) {
            // The plain start paths in the row-tap handler set this same preference to false.
            SpUtils.putBoolean(context, "isShowFeedBack", true);
            if (item.isSwitchNode() == 0) {
                item.setSwitchNode(1);
                requestVideoUrl(item, lecture.getCourseId(), lecture.getId(), videoLine == 1 ? 2 : 1, nodeType);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + item.getCurrentNode() + " datares:" + videoLine +
                        " isSwitchNode:" + item.isSwitchNode());
            } else {

                item.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + item.getCurrentNode() + " datares:" + videoLine +
                        " isSwitchNode:" + item.isSwitchNode());
                requestVideoUrl(item, lecture.getCourseId(), lecture.getId(), videoLine, nodeType);
            }
        }

    }

    /**
     * A new popup is created on each showDeleteDialog call. It is kept in this field so both
     * button listeners can dismiss it.
     */
    private PopupWindow deletePopup = null;

    /**
     * Takes a size in megabytes and formats it with two decimals. Values above 1024 are shown in
     * GB: 1536 gives "1.50GB", 512.3 gives "512.30MB", exactly 1024 gives "1024.00MB" and 0 gives
     * "0MB". Locale.ROOT keeps the dot as decimal separator, which updateCacheInfo relies on when
     * it parses these strings back with Double.parseDouble.
     */
    private String formatSize(double size) {
        String resultSize = null;// 格式化以后的大小
        String flowSize = null;
        if (size == 0) {
            resultSize = "0MB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));// 1K=1024B非1k=1000B
            if (size > 1024) {
                flowSize = df.format(size / 1024);// GB为单位
                resultSize = flowSize + "GB";
            } else {
                flowSize = df.format(size);
                resultSize = flowSize + "MB";// MB为单位
            }
        }
        return resultSize;
    }

    /**
     * Fetches the download URLs for a lecture on the given line. A state of -1, an empty result
     * list or a network error triggers a new request on the other line (1 becomes 2, anything
     * else becomes 1), but not twice in a row for the same video. States other than -1 and 0 are
     * ignored.
     */
    private void requestVideoUrl(final DownloadInfoBean info, final int courseId, final long lectureId, final int line, final int nodeType) {
        // The line argument picks the source. Retries call this method again with the same
        // courseId, lectureId and nodeType and only change the line.
        Observable<BaseModle<List<VideoUrlBean>>> video = VideoHttpClient.getKetangVideoApi(context).getVideoUrl(courseId, lectureId, line, nodeType, 2);
        Observer<BaseModle<List<VideoUrlBean>>> callback = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Stores the Disposable in RxBus under a fixed key. Every request made here uses
                // that same key.
                RxBus.getInstance().addSubscription("newdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> modle) {
                int verState = modle.getState();
                switch (verState) {
                    case -1:
                        //如果获取失败 获取另一个节点的视频地址
                        retryOtherLine(info, courseId, lectureId, line, nodeType);
                        break;
                    case 0:
                        if (modle.getResInfo() != null && modle.getResInfo().size() > 0) {
                            // A raw Comparator that sorts the returned entries by ascending
                            // definition value, in place inside the response list.
                            Comparator comp = new Comparator() {
                                @Override
                                public int compare(Object object1, Object object2) {// 按清晰度升序
                                    VideoUrlBean p1 = (VideoUrlBean) object1;
                                    VideoUrlBean p2 = (VideoUrlBean) object2;
                                    if (p1.getVideoDefinition() < p2.getVideoDefinition()) {
                                        return -1;
                                    } else if (p1.getVideoDefinition() == p2.getVideoDefinition()) {
                                        return 0;
                                    } else if (p1.getVideoDefinition() > p2.getVideoDefinition()) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                }
                            };
                            Collections.sort(modle.getResInfo(), comp);
                            String videoUrl = "";
                            // Takes the second-lowest definition when there is one and its URL is
                            // not empty, and the lowest otherwise. Definitions [3, 1, 2] sort to
                            // [1, 2, 3] and the URL of definition 2 is used. A single entry, or an
                            // empty URL at index 1, falls back to index 0, even if that URL is
                            // empty too.
                            if (modle.getResInfo().size() > 1 && !TextUtils.isEmpty(modle.getResInfo().get(1).getVideoUrl())) {

                                videoUrl = modle.getResInfo().get(1).getVideoUrl();

                            } else {
                                videoUrl = modle.getResInfo().get(0).getVideoUrl();
                            }
                            // A success clears the retry mark, so a later failure for this video
                            // can again fall back to the other line.
                            urlErrorRetried.remove(info.getVideoId());
                            // The line that answered becomes the bean's node. If a fallback landed
                            // on a different node than the one stored, applyDownloadUrl deletes
                            // the partial file.
                            applyDownloadUrl(videoUrl, info, line);
                        } else {
                            //如果获取失败 获取另一个节点的视频地址
                            retryOtherLine(info, courseId, lectureId, line, nodeType);
                        }
                        break;

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                //如果获取失败 获取另一个节点的视频地址
                retryOtherLine(info, courseId, lectureId, line, nodeType);
            }
        };
        // Runs the network call on the io scheduler and ties it to the fragment lifecycle through
        // bindToLifecycle. Results arrive on the main thread because applyDownloadUrl refreshes
        // the adapter.
        video.subscribeOn(Schedulers.io())
                .compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    private void retryOtherLine(DownloadInfoBean info, int courseId, long lectureId, int line, int nodeType) {
        if (!urlErrorRetried.remove(info.getVideoId())) {
            urlErrorRetried.add(info.getVideoId());
            requestVideoUrl(info, courseId, lectureId, line == 1 ? 2 : 1, nodeType);
        }
    }

    /**
     * 删除
     */
    private void showDeleteDialog() {
        // Inflates a full-screen popup and shows it over allLayout at position 0,0. A new popup is
        // made on each call.
        View includeView = LayoutInflater.from(context).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView pop_confirm_tv = (TextView) includeView.findViewById(R.id.pop_confirm_tv);
        TextView pop_concel_tv = (TextView) includeView.findViewById(R.id.pop_concel_tv);
        deletePopup = new PopupWindow(includeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deletePopup.showAtLocation(allLayout, Gravity.NO_GRAVITY, 0, 0);
        // The view with id pop_confirm_tv only dismisses the popup.
        pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });
        // The view with id pop_concel_tv is the one that deletes the selected downloads.
        pop_concel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
                // Walks a freshly queried list and deletes each selected row from the database
                // first. Only items whose database delete did not throw, such as one with a
                // non-numeric id, are passed to clickDelete.
                List<DownloadInfoBean> videos = VideoDownloadUtils.queryAllDowninginfo(0);
                List<DownloadInfoBean> deleteList = new ArrayList<>();
                for (DownloadInfoBean item : videos) {
                    if (item.getSelected() == 1) {

                        try {
                            videoDao.deleteOneById(Integer.valueOf(item.getVideoId()));
                            deleteList.add(item);
                        } catch (Exception e) {
                        }
                    }
                }
                VideoDownloadUtils.getInstance().clickDelete(deleteList);
                adapter.notifyDataSetChanged();
                // When nothing is left, the listener hears the list is empty and the edit bar is
                // hidden, which takes row taps out of edit mode.
                if (VideoDownloadUtils.queryAllDowninginfo(0).size() == 0) {
                    if(hasCacheCallback != null){
                        hasCacheCallback.onChanged(false);
                    }
                    editLayout.setVisibility(View.GONE);
                }
                Toast.makeText(context, "删除完毕", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新缓存信息
     */
    private void updateCacheInfo() {
        // Writes the footer text and bar from size strings. When the special cache dir exists and
        // the SD card is chosen, free and total space come from formatDiskSpace, split at "-" with
        // free first and total second. The bar uses both values multiplied by 100, and multiplies
        // the max by 1024 when the cache is in MB while the total is in G. For example, total
        // "32.00G" and cache "1.50GB" give max 3200 and progress 150. A cache of "512.30MB" gives
        // max 3276800 and progress 51230. A total with neither G nor M leaves the bar as it was.
        if (StorageUtils.isExternalWritable()) {
            String totalSpace = StorageUtils.getExternalTotalSize(context);
            String freeSpace = StorageUtils.getExternalAvailableSize(context);
            boolean isChooseSd = SdCardSettings.isChooseSdCard(context);
            if (useSpecialNode && isChooseSd) {
                String sdFreeSpace = StorageUtils.formatDiskSpace(StorageUtils.getAppCacheDir(context));
                if (!TextUtils.isEmpty(sdFreeSpace)) {
                    // The string is split twice. Index 0 is taken as free space and index 1 as
                    // total space.
                    freeSpace = sdFreeSpace.split("-")[0];
                    totalSpace = sdFreeSpace.split("-")[1];
                }
            }
            String cacheSize = formatSize(VideoCacheUtils.getVideoCacheSize(context));
            if (cacheSize.equals("0.0Byte(s)")) {
                cacheSizeText.setText("已缓存0MB,剩下" + freeSpace + "可用");
            } else {
                cacheSizeText.setText("已缓存" + cacheSize + ",剩下" + freeSpace + "可用");
            }
            // 进度
            if (totalSpace.contains("G")) {
                // "G" is tested before "M", so a cache string such as "1.50GB" takes the GB
                // branch. A "0MB" cache parses to 0 progress.
                if (cacheSize.contains("G")) {
                    int startSize = (int) (Double.parseDouble(totalSpace.split("G")[0]) * 100);
                    footProgress.setMax(startSize);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("G")[0]) * 100));
                } else if (cacheSize.contains("M")) {
                    int endSize = (int) (Double.parseDouble(totalSpace.split("G")[0]) * 100) * 1024;
                    footProgress.setMax(endSize);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
                } else if (cacheSize.contains("K")) {
                    int endSize = (int) (Double.parseDouble(totalSpace.split("G")[0]) * 100) * 1024 * 1024;
                    footProgress.setMax(endSize);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
                }
            } else if (totalSpace.contains("M")) {
                if (cacheSize.contains("M")) {
                    int startSize = (int) (Double.parseDouble(totalSpace.split("M")[0]) * 100);
                    footProgress.setMax(startSize);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("M")[0]) * 100));
                } else if (cacheSize.contains("K")) {
                    int endSize = (int) (Double.parseDouble(totalSpace.split("M")[0]) * 100) * 1024;
                    footProgress.setMax(endSize);
                    footProgress.setProgress((int) (Double.parseDouble(cacheSize.split("K")[0]) * 100));
                }
            }
        } else {
            // When external storage is not writable, the text is cleared and the bar keeps its
            // previous values.
            cacheSizeText.setText("");
        }
    }


    /**
     * Needs a network. Wi-Fi is also required unless the "is_start_234cache" preference is true.
     * These are the same checks the row tap applies to states 2 to 4. The list is queried again
     * for each use.
     */
    public void onStartAllClick(View v) {
        if (!CommonUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            return;
        }
        if (!SpUtils.getBoolean(context, "is_start_234cache", false)) {
            if (!NetUtils.isWifiConnected(context)) {
                ToastUtils.showToast(context, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
                return;
            }

        }
        if (VideoDownloadUtils.queryAllDowninginfo(0) != null && VideoDownloadUtils.queryAllDowninginfo(0).size() > 0) {
            VideoDownloadUtils.getInstance().clickStartAll(VideoDownloadUtils.queryAllDowninginfo(0));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Pauses every listed download with no network checks, then redraws the rows.
     */
    public void onStopAllClick() {
        VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        // Sets up the adapter and the row-tap handler, then draws the footer once. It needs
        // context from initParams and the views from initView.
        adapter = new DownloadAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row's selection and updates the select-all label
                // and icon. Outside edit mode the action depends on the download state: 2, 3 and
                // 4 start or retry after the same network and Wi-Fi checks as start-all, 0 and 1
                // go to clickAction, and any other state returns without refreshing the list.
                selectedCount = 0;
                // Queried again so that position lines up with the adapter, which also queries on
                // every call.
                downloadInfos = VideoDownloadUtils.getInstance().queryAllDowninginfo(0);
                final DownloadInfoBean tempInfo = downloadInfos.get(position);
                if (editLayout.getVisibility() == View.VISIBLE) {
                    if (tempInfo.getSelected() == 1) {
                        tempInfo.setSelected(0);
                    } else {
                        tempInfo.setSelected(1);
                    }
                    // For example, with 3 rows and 2 selected the tally is 2 - 1 = 1, which is
                    // neither 3 nor -3. The label then drops back to "全选".
                    for (DownloadInfoBean tempVideo : downloadInfos) {
                        if (tempVideo.getSelected() == 1) {
                            selectedCount++;
                        } else {
                            selectedCount--;
                        }
                    }
                    if (selectedCount > 0 && selectedCount == adapter.getCount()) {
                        allSelected = true;
                        if (allSelected) {
                            selectAllText.setText("取消");
                            allSelectedIcon.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean tempVideo : downloadInfos) {
                                tempVideo.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            allSelectedIcon.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean tempVideo : downloadInfos) {
                                tempVideo.setSelected(0);
                            }
                        }
                    } else if (selectedCount < 0 && Math.abs(selectedCount) == adapter.getCount()) {
                        allSelected = false;
                        if (selectedCount > 0) {
                            selectAllText.setText("取消");
                            allSelectedIcon.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean tempVideo : downloadInfos) {
                                tempVideo.setSelected(1);
                            }
                        } else {
                            selectAllText.setText("全选");
                            allSelectedIcon.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean tempVideo : downloadInfos) {
                                tempVideo.setSelected(0);
                            }
                        }
                    } else {
                        allSelected = false;
                        selectAllText.setText("全选");
                        allSelectedIcon.setImageResource(R.drawable.dquancuan_23x);
                    }
                } else {
                    // Download state values as rendered by the rows: 0 waiting, 1 downloading, 2
                    // and 3 paused, 4 failed.
                    switch (tempInfo.getStateInte()) {
                        case 2:
                        case 3:
                        case 4:

                            if (!CommonUtils2.isNetworkAvailable(context)) {
                                ToastUtils.showToast(context, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                                return;
                            }
                            if (!SpUtils.getBoolean(context, "is_start_234cache", false)) {
                                if (!NetUtils.isWifiConnected(context)) {
                                    ToastUtils.showToast(context, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            try {
                                // For a failed download whose switch flag is not 2, each tap on
                                // the same video as last time adds one to retryCount, and a tap on
                                // a different video resets it to 0. Node switches happen while the
                                // count is at most 3. Taps on video A therefore switch at counts
                                // 0, 1, 2 and 3, and the fifth tap in a row only resets the state.
                                if (tempInfo.getStateInte() == 4) {
                                    Log.e("DownloadManager", " new download activity :" + tempInfo.isSwitchNode());
                                    if (tempInfo.isSwitchNode() != 2) {
                                        // 切换节点
                                        if (lastVideoId.equals(tempInfo.getVideoId())) {
                                            // 此时过来的视频和最后一个下载失败的视频是一样的
                                            retryCount++;
                                        } else {
                                            // 此时过来的视频和最后一个下载失败的视频不一样，则归零重试次数
                                            retryCount = 0;
                                        }
                                        lastVideoId = tempInfo.getVideoId();
                                        Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                                        // The state drops to waiting before any URL request, even
                                        // once the retry cap blocks the switch.
                                        tempInfo.setStateInte(0);
                                        if (retryCount <= 3) {
                                            toggleSwitchNode(tempInfo);
                                        }
                                    } else {
                                        // With the switch flag at 2 there is no new URL. The flag
                                        // is reset, the save path is recomputed as the lecture
                                        // folder plus "<id>.mp4" (for example ".../42.mp4"), and
                                        // the download is restarted. Without the special cache
                                        // dir, the path is only replaced when the SD card is
                                        // chosen. With it, the path is replaced when it differs
                                        // from the expected one or the file is missing.
                                        tempInfo.setSwitchNode(0);
                                        Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(context, Integer.parseInt(tempInfo.getVideoId()));
                                        if (!StorageUtils.hasCacheDir(context)) {
                                            if (SdCardSettings.isChooseSdCard(context)) {
                                                String fileSavePath = VideoCacheUtils.getLecturePath(context, lecture) + "/" + lecture.getId() + ".mp4";
                                                tempInfo.setFileSavePath(fileSavePath);
                                                videoDao.updateVideoPath(lecture.getId(),
                                                        fileSavePath, false);
                                            }
                                        } else {
                                            String sdkfileSavePath = VideoCacheUtils.getLecturePath(context, lecture, true) + "/" + lecture.getId() + ".mp4";
                                            File file = new File(tempInfo.getFileSavePath());
                                            if (!tempInfo.getFileSavePath().equals(sdkfileSavePath) || !file.exists()) {
                                                tempInfo.setFileSavePath(sdkfileSavePath);
                                                videoDao.updateVideoPath(
                                                        lecture.getId(),
                                                        sdkfileSavePath, true);
                                            }
                                        }
                                        SpUtils.putBoolean(context, "isShowFeedBack", false);

                                        VideoDownloadUtils.getInstance().clickStart(tempInfo);
                                    }
                                } else {
                                    // State 2 or 3 means paused. The switch flag is set to 1
                                    // before resuming.
                                    tempInfo.setSwitchNode(1);
                                    SpUtils.putBoolean(context, "isShowFeedBack", false);
                                    VideoDownloadUtils.getInstance().clickStart(tempInfo);
                                }
                            } catch (Exception e) {
                                Log.e("NewDownloadActivity", "downloadVideo FAILURE " + e.getMessage(), e);
                            }
                            // Reached after a start attempt even if that attempt threw, because
                            // the exception is caught above. The speed text is shown at once
                            // instead of waiting for the next refresh.
                            TextView speedText = (TextView) view.findViewById(R.id.tv_download_speed);
                            speedText.setVisibility(View.VISIBLE);
                            break;
                        // Waiting and downloading rows are handed to clickAction. Any errors are
                        // only logged.
                        case 0:
                        case 1:
                            try {
                                VideoDownloadUtils.getInstance().clickAction(tempInfo);
                            } catch (Exception e) {
                                Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                            }
                            break;
                        default:
                            return;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        updateCacheInfo();
    }

    @Override
    public void initParams() {
        // Has to run before initData and the click handlers. It fixes context, useSpecialNode, the
        // DAO and the saved video line for the fragment's life.
        context = getActivity();
        useSpecialNode = StorageUtils.hasCacheDir(context);
        videoDao = new DownLoadVideoDao(context);
        videoLine = VideoDownloadUtils.getInstance().getVideoLine(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment_download;
    }

    @Override
    public void initListener() {
        // The fragment itself handles these clicks, and onClick tells them apart by view id.
        backLayout.setOnClickListener(this);
        startAllText.setOnClickListener(this);
        stopAllText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        cacheSizeText = (TextView) view.findViewById(R.id.cache_size_text);
        footProgress = (ProgressBar) view.findViewById(R.id.foot_progress);
        editLayout = (LinearLayout) view.findViewById(R.id.edit_ll);
        listView = (ListView) view.findViewById(R.id.lv_download);
        backLayout = (LinearLayout) view.findViewById(R.id.action_bar_back);
        selectAllText = (TextView) view.findViewById(R.id.select_all_tv);
        removeText = (TextView) view.findViewById(R.id.download_remove_tv);
        startAllText = (TextView) view.findViewById(R.id.start_all);
        stopAllText = (TextView) view.findViewById(R.id.stop_all);
        selectAllLayout = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete);
        allSelectedIcon = (ImageView) view.findViewById(R.id.iv_allselected);
        bottomLine = (ImageView) view.findViewById(R.id.iv_line_bottom);
        allLayout = (RelativeLayout) view.findViewById(R.id.rl_all);
    }

    @Override
    public void onClick(View v) {
        // Flips allSelected and sets the flag on every bean in downloadInfos to match. The label
        // and icon follow the new value.
        if (v.getId() == R.id.rl_select_all) {
            if (downloadInfos == null) {
                downloadInfos = VideoDownloadUtils.queryAllDowninginfo(0);
            }
            allSelected = !allSelected;
            if (allSelected) {
                selectAllText.setText("取消");
                allSelectedIcon.setImageResource(R.drawable.dquancuan_13x);
                for (DownloadInfoBean tempVideo : downloadInfos) {
                    tempVideo.setSelected(1);
                }

            } else {
                selectAllText.setText("全选");
                allSelectedIcon.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean tempVideo : downloadInfos) {
                    tempVideo.setSelected(0);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            // The confirmation popup opens only if at least one freshly queried item is selected.
            // Otherwise a toast says there is nothing to delete.
            boolean check = false;
            List<DownloadInfoBean> videos = VideoDownloadUtils.queryAllDowninginfo(0);
            for (DownloadInfoBean item : videos) {
                if (item.getSelected() == 1) {
                    check = true;
                }
            }
            if (check) {
                showDeleteDialog();
            } else {
                Toast.makeText(context, "没有数据可以删除", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.start_all) {
            onStartAllClick(v);
        } else if (v.getId() == R.id.stop_all) {
            onStopAllClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name "DownloadActivity" matches the one passed to onPageStart in onResume.
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (StorageUtils.isExternalWritable()) {
            // 预先获取缓存目录
            VideoCacheUtils.getLecturePath(context, null);
            // The second, special-directory path is only prepared when that directory existed when
            // initParams ran.
            if (useSpecialNode) {
                VideoCacheUtils.getLecturePath(context, null, true);
            }
        }
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(context);
    }

    /**
     * 下载list adapter
     */
    private class DownloadAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final Context context;

        private DownloadAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Has side effects on every call: when the list is empty it disables the select-all
            // and delete controls and resets the select-all icon.
            if (VideoDownloadUtils.queryAllDowninginfo(0).size() == 0) {
                selectAllLayout.setClickable(false);
                deleteLayout.setClickable(false);
                allSelectedIcon.setImageResource(R.drawable.dquancuan_23x);
            }
            return VideoDownloadUtils.queryAllDowninginfo(0).size();
        }

        @Override
        public Object getItem(int position) {
            return VideoDownloadUtils.queryAllDowninginfo(0).get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view gets a holder made with this bean and is drawn with refresh. A recycled
            // view rebinds its holder. Every row drawn also redraws the footer through
            // updateCacheInfo.
            final DownloadInfoBean info = VideoDownloadUtils.queryAllDowninginfo(0).get(position);
            DownloadItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.video_item_videodown, null);
                holder = new DownloadItemHolder(info);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.down_rb_itemSelect);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_download_title);
                holder.stateText = (TextView) convertView.findViewById(R.id.download_state);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_pro);
                holder.speedText = (TextView) convertView.findViewById(R.id.tv_download_speed);
                holder.stopLayout = (RelativeLayout) convertView.findViewById(R.id.download_stop_rl);
                holder.percentText = (TextView) convertView.findViewById(R.id.down_tv_pr);
                convertView.setTag(holder);
                holder.refresh();
            } else {
                holder = (DownloadItemHolder) convertView.getTag();
                holder.bind(info);
            }
            return convertView;
        }
    }

    /**
     * Keeps the views of one row together with the bean that row currently shows. bind replaces
     * the bean before a recycled view is drawn again.
     */
    public class DownloadItemHolder {
        public ImageView selectIcon;
        public TextView titleText;
        public TextView speedText;
        public TextView percentText;
        public TextView stateText;
        public ProgressBar progressBar;
        public RelativeLayout stopLayout;
        private DownloadInfoBean info;

        public DownloadItemHolder(DownloadInfoBean info) {
            this.info = info;
        }

        /**
         * The percentage is readLength * 100 / countLength computed in long before the cast. For
         * example, 52428800 read of 104857600 gives 50%. Sizes are shown in MB with two decimals
         * in the default locale, which is fine because this text is only displayed, never parsed.
         */
        public void refresh() {
            updateCacheInfo();
            if (editLayout.getVisibility() == View.VISIBLE) {
                if (this.info.getSelected() == 1) {
                    selectIcon.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    selectIcon.setImageResource(R.drawable.kchc_2_3x);
                }
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            if (info != null && !TextUtils.isEmpty(info.getFileName())) {
                titleText.setText(info.getFileName());
            }
            if (info.getFileLength() > 0) {
                speedText.setVisibility(View.VISIBLE);
                int per = (int) (info.getReadLength() * 100 / info.getCountLength());
                progressBar.setProgress(per);
                percentText.setText(per + "%");
                double downloadSize = (double) info.getReadLength() / 1024.00 / 1024.00;
                // Both sizes keep two decimals, so 157.8 MB is shown as "157.80M".
                double fileSize = (double) info.getCountLength() / 1024.00 / 1024.00;

                DecimalFormat df = new DecimalFormat("0.00");
                String downloadSizeStr = df.format(downloadSize);
                String fileSizeStr = df.format(fileSize);
                if (downloadSizeStr.equals(".00")) {
                    downloadSizeStr = "0";
                }
                speedText.setText(downloadSizeStr + "M/" + fileSizeStr + "M");
            } else {
                percentText.setText("0%");
                progressBar.setProgress(0);
                showPausedState();
            }
            // Any state outside 0 to 5 is drawn like a paused row.
            switch (info.getStateInte()) {

                case 0:
                    //等待下载
                    stateText.setText("等待下载");
                    percentText.setBackgroundResource(R.drawable.zhahc_3x);
                    break;
                case 1:
                    //正在下载
                    stateText.setText("正在下载");
                    speedText.setVisibility(View.VISIBLE);
                    percentText.setBackgroundResource(R.drawable.zhahc_3x);
                    break;
                case 2:
                case 3:
                    //停止下载
                    showPausedState();
                    break;
                case 4:
                    //下载失败
                    try {
                        percentText.setText("");
                        percentText.setBackgroundResource(R.drawable.zhahc3_3x);
                        stateText.setText("下载失败点击重试");
                        titleText.setText(info.getFileName());
                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    //下载成功
                    stateText.setText("下载成功");
                    info.setStateInte(5);
                    break;
                default:
                    // 暂停下载
                    showPausedState();
                    break;
            }
            TextView textState = stateText;
            String stateStr = textState.getText().toString().trim();

            // The colour and bar drawable follow the label text actually shown. A state-1 row with
            // file length 0 first gets "已经暂停" from showPausedState, then case 1 replaces it with
            // "正在下载", so it keeps the normal colour.
            if (stateStr.equals("已经暂停")) {
                stateText.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(
                        getResources().getDrawable(R.drawable.video_pro_gray_1));
            } else {
                stateText.setTextColor(getResources().getColor(R.color.explain_text));
                progressBar.setProgressDrawable(
                        getResources().getDrawable(R.drawable.video_pro_gray));
            }
        }

        /**
         * Used for recycled rows: it points the holder at the new bean and redraws the whole row.
         */
        public void bind(DownloadInfoBean info) {
            this.info = info;
            refresh();
        }

        /**
         * Fills the row as paused: the read and total size in MB, the pause background behind the
         * percent text, the paused label and the title.
         */
        private void showPausedState() {
            // 暂停下载
            double downloadSize = (double) info.getReadLength() / 1024.00 / 1024.00;
            percentText.setBackgroundResource(R.drawable.video_down_pause);
            DecimalFormat df = new DecimalFormat("0.00");
            String downloadSizeStr = df.format(downloadSize);
            String fileSizeStr = df.format((double) info.getCountLength() / 1024.00 / 1024.00);
            if (downloadSizeStr.equals(".00")) {
                downloadSizeStr = "0";
            }
            speedText.setText(downloadSizeStr + "M/" + fileSizeStr + "M");
            stateText.setText("已经暂停");
            titleText.setText(info.getFileName());
        }
    }

}
