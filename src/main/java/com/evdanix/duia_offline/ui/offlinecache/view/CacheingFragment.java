/*
 * Shows one progress row per download category (video, class courseware, mock, exchange PDF, tk
 * and teacher) and switches between that list and an empty state. refreshCacheStatus reads
 * courseware tasks from DuiaDownData and pending rows from the TextDownBean and TextDownTaskInfo
 * tables, fills the five non-video rows and hooks a ProgressListener on each chosen task.
 * loadVideoDownload and updateVideoProgress fill the video row. refreshCacheVisibility then sets
 * the dividers and the empty or content state from the shared *Active flags. Refreshes start from
 * onResume, from becoming visible to the user, from a DuiaDownManager callback and from a
 * TaskEvent, and the video row is polled every 600 ms through scheduleRefresh while refreshEnabled
 * is true.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import app.textdown.TaskEvent;
import app.util.CommonUtils2;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.ProgressListener;

import download.CacheManager;
import database.DatabaseManager;

/**
 * Each row shows a single representative item for its category, not a total. Clicking a row opens
 * the detailed list for that category.
 */
public class CacheingFragment extends DFragment   {
    /**
     * Switches between the content view and the empty placeholder. refreshCacheVisibility checks
     * its current state first, so it does not show the same state twice.
     */
    private ProgressFrameLayout stateLayout;

    private ProgressBar mockCacheProgress;
    private ProgressBar teacherCacheProgress;
    private ProgressBar tkCacheProgress;
    private ProgressBar videoCacheProgress;
    private ProgressBar classCacheProgress;
    private ProgressBar exchangePdfCacheProgress;

    private RelativeLayout mockLayout;// 模考缓存
    private RelativeLayout teacherLayout;// 讲师缓存
    private RelativeLayout tkLayout;// 题库缓存
    private RelativeLayout classLayout;// 课程缓存
    private RelativeLayout videoLayout;// 视频缓存
    private RelativeLayout exchangePdfLayout;// 换班直播缓存

    private TextView mockCacheSize;
    private TextView teacherCacheSize;
    private TextView tkCacheSize;
    private TextView videoCacheSize;
    private TextView classCacheSize;
    private TextView exchangePdfCacheSize;

    private TextView mockCacheName;// 模考的name
    private TextView teacherCacheName;// 讲师的name
    private TextView classCacheName;// 课程的name
    private TextView exchangePdfCacheName;// 换班直播的name
    private TextView tkCacheName; // 题库的name
    private TextView videoCacheName;// 视频的name


    private LinearLayout contentLayout;

    /**
     * Dividers between rows. Only cutline1 to cutline5 are toggled in this class.
     */
    private View cutline1;
    private View cutline2;
    private View cutline3;
    private View cutline4;
    private View cutline5;
    private View cutline6;
    /**
     * Each *Active flag is true when the last refresh found something to show for that row. Only
     * refreshCacheVisibility reads the flags, so it must run after the methods that set them.
     */
    private boolean videoCacheActive;
    private boolean classCacheActive;
    /**
     * Gates the 600 ms video polling loop. onResume sets it to true, and updateVideoProgress sets
     * it to false when no video download exists, which ends the loop.
     */
    private boolean refreshEnabled;
    private boolean mockCacheActive;
    private boolean tkCacheActive;
    private boolean teacherCacheActive;
    private boolean exchangePdfActive;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_cacheing;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        stateLayout = FBIF(R.id.state_layout);
        videoCacheName = FBIF(R.id.tv_video_cache_name);
        videoCacheSize = FBIF(R.id.tv_video_cache_size);
        videoCacheProgress = FBIF(R.id.pb_video_cache_progress);
        videoLayout = FBIF(R.id.rl_video_layout);

        cutline1 = FBIF(R.id.view_cutline1);
        cutline2 = FBIF(R.id.view_cutline2);
        cutline3 = FBIF(R.id.view_cutline3);
        cutline4 = FBIF(R.id.view_cutline4);
        cutline5 = FBIF(R.id.view_cutline5);
        cutline6 = FBIF(R.id.view_cutline6);

        classCacheName = FBIF(R.id.tv_class_cache_name);
        classCacheSize = FBIF(R.id.tv_class_cache_size);
        classCacheProgress = FBIF(R.id.pb_class_cache_progress);
        classLayout = FBIF(R.id.rl_class_layout);

