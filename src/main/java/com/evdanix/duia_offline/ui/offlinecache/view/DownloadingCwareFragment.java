/*
 * Shows the in-progress download list for one courseware category and lets the user start, pause,
 * select and delete those tasks. The arguments pick downloadType (0, 2 or 6), and every
 * CacheManager call and task reload is keyed by it. The presenter fills taskList through
 * onTaskList. The adapter wraps that same list, so handlers change taskList in place and then call
 * updateEmptyView to redraw. EventBus events drive the rest: DownloadingEventBean carries
 * selection commands, TaskEvent carries download progress, and Counter, RefreshEvent and Flag
 * trigger adapter rebuilds and play-button sync. The header's label doubles as the play/pause
 * state that onClick reads.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.TaskListCallback;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import app.offline.cache.OfflineDownloadAdapter;
import download.CacheManager;
import database.DatabaseManager;
import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;
import app.util.NetworkUtils2;
import app.textdown.presenter.DownloadPresenter;
import app.textdown.Counter;
import app.textdown.TaskEvent;
import app.toggle.Flag;
import uievent.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingCwareFragment extends DFragment implements TaskListCallback {

    private ListView                  listView;
    private ProgressFrameLayout       stateLayout;
    private OfflineDownloadAdapter    adapter;
    private CacheManager              cacheManager;
    private DownloadPresenter         presenter;
    /**
     * Shared backing list: each adapter is built over this exact instance, so it is cleared and
     * refilled rather than reassigned, which keeps the adapter in step.
     */
    private List<TextDownTaskInfo>    taskList         = new ArrayList<>();
    private RelativeLayout            controlLayout;
    private ImageView                 controlIcon;
    private TextView                  controlText;
    private View                      headerView;
    /**
     * Category flags read from the arguments; if both are true, mockCWare wins and the type
     * becomes 2.
     */
    private boolean mockCWare    = false;
    private boolean teacherPdf   = false;
    /**
     * Category key passed to CacheManager and the task store: 0 by default, 2 for mock courseware,
     * 6 for teacher PDFs.
     */
    private int downloadType = 0;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_tbook_downloading;
    }

    @Override
    public void findView(final View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_downloading);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mockCWare = bundle.getBoolean("isMockCWare");
            teacherPdf = bundle.getBoolean("isTeacherPdf");
        }
        // The presenter reports its results back through onTaskList, which this fragment
        // implements.
        presenter = new DownloadPresenter(DownloadingCwareFragment.this);
        cacheManager = CacheManager.getInstance();
        if (mockCWare) {
            downloadType = 2;
        } else if (teacherPdf) {
            downloadType = 6;
        }
    }

    @Override
    public void initDataAfterView() {
        // onTaskList posts its UI work to the main looper, so when this runs on the main thread
        // the adapter built below already exists by the time that work runs.
        presenter.loadTask(cacheManager, downloadType);
        adapter = new OfflineDownloadAdapter(activity, cacheManager, taskList);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to appear.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        adapter.updateEmptyView(stateLayout, false);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(controlLayout, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // listView is passed only so the root gets list layout params (attach is false);
        // initDataAfterView later adds the view as the list header.
        headerView = LayoutInflater.from(ApplicationHolder.getApplication())
                .inflate(R.layout.offline_item_downloading_top_layout, listView, false);

        bindControlViews(headerView);

        // The control bar stays hidden until onTaskList receives a non-empty list.
        controlLayout.setVisibility(View.GONE);
    }

    private void bindControlViews(View headerView) {

        controlLayout = (RelativeLayout) headerView.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) headerView.findViewById(R.id.iv_download_control);
        controlText = (TextView) headerView.findViewById(R.id.tv_download_control);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.rl_download_control_layout) {
            // In select mode the control does nothing but show a toast; outside it, no connection
            // means another toast and no action.
            if (!adapter.isSelectMode()) {
                if (!NetworkUtils2.isNetworkConnected(activity)) {
                    ToastUtils.showCenter("当前网络不可用");
                } else {
                    // The label encodes state: updatePlayButton(true) sets the start-all string,
                    // so seeing it means downloads are running and the click pauses them. Any
                    // other label starts them. With an empty taskList the click is a no-op.
                    if (CommonUtils2.getStringRes(R.string.offline_cache_start_all).equals(controlText.getText().toString())) {
                        if (taskList.size() > 0) {
                            pauseAll();
                        }
                    } else {
                        if (taskList.size() > 0) {
                            startAll();
                        }
                    }
                }
            } else {
                ToastUtils.showCenterText(CommonUtils2.getStringRes(R.string.offline_cache_change_all));
            }
        }
    }

    public void startAll() {
        // The button is updated first. A Flag is then posted so Flag subscribers mirror the state,
        // and CacheManager starts only this fragment's downloadType.
        updatePlayButton(true);
        Flag flag = new Flag();
        flag.setEnabled(true);
        EventBus.getDefault().post(flag);
        cacheManager.startDownload(downloadType);
    }

    public void pauseAll() {
        updatePlayButton(false);
        Flag flag = new Flag();
        flag.setEnabled(false);
        EventBus.getDefault().post(flag);
        cacheManager.pauseDownload(downloadType);
    }

    /**
     * Priority 100 makes EventBus deliver here before lower-priority main-thread subscribers.
     * States: 1 leaves select mode, 2 enters it, 3 selects all, 11 clears the selection, 8 deletes
     * the selection, and 10 resyncs the button.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean event) {
        switch (event.getState()) {
            case 1:
                pauseTasks();
                break;
            case 2:
                startTasks();
                break;
            case 3:
                refreshTasks();
                break;
            case 11:
                stopAndRefresh();
                break;
            case 8:
                deleteSelected();
                break;
            case 10:
                if (taskList != null) {
                    // Reads the live state from CacheManager rather than the label, so the button
                    // matches what is actually downloading.
                    if (cacheManager.isPlaying(downloadType)) {
                        updatePlayButton(true);
                    } else {
                        updatePlayButton(false);
                    }
                }
                break;
        }
    }

    public void refreshTasks() {
        // Checks every row and redraws; the select mode itself is left unchanged.
        adapter.selectAll();
        adapter.updateEmptyView(stateLayout, false);
    }

    public void startTasks() {
        // The selection is cleared before select mode is switched, so select mode always starts
        // with nothing checked.
        adapter.unselectAll();
        adapter.setSelectMode(true);
        adapter.updateEmptyView(stateLayout, false);
    }

    public void pauseTasks() {
        adapter.unselectAll();
        adapter.setSelectMode(false);
        adapter.updateEmptyView(stateLayout, false);
    }

    public void stopAndRefresh() {
        adapter.unselectAll();
        adapter.updateEmptyView(stateLayout, false);
    }

    public void deleteSelected() {
        List<TextDownTaskInfo> res = adapter.getSelectedTasks();
        // With an empty selection a toast is shown, and deleteTasks is still called with the empty
        // list.
        if (res.size() == 0) {
            ToastUtils.showCenterText("请选择需要删除的内容！");
        }
        CacheManager.deleteUtil.deleteTasks(res);
    }

    @Override
    public void onTaskList(final List<TextDownTaskInfo> downloadList) {
        /**
         * 任务列表回调结束后才判断是否显示控制栏，切换回主线程更新显示
         */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An empty or null result detaches the header, and its control bar with it, from
                // the list. A non-empty one is copied into taskList in place and shows the bar.
                if (downloadList == null || downloadList.isEmpty()) {
                    listView.removeHeaderView(headerView);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    taskList.clear();
                    taskList.addAll(downloadList);
                    adapter.updateEmptyView(stateLayout, false);
                }
            }
        });

        // This runs right away on the calling thread, not in the posted runnable, and hands over a
        // state-10 bean, the value receiveEvent treats as a button resync.
        EventBusHelper.register(new DownloadingEventBean(10));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TaskEvent event) {
        // Status blocks are independent. Statuses 0, 1 and 2 act only when the event's task type
        // equals the type of taskList's first entry, which keeps other categories' events out of
        // this list.
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        //单个任务下载完成
        if (event.getStatus() == 0 && CommonUtils2.isListNotEmpty(taskList)
                && taskList.get(0).getDownType() == event.getCurrentTask().getDownType()) {

            // A finished task arrives with the remaining list; null or empty means nothing is left
            // to download.
            if (event.getDownloadList() != null && event.getDownloadList().size() > 0) {
                taskList.clear();
                taskList.addAll(event.getDownloadList());
            } else {
                taskList.clear();
            }
            adapter.updateEmptyView(stateLayout, false);

            // Marks the finished file's database row as downloaded (downState 1), matching on file
            // path; if several rows match, only the first is updated.
            List<TextDownBean> textDownBeanList = textDownBeanDao.queryBuilder()
                    .where(TextDownBeanDao.Properties.Filepath.eq(event.getCurrentTask().getFilePath())).build().list();
            if (textDownBeanList != null && !textDownBeanList.isEmpty()) {

                TextDownBean textDownBean = textDownBeanList.get(0);
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }

            if (cacheManager != null) {
                EventBusHelper.register(new DownloadingEventBean(10));
            }

        }
        //暂停
        if (event.getStatus() == 1 && CommonUtils2.isListNotEmpty(taskList)
                && event.getDownloadList().get(0).getDownType() == taskList.get(0).getDownType()) {

            // Statuses 1 and 2 read event.getDownloadList().get(0) in their guard, so these events
            // must carry a non-null, non-empty list.
            taskList.clear();
            taskList.addAll(event.getDownloadList());
            adapter.updateEmptyView(stateLayout, false);

            if (cacheManager != null) {
                EventBusHelper.register(new DownloadingEventBean(10));
            }

        }
        //开始
        if (event.getStatus() == 2 && CommonUtils2.isListNotEmpty(taskList)
                && event.getDownloadList().get(0).getDownType() == taskList.get(0).getDownType()) {

            taskList.clear();
            taskList.addAll(event.getDownloadList());
            adapter.updateEmptyView(stateLayout, false);

            if (cacheManager != null) {
                EventBusHelper.register(new DownloadingEventBean(10));
            }

        }
        //删除
        if (event.getStatus() == 3) {

            // This guard also tolerates an empty event list. Returning exits the whole handler,
            // which skips nothing because the later blocks need other statuses.
            if (!CommonUtils2.isListNotEmpty(taskList) || !CommonUtils2.isListNotEmpty(event.getDownloadList())
                    || taskList.get(0).getDownType() != event.getDownloadList().get(0).getDownType()) {
                return;
            }

            // removeAll matches entries through equals, so removal follows TextDownTaskInfo's
            // equality.
            taskList.removeAll(event.getDownloadList());
            adapter.updateEmptyView(stateLayout, false);

            // For each deleted task, the first row with the same path is removed along with its
            // file and the temp file that FileUtil derives from that path. Tasks with no row are
            // skipped.
            for (int i = 0; i < event.getDownloadList().size(); i++) {
                List<TextDownBean> textDownBeanList = textDownBeanDao.queryBuilder()
                        .where(TextDownBeanDao.Properties.Filepath.eq(event.getDownloadList().get(i).getFilePath())).build().list();
                if (textDownBeanList == null || textDownBeanList.isEmpty()) {
                    continue;
                }
                textDownBeanDao.delete(textDownBeanList.get(0));
                AppStorage.deleteFileByPath(textDownBeanList.get(0).getFilePath());
                AppStorage.deleteFileByPath(FileUtil.getTempPath(textDownBeanList.get(0).getFilePath()));
            }

        }
        //重新加载任务并重建列表适配器
        if (event.getStatus() == 4) {
            // The loaded result replaces the contents of taskList, which the new adapter wraps.
            List<TextDownTaskInfo> reloadedTasks = CacheManager.taskStore.loadTasks(downloadType);
            taskList.clear();
            taskList.addAll(reloadedTasks);
            // Unlike status 5, this builds and sets a fresh adapter over the refilled list.
            adapter = new OfflineDownloadAdapter(activity, cacheManager, taskList);
            listView.setAdapter(adapter);
        }

        //重新加载任务列表
        if (event.getStatus() == 5) {

            // Reloads from the task store and keeps the current adapter, which sees the change
            // because it wraps taskList.
            List<TextDownTaskInfo> taskInfos = CacheManager.taskStore.loadTasks(downloadType);
            taskList.clear();
            taskList.addAll(taskInfos);
            adapter.updateEmptyView(stateLayout, false);

        }

        //更新控制层播放按钮状态
        if (event.getStatus() == 6) {
            // Status 6 takes the button state from CacheManager's live state.
            if (cacheManager.isPlaying(downloadType)) {
                updatePlayButton(true);
            } else {
                updatePlayButton(false);
            }
        }
    }

    /**
     * With the default thread mode this runs on the posting thread. When the count equals the
     * list's category type, the adapter is rebuilt over the same taskList and the button is
     * resynced.
     */
    @Subscribe
    public void onEvent(Counter counter) {

        if (CommonUtils2.isListNotEmpty(taskList)) {
            if (counter.getCount() == taskList.get(0).getDownType()) {
                adapter = new OfflineDownloadAdapter(activity, cacheManager, taskList);
                listView.setAdapter(adapter);

                adapter.updateEmptyView(stateLayout, false);
                if (cacheManager.isPlaying(downloadType)) {
                    updatePlayButton(true);
                } else {
                    updatePlayButton(false);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent refreshEvent) {
        // The null check covers refresh events that arrive before initDataAfterView has built the
        // adapter.
        if (adapter != null) {
            adapter.updateEmptyView(stateLayout, false);
        }
    }

    /**
     * Receives the Flag that startAll and pauseAll post, so each registered instance shows the
     * same state.
     */
    @Subscribe
    public void onEvent(Flag playButtonState) {
        updatePlayButton(playButtonState.getEnabled());
    }

    private void updatePlayButton(boolean ifPlay) {
        // true shows the start-all label with the playing icon; false shows the pause-all label
        // with the paused icon. onClick reads this label back as state.
        if (ifPlay) {
            controlText.setText(CommonUtils2.getStringRes(R.string.offline_cache_start_all));
            controlIcon.setImageResource(R.drawable.offline_cache_playing);
        } else {
            controlText.setText(CommonUtils2.getStringRes(R.string.offline_cache_pause_all));
            controlIcon.setImageResource(R.drawable.offline_cache_play_pause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hands over the state-10 bean to resync the button, then redraws. The adapter
        // must already exist, so initDataAfterView must have run first.
        if (cacheManager != null) {
            EventBusHelper.register(new DownloadingEventBean(10));
        }

        adapter.updateEmptyView(stateLayout, false);
    }
}