        contentLayout = FBIF(R.id.ll_content);

        mockCacheName = FBIF(R.id.tv_mock_cache_name);
        mockCacheSize = FBIF(R.id.tv_mock_cache_size);
        mockCacheProgress = FBIF(R.id.pb_mock_cache_progress);
        mockLayout = FBIF(R.id.rl_mock_layout);

        teacherCacheName = FBIF(R.id.tv_teacher_cache_name);
        teacherCacheSize = FBIF(R.id.tv_teacher_cache_size);
        teacherCacheProgress = FBIF(R.id.pb_teacher_cache_progress);
        teacherLayout = FBIF(R.id.rl_teacher_layout);

        exchangePdfCacheName = FBIF(R.id.tv_exchange_pdf_cache_name);
        exchangePdfCacheSize = FBIF(R.id.tv_exchange_pdf_cache_size);
        exchangePdfCacheProgress = FBIF(R.id.pb_exchange_pdf_cache_progress);
        exchangePdfLayout = FBIF(R.id.rl_exchange_pdf_layout);

        tkCacheName = FBIF(R.id.tv_tk_cache_name);
        tkCacheSize = FBIF(R.id.tv_tk_cache_size);
        tkCacheProgress = FBIF(R.id.pb_tk_cache_progress);
        tkLayout = FBIF(R.id.rl_tk_layout);
    }

    @Override
    public void initListener() {
        // All six rows route clicks to onClick, which tells them apart by view id.
        BindingClickHelper.bindClick(videoLayout, this);
        BindingClickHelper.bindClick(classLayout, this);
        BindingClickHelper.bindClick(mockLayout, this);
        BindingClickHelper.bindClick(exchangePdfLayout, this);
        BindingClickHelper.bindClick(tkLayout, this);
        BindingClickHelper.bindClick(teacherLayout, this);
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void initDataAfterView() {
        // The callback is registered under this class's name, and onDestroy removes it under the
        // same key.
        DuiaDownManager.getInstance().addCallback(CacheingFragment.class.getName(), new DownCallback() {
            @Override
            public void callback() {
                // Posting to the main looper moves the refresh onto the UI thread whatever thread
                // invokes the callback, because both refresh methods touch views.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCacheStatus();
                        refreshCacheVisibility();
                    }
                });


            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Every row starts hidden. A row becomes visible only when a refresh finds data for its
        // category.
        classLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        mockLayout.setVisibility(View.GONE);
        exchangePdfLayout.setVisibility(View.GONE);
        tkLayout.setVisibility(View.GONE);
        teacherLayout.setVisibility(View.GONE);
    }

    /**
     * Fills the video row from the chosen download, or hides the row when there is none. It always
     * ends by calling scheduleRefresh, which keeps the polling loop going while a video download
     * exists.
     */
    @SuppressLint("SetTextI18n")
    private void updateVideoProgress(DownloadInfoBean videoDownloadInfo) {
        if (videoDownloadInfo != null) {
            videoCacheActive = true;
            videoLayout.setVisibility(View.VISIBLE);
            // The name is replaced only with a valid string, so an invalid name leaves the
            // previous text in place.
            if (CommonUtils2.isValidString(videoDownloadInfo.getFileName())) {
                videoCacheName.setText(videoDownloadInfo.getFileName());
            }
            // A read length of zero clears the size label instead of showing "0.00M/...".
            if (videoDownloadInfo.getReadLength() != 0) {
                // Bytes are converted to MB for the label, both with two decimals. For example
                // 5,767,168 of 126,353,408 bytes reads "5.50M/120.50M".
                double current = videoDownloadInfo.getReadLength() / 1024.0 / 1024.0;
                double total = videoDownloadInfo.getCountLength() / 1024.0 / 1024.0;
                DecimalFormat df = new DecimalFormat("0.00");
                String currentNow = df.format(current);
                // A formatted current value equal to ".00" is written as "0".
                String start = currentNow.equals(".00") ? "0" : currentNow;
                String end = df.format(total);
                String str = start + "M/" + end + "M";
                videoCacheSize.setText(str);
            } else {
                videoCacheSize.setText("");
            }
            if (videoDownloadInfo.getReadLength() != 0 && videoDownloadInfo.getCountLength() != 0) {
                // Integer percentage on longs, for example 30 MB read of 120 MB gives
                // 31457280*100/125829120 = 25. Multiplying before dividing keeps the precision.
                // The guard above also skips a countLength of zero.
                long total = videoDownloadInfo.getReadLength() * 100 / videoDownloadInfo.getCountLength();
                videoCacheProgress.setProgress((int) total);
            }

            // Keeps the 600 ms loop alive for the scheduleRefresh call below.
            refreshEnabled = true;
        } else {
            // With no video download the row and the divider under it are hidden, and
            // refreshEnabled is set to false. The scheduleRefresh call below then does nothing, so
            // polling stops until onResume sets the flag again.
            videoCacheActive = false;
            videoLayout.setVisibility(View.GONE);
            cutline2.setVisibility(View.GONE);
            refreshEnabled = false;
        }

        scheduleRefresh();
    }

    /**
     * Dividers are drawn only between visible rows. Each cutline N is turned on only when a row
     * below it is also active, so the last visible row never gets a trailing divider. Rows are
     * hidden by the per-category refresh methods; a divider with no active row below it is cleared
     * here.
     */
    private void refreshCacheVisibility() {
        // If no category is active, the content list is hidden and the empty placeholder is shown
        // instead.
        if (classCacheActive || videoCacheActive || mockCacheActive || exchangePdfActive || tkCacheActive
                || teacherCacheActive) {
            //有缓存显示内容
            contentLayout.setVisibility(View.VISIBLE);
            // The guard avoids showing content again while it is already showing.
            if (!stateLayout.isContent()) {
                stateLayout.showContent();
            }
            // isShown is true only when the row and every ancestor are visible. So each divider
            // below is updated only for a row that the per-category refresh has already made
            // visible.
            if (classCacheActive && classLayout.isShown()) {
                classLayout.setVisibility(View.VISIBLE);
                // cutline1 sits under the class row and is needed whenever any later row is
                // active. For example, if only class and teacher are active, cutline1 is shown.
                if (videoCacheActive || mockCacheActive || exchangePdfActive || tkCacheActive
                        || teacherCacheActive) {
                    cutline1.setVisibility(View.VISIBLE);
                } else {
                    cutline1.setVisibility(View.GONE);
                }
            }

            // For example, with only video and mock active, cutline2 is shown because mock sits
            // below it.
            if (videoCacheActive && videoLayout.isShown()) {
                videoLayout.setVisibility(View.VISIBLE);
                if (mockCacheActive || exchangePdfActive || tkCacheActive
                        || teacherCacheActive) {
                    cutline2.setVisibility(View.VISIBLE);
                } else {
                    cutline2.setVisibility(View.GONE);
                }
            }
            // cutline3 depends only on the three rows below mock.
            if (mockCacheActive && mockLayout.isShown()) {
                mockLayout.setVisibility(View.VISIBLE);
                if (exchangePdfActive || tkCacheActive || teacherCacheActive) {
                    cutline3.setVisibility(View.VISIBLE);
                } else {
                    cutline3.setVisibility(View.GONE);
                }
            }

            // cutline4 depends only on tk and teacher.
            if (exchangePdfActive && exchangePdfLayout.isShown()) {
                exchangePdfLayout.setVisibility(View.VISIBLE);
                if (tkCacheActive || teacherCacheActive) {
                    cutline4.setVisibility(View.VISIBLE);
                } else {
                    cutline4.setVisibility(View.GONE);
                }
            }
            // cutline5 is shown only when the teacher row, the last one, is active.
            if (tkCacheActive && tkLayout.isShown()) {
                tkLayout.setVisibility(View.VISIBLE);
                if (teacherCacheActive) {
                    cutline5.setVisibility(View.VISIBLE);
                } else {
                    cutline5.setVisibility(View.GONE);
                }
            }
            // The teacher row is last and has no divider of its own to manage.
            if (teacherCacheActive && teacherLayout.isShown()) {
                teacherLayout.setVisibility(View.VISIBLE);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            // The empty view is drawn only when not already shown, with the offline icon and the
            // text "暂无缓存".
            if (!stateLayout.isEmpty()) {
                stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", null, null);
            }
        }
    }

    /**
     * Picks the video download to display from the list that VideoDownTransferHelper returns for
     * argument 0.
     */
    private void loadVideoDownload() {
        List<DownloadInfoBean> loadingBeans = VideoDownTransferHelper.getInstance()
                .getDownloadingVideoList(0);
        boolean validDownload = CommonUtils2.isListNotEmpty(loadingBeans);
        DownloadInfoBean videoDownloadInfo = null;

        // Prefers the first item whose getStateInte() is 1. Otherwise it falls back to the first
        // item in the list. An empty or null list leaves videoDownloadInfo null, which hides the
        // row.
        if (validDownload) {
            boolean downloading = false;
            for (DownloadInfoBean downloadingBean : loadingBeans) {
                if (downloadingBean.getStateInte() == 1) {
                    downloading = true;
                    videoDownloadInfo = downloadingBean;
                    break;
                }
            }
            if (!downloading) {
                videoDownloadInfo = loadingBeans.get(0);
            }
        }
        updateVideoProgress(videoDownloadInfo);
    }

    /**
     * Holds only the most recent pending delayed refresh, so onStop can cancel it.
     */
    private Disposable refreshDisposable;

    /**
     * Runs loadVideoDownload and refreshCacheVisibility after 600 ms, but only while
     * refreshEnabled is true. Because loadVideoDownload leads back here through
     * updateVideoProgress, each run schedules the next.
     */
    private void scheduleRefresh() {
        if (refreshEnabled) {
            // The first callback receives the Disposable for the new delayed task. Any earlier one
            // still stored is disposed first, so at most one tracked refresh is pending at a time.
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 600, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(Disposable disposable) {
                    // 先销毁之前的任务
                    if (refreshDisposable != null) {
                        refreshDisposable.dispose();
                        refreshDisposable = null;
                    }
                    refreshDisposable = disposable;
                }
            }, new DelayCallback() {
                @Override
                public void onDelay(Long aLong) {
                    // The video row is reloaded before refreshCacheVisibility, so the dividers see
                    // the updated videoCacheActive.
                    loadVideoDownload();
                    refreshCacheVisibility();
                }
            });
        }
    }

    /**
     * Fills the class, mock, exchange PDF, tk and teacher rows and sets their *Active flags. The
     * class row has two sources. First it tries the in-memory DuiaDownData tasks, and if none
     * qualifies it falls back to the TextDownBean table. The other four rows each take the first
     * row of their own query.
     */
    private void refreshCacheStatus() {

        //刷新课件下载
        Collection<DownTaskEntity> values = DuiaDownData.getDownTasks().values();
        // One slot per state group. For the non-breaking groups, a later entity overwrites an
        // earlier one in the same group.
        DownTaskEntity currentEntity = null;
        DownTaskEntity downloadingEntity = null;
        DownTaskEntity preparedEntity = null;
        DownTaskEntity finishedEntity = null;
        // State 200 wins at once and ends the loop. Otherwise the priority below is 100, then 300,
        // then 500 or 13. For example, entities in states 300, 100 and 500 with none in 200 give
        // the one in state 100.
        for (DownTaskEntity currentEntityVar : values) {
            if (currentEntityVar.getState() == 100) {
                downloadingEntity = currentEntityVar;
            } else if (currentEntityVar.getState() == 300) {
                preparedEntity = currentEntityVar;
            } else if (currentEntityVar.getState() == 500 || currentEntityVar.getState() == 13) {
                finishedEntity = currentEntityVar;
            } else if (currentEntityVar.getState() == 200) {
                currentEntity = currentEntityVar;
                break;
            }
        }

        if (currentEntity == null) {
            if (downloadingEntity != null) {
                currentEntity = downloadingEntity;
            } else if (preparedEntity != null) {
                currentEntity = preparedEntity;
            } else if (finishedEntity != null) {
                currentEntity = finishedEntity;
            }
        }
        // The DAO is shared by the class fallback and by the mock, exchange PDF and teacher
        // queries below.
        TextDownBeanDao downBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        if (currentEntity != null) {
            classCacheActive = true;
            classLayout.setVisibility(View.VISIBLE);
            classCacheName.setText(currentEntity.getName());
            // A total size of zero or less leaves the size label and progress bar as they were,
            // which also avoids dividing by zero.
            if (currentEntity.getTotalSize() > 0) {
                // One decimal in MB. For example, 3,145,728 of 8,388,608 bytes reads "3.0M/8.0M",
                // and the progress is 3/8*100 = 37.5, truncated to 37 by the int cast.
                DecimalFormat df = new DecimalFormat("#0.0");
                double current = currentEntity.getDownloadedSize() / 1024.0 / 1024.0;
                double total = currentEntity.getTotalSize() / 1024.0 / 1024.0;
                String str = df.format(current) + "M/" + df.format(total) + "M";
                classCacheSize.setText(str);
                int progress = (int) ((double) currentEntity.getDownloadedSize() / (double) currentEntity.getTotalSize() * 100.0D);
                classCacheProgress.setProgress(progress);
            }
        } else {
            // Fallback for the class row: rows whose DownState is not 1 and whose DownType is 0 or
            // 1. Only the first result is shown.
            List<TextDownBean> downloadingTextDownBeans = downBeanDao.queryBuilder()
                    .where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.in(new ArrayList<Integer>() {
                        {
                            this.add(0);
                            this.add(1);
                        }
                    })).list();
            // Any non-empty result marks the row active, even if no task info is found for its
            // key. In that case the name, size and progress keep their previous values.
            if (downloadingTextDownBeans != null && !downloadingTextDownBeans.isEmpty() && downloadingTextDownBeans.get(0) != null) {
                classCacheActive = true;
                classLayout.setVisibility(View.VISIBLE);
                TextDownBean textDownBean = downloadingTextDownBeans.get(0);
                // Looks up the live task by the stored task key, so that progress can be read and
                // a listener attached.
                final TextDownTaskInfo taskInfo = CacheManager.getInstance().getTaskInfo(textDownBean.getTaskKey());
                if (taskInfo != null) {
                    // Uses the same formula and "#0.0" label as the DuiaDownData branch. A total
                    // of zero gives a progress of 0, while the label then reads "0.0M/0.0M".
                    int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;

                    DecimalFormat df = new DecimalFormat("#0.0");
                    double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                    double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                    String str = df.format(current) + "M/" + df.format(total) + "M";
                    classCacheSize.setText(str);
                    classCacheProgress.setProgress(progress);
                    classCacheName.setText(taskInfo.getName());
                    // The listener rebuilds the same label, progress and name on each progress
                    // report. The mock, exchange PDF, tk and teacher rows repeat this pattern.
                    taskInfo.setListener(new ProgressListener() {
                        @Override
                        public void onProgress(long downloadSize, long totalSize) {
                            // The values come from taskInfo's own getters, not from the
                            // downloadSize and totalSize arguments.
                            int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                            DecimalFormat df = new DecimalFormat("#0.0");
                            double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                            double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                            String str = df.format(current) + "M/" + df.format(total) + "M";
                            classCacheSize.setText(str);
                            classCacheProgress.setProgress(progress);
                            classCacheName.setText(taskInfo.getName());
                        }


                        @Override
                        public void onSuccess(Object o) {

                        }


                        @Override
                        public void onStart() {

                        }


                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }


                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }
            } else {
                // With neither source yielding a task, the class row and the divider under it are
                // hidden.
                classCacheActive = false;
                classLayout.setVisibility(View.GONE);
                cutline1.setVisibility(View.GONE);
            }
        }

        //模考的缓存进度显示
        List<TextDownBean> list = downBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(2)).list();

        // Rows come from the query just above: DownState not 1 and DownType 2. The first row is
        // shown, with the same lookup, label and listener as the class fallback.
        if (CommonUtils2.isListNotEmpty(list)) {
            mockCacheActive = true;
            mockLayout.setVisibility(View.VISIBLE);
            TextDownBean textDownBean = list.get(0);

            final TextDownTaskInfo taskInfo = CacheManager.getInstance().getTaskInfo(textDownBean.getTaskKey());
            if (taskInfo != null) {
                int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;

                DecimalFormat df = new DecimalFormat("#0.0");
                double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                String str = df.format(current) + "M/" + df.format(total) + "M";
                mockCacheSize.setText(str);
                mockCacheProgress.setProgress(progress);
                mockCacheName.setText(taskInfo.getName());
                taskInfo.setListener(new ProgressListener() {

                    @Override
                    public void onProgress(long downloadSize, long totalSize) {
                        int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                        double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                        String str = df.format(current) + "M/" + df.format(total) + "M";
                        mockCacheSize.setText(str);
                        mockCacheProgress.setProgress(progress);
                        mockCacheName.setText(taskInfo.getName());
                    }


                    @Override
                    public void onSuccess(Object o) {

                    }


                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }


                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        } else {
            // Hides the mock row together with cutline3 below it.
            mockCacheActive = false;
            mockLayout.setVisibility(View.GONE);
            cutline3.setVisibility(View.GONE);
        }
        /**
         * 换班直播 pdf 的缓存进度显示
         */
        List<TextDownBean> lists = downBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(3)).list();

        // The exchange PDF row follows the same pattern with DownType 3. Otherwise the row and
        // cutline4 are hidden.
        if (CommonUtils2.isListNotEmpty(lists)) {

            exchangePdfActive = true;
            exchangePdfLayout.setVisibility(View.VISIBLE);
            TextDownBean textDownBean = lists.get(0);

            final TextDownTaskInfo taskInfo = CacheManager.getInstance().getTaskInfo(textDownBean.getTaskKey());
            if (taskInfo != null) {
                int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                DecimalFormat df = new DecimalFormat("#0.0");
                double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                String str = df.format(current) + "M/" + df.format(total) + "M";
                exchangePdfCacheSize.setText(str);
                exchangePdfCacheProgress.setProgress(progress);
                exchangePdfCacheName.setText(taskInfo.getName());
                taskInfo.setListener(new ProgressListener() {

                    @Override
                    public void onProgress(long downloadSize, long totalSize) {
                        int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                        double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                        String str = df.format(current) + "M/" + df.format(total) + "M";
                        exchangePdfCacheSize.setText(str);
                        exchangePdfCacheProgress.setProgress(progress);
                        exchangePdfCacheName.setText(taskInfo.getName());
                    }


                    @Override
                    public void onSuccess(Object o) {
                    }


                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }


                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

            }
        } else {
            exchangePdfActive = false;
            exchangePdfLayout.setVisibility(View.GONE);
            cutline4.setVisibility(View.GONE);
        }

        /*
         * 题库
         * pdf
         */
        List<TextDownTaskInfo> taskInfos = DatabaseManager.getInstance().getDaoSession().getTextDownTaskInfoDao().queryBuilder()
                .where(TextDownTaskInfoDao.Properties.DownType.eq(4)).list();

        // Unlike the other rows, tk reads TextDownTaskInfo rows with DownType 4 straight from the
        // database, with no DownState filter and no CacheManager lookup. Its name comes from
        // getTitle() instead of getName().
        if (CommonUtils2.isListNotEmpty(taskInfos)) {
            tkCacheActive = true;
            tkLayout.setVisibility(View.VISIBLE);
            // The first task info from the query is the one displayed and listened to.
            final TextDownTaskInfo taskInfo = taskInfos.get(0);
            if (taskInfo != null) {
                int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                DecimalFormat df = new DecimalFormat("#0.0");
                double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                String str = df.format(current) + "M/" + df.format(total) + "M";
                tkCacheSize.setText(str);
                tkCacheProgress.setProgress(progress);
                tkCacheName.setText(taskInfo.getTitle() + "");
                taskInfo.setListener(new ProgressListener() {

                    @Override
                    public void onProgress(long downloadSize, long totalSize) {
                        int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                        double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                        String str = df.format(current) + "M/" + df.format(total) + "M";
                        tkCacheSize.setText(str);
                        tkCacheProgress.setProgress(progress);
                        tkCacheName.setText(taskInfo.getTitle() + "");
                    }


                    @Override
                    public void onSuccess(Object o) {

                    }


                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }


                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

            }
        } else {
            // Hides the tk row together with cutline5.
            tkCacheActive = false;
            tkLayout.setVisibility(View.GONE);
            cutline5.setVisibility(View.GONE);
        }

        // The teacher row takes pending TextDownBean rows with DownType 6 and follows the
        // class-fallback pattern.
        List<TextDownBean> stownBeans = downBeanDao.queryBuilder()
                .where(TextDownBeanDao.Properties.DownState.notEq(1), TextDownBeanDao.Properties.DownType.eq(6)).list();

        if (CommonUtils2.isListNotEmpty(stownBeans)) {

            teacherCacheActive = true;
            teacherLayout.setVisibility(View.VISIBLE);
            TextDownBean textDownBean = stownBeans.get(0);

            final TextDownTaskInfo taskInfo = CacheManager.getInstance().getTaskInfo(textDownBean.getTaskKey());
            if (taskInfo != null) {
                int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                DecimalFormat df = new DecimalFormat("#0.0");
                double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                String str = df.format(current) + "M/" + df.format(total) + "M";
                teacherCacheSize.setText(str);
                teacherCacheProgress.setProgress(progress);
                teacherCacheName.setText(taskInfo.getName());
                taskInfo.setListener(new ProgressListener() {

                    @Override
                    public void onProgress(long downloadSize, long totalSize) {
                        int progress = taskInfo.getTotalSize() > 0 ? (int) ((double) taskInfo.getDownloadedSize() / (double) taskInfo.getTotalSize() * 100.0D) : 0;
                        DecimalFormat df = new DecimalFormat("#0.0");
                        double current = taskInfo.getDownloadedSize() / 1024.0 / 1024.0;
                        double total = taskInfo.getTotalSize() / 1024.0 / 1024.0;
                        String str = df.format(current) + "M/" + df.format(total) + "M";
                        teacherCacheSize.setText(str);
                        teacherCacheProgress.setProgress(progress);
                        teacherCacheName.setText(taskInfo.getName());
                    }


                    @Override
                    public void onSuccess(Object o) {

                    }


                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }


                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

            }
        } else {
            // The teacher row is last, so there is no divider to hide with it.
            teacherCacheActive = false;
            teacherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The video row hands off to VideoDownTransferHelper. Each other row calls
     * CacheManager.refreshTasks() and then opens MyClassCacheDownloadingActivity. A boolean extra
     * chooses the category, and the class row passes no extra.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.rl_video_layout) {
            VideoDownTransferHelper.getInstance().goToDownloadActivity();
        } else if (id == R.id.rl_class_layout) {
            CacheManager.refreshTasks();
            intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_mock_layout) {
            CacheManager.refreshTasks();
            intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            // Each extra key is set to true for its own row only, so the opened activity receives
            // at most one of them.
            intent.putExtra("isMockCWare", true);
            startActivity(intent);
        } else if (id == R.id.rl_exchange_pdf_layout) {
            CacheManager.refreshTasks();
            intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isExchangePdf", true);
            startActivity(intent);
        } else if (id == R.id.rl_tk_layout) {
            CacheManager.refreshTasks();
            intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isTkPdf", true);
            startActivity(intent);
        } else if (id == R.id.rl_teacher_layout) {
            CacheManager.refreshTasks();
            intent = new Intent(getActivity(), MyClassCacheDownloadingActivity.class);
            intent.putExtra("isTeacherPdf", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the DuiaDownManager callback under the key used in initDataAfterView, so it no
        // longer refreshes this fragment's views.
        DuiaDownManager.getInstance().removeCallback(CacheingFragment.class.getName());
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posting onto stateLayout runs the refresh on the UI thread through the view's queue.
        // scheduleRefresh does nothing here unless refreshEnabled is already true.
        if (isVisibleToUser) {
            // Runs the same three steps as onResume: start polling, refresh the non-video rows,
            // then lay out the dividers.
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    scheduleRefresh();
                    refreshCacheStatus();
                    refreshCacheVisibility();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the post, so the scheduleRefresh inside it starts the video
        // polling loop.
        refreshEnabled = true;
        stateLayout.post(new Runnable() {
            @Override
            public void run() {
                scheduleRefresh();
                refreshCacheStatus();
                refreshCacheVisibility();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending delayed refresh so polling stops while the fragment is stopped.
        // onResume starts it again.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so the views can be updated
     * directly. It refreshes the non-video rows, then the dividers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskEvent taskEvent) {
        refreshCacheStatus();
        refreshCacheVisibility();

    }

}
