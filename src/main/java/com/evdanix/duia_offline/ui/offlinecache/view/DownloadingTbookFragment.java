/*
 * Shows the in-progress download list for a question-bank style category and lets the user start,
 * pause, select and delete those tasks. The arguments set downloadType to 1 by default, or to 3, 4
 * or 5, and each CacheManager call and task reload uses it. CacheManager is fetched through
 * getInstance on each use rather than held in a field. The presenter fills taskList via
 * onTaskList, and the adapter wraps that same list, so handlers refill it in place and then call
 * updateEmptyView. EventBus events drive selection commands (acted on only while the fragment is
 * visible), download progress, adapter rebuilds and play-button sync through the header's label.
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
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadingTbookFragment extends DFragment implements TaskListCallback {

    private ListView                  listView;
    private ProgressFrameLayout       stateLayout;
    private OfflineDownloadAdapter    adapter;
    private DownloadPresenter         presenter;
    /**
     * Backing list shared with every adapter built here; it is cleared and refilled, never
     * reassigned.
     */
    private List<TextDownTaskInfo>    taskList        = new ArrayList<>();
    private RelativeLayout            controlLayout;
    private ImageView                 controlIcon;
    private TextView                  controlText;
    private View                      headerView;
    //兑换区pdf
    private boolean isExchangePdf = false;
    //题库pdf
    private boolean isTkPdf = false;
    //错题本
    private boolean isWQuestion = false;
    /**
     * Category key: 1 unless an argument flag selects another; flags are checked in the order
     * exchange (3), question bank (4), wrong questions (5), and the first true one wins.
     */
    private int downloadType = 1;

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
            isExchangePdf = bundle.getBoolean("isExchangePdf",false);
            isTkPdf = bundle.getBoolean("isTkPdf",false);
            // The key is read exactly as spelled here, so the caller must put the flag under this
            // same spelling.
            isWQuestion =  bundle.getBoolean("isWQestion",false);
            if(isExchangePdf){
                downloadType = 3;
            }else if(isTkPdf){
                downloadType = 4;
            }else if(isWQuestion){
                downloadType = 5;
            }
        }
        // The presenter hands its results back through onTaskList.
        presenter = new DownloadPresenter(DownloadingTbookFragment.this);
    }

    @Override
    public void initDataAfterView() {

        // The presenter is given the shared CacheManager instance and this category, and its
        // results arrive later through onTaskList.
        presenter.loadTask(CacheManager.getInstance(), downloadType);

        adapter = new OfflineDownloadAdapter(activity, CacheManager.getInstance(), taskList);
        // The header goes in before setAdapter, as older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        adapter.updateEmptyView(stateLayout, true);
    }

    @Override
    public void initListener() {

        BindingClickHelper.bindClick(controlLayout, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        // listView supplies layout params only (attach false); the header is attached in
        // initDataAfterView.
        headerView = LayoutInflater.from(ApplicationHolder.getApplication())
                .inflate(R.layout.offline_item_downloading_top_layout, listView, false);

        bindControlViews(headerView);

        // Hidden until onTaskList reports at least one task.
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
            // Select mode turns the click into a toast; offline, the click only shows a network
            // toast.
            if (!adapter.isSelectMode()) {
                if (!NetworkUtils2.isNetworkConnected(activity)) {
                    ToastUtils.showCenter("当前网络不可用");
                } else {
                    // The start-all label is what updatePlayButton(true) shows, so it means
                    // running and the click pauses; any other label starts. Nothing happens when
                    // taskList is empty.
                    if (CommonUtils2.getStringRes(R.string.offline_cache_start_all).equals(controlText.getText()
                            .toString())) {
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
        // The button is set first, then a Flag is posted for other subscribers, then CacheManager
        // starts only this downloadType.
        updatePlayButton(true);
        Flag flag = new Flag();
        flag.setEnabled(true);
        EventBus.getDefault().post(flag);
        CacheManager.getInstance().startDownload(downloadType);
    }

    public void pauseAll() {
        updatePlayButton(false);
        Flag flag = new Flag();
        flag.setEnabled(false);
        EventBus.getDefault().post(flag);
        CacheManager.getInstance().pauseDownload(downloadType);
    }


    /**
     * Priority 100 puts this handler ahead of lower-priority main-thread subscribers. States: 1
     * leaves select mode, 2 enters it, 3 selects all, 11 clears the selection, 9 deletes the
     * selection, and 10 resyncs the button.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean event) {
        //获取自己的fragment显示状态
        boolean hidden = isVisible();
        // Returns unless the fragment is visible, so when several instances listen, only the one
        // on screen acts on the command.
        if (!hidden) {
            return;
        }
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
            case 9:
                deleteSelected();
                break;
            case 10:
                if (taskList != null) {
                    // Uses CacheManager's live state, not the label, so the button matches real
                    // downloading.
                    if (CacheManager.getInstance().isPlaying(downloadType)) {
                        updatePlayButton(true);
                    } else {
                        updatePlayButton(false);
                    }
                }
                break;
        }
    }

    public void refreshTasks() {
        // Checks every row without changing the select mode.
        adapter.selectAll();
        adapter.updateEmptyView(stateLayout, true);
    }

    public void startTasks() {
        // The selection is cleared before select mode is enabled, so it always starts empty.
        adapter.unselectAll();
        adapter.setSelectMode(true);
        adapter.updateEmptyView(stateLayout, true);
    }

    public void pauseTasks() {
        adapter.unselectAll();
        adapter.setSelectMode(false);
        adapter.updateEmptyView(stateLayout, true);
    }
    public void stopAndRefresh() {

        adapter.unselectAll();
        adapter.updateEmptyView(stateLayout, true);
    }

    public void deleteSelected() {
        List<TextDownTaskInfo> res = adapter.getSelectedTasks();
        if (res.size() == 0) {
        }
        // The selection is passed to deleteTasks whether or not anything is selected.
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
                // An empty or null result only hides the control bar and keeps the header in the
                // list. A non-empty one refills taskList and shows the bar.
                if (downloadList == null || downloadList.isEmpty()) {
                    controlLayout.setVisibility(View.GONE);
                } else {
                    controlLayout.setVisibility(View.VISIBLE);
                    taskList.clear();
                    taskList.addAll(downloadList);
                    adapter.updateEmptyView(stateLayout, false);
                }
            }
        });

        // Runs immediately on the caller's thread, outside the posted runnable, handing over the
        // state-10 bean that receiveEvent handles as a button resync.
        EventBusHelper.register(new DownloadingEventBean(10));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TaskEvent event) {
        // Blocks are checked one after another. Statuses 0 to 2 require taskList's first entry to
        // share the event's task type, so other categories' events are ignored.
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        //单个任务下载完成
        if (event.getStatus() == 0 && !taskList.isEmpty() && taskList.get(0).getDownType() == event.getCurrentTask().getDownType()) {

            // The remaining tasks arrive with the event; null or empty clears the list.
            if (event.getDownloadList() != null && event.getDownloadList().size() > 0) {
                taskList.clear();
                taskList.addAll(event.getDownloadList());
            } else {
                taskList.clear();
            }
            adapter.updateEmptyView(stateLayout, true);

            QueryBuilder<TextDownBean> queryBuilder = textDownBeanDao.queryBuilder();
            queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(event.getCurrentTask().getFilePath()));
            // list() runs the query again on every call. The body runs only when a row matches the
            // path.
            if (queryBuilder.list() != null && !queryBuilder.list().isEmpty()) {

                TextDownBean textDownBean = queryBuilder.list().get(0);
                // After the completion toast names the file's title, the first row with the
                // finished task's path is marked downloaded (downState 1).
                ToastUtils.showLong(textDownBean.getTitle() + "缓存完毕");
                textDownBean.setDownState(1);
                textDownBeanDao.update(textDownBean);
            }

            if (CacheManager.getInstance() != null) {
                EventBusHelper.register(new DownloadingEventBean(10));
            }

        }
        //暂停
        if (event.getStatus() == 1 && !taskList.isEmpty() && event.getDownloadList().get(0).getDownType() == taskList.get(0).getDownType()) {

            // Statuses 1 and 2 read get(0) of the event list in their guard, so those events need
            // a non-null, non-empty list.
            taskList.clear();
            taskList.addAll(event.getDownloadList());
            adapter.updateEmptyView(stateLayout, true);

            if (CacheManager.getInstance() != null) {
                EventBusHelper.register(new DownloadingEventBean(10));
            }

        }
        //开始
        if (event.getStatus() == 2 && !taskList.isEmpty() && event.getDownloadList().get(0).getDownType() == taskList.get(0).getDownType()) {

            taskList.clear();
            taskList.addAll(event.getDownloadList());
            adapter.updateEmptyView(stateLayout, true);

            if (CacheManager.getInstance() != null) {
                EventBusHelper.register(new DownloadingEventBean(10));
            }

        }
        //删除
        if (event.getStatus() == 3) {

            // The event list must be non-null here. An empty list or a type mismatch returns from
            // the whole handler, which only skips blocks for other statuses.
            if (taskList.isEmpty() || event.getDownloadList().isEmpty()
                    || taskList.get(0).getDownType() != event.getDownloadList().get(0).getDownType()) {
                return;
            }

            // Removal goes through TextDownTaskInfo's equals.
            taskList.removeAll(event.getDownloadList());
            adapter.updateEmptyView(stateLayout, true);

            for (int i = 0; i < event.getDownloadList().size(); i++) {
                QueryBuilder<TextDownBean> beanQueryBuilder = textDownBeanDao.queryBuilder();
                beanQueryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(event.getDownloadList().get(i).getFilePath()));
                beanQueryBuilder.list();
                if (beanQueryBuilder.list() == null || beanQueryBuilder.list()
                        .size() == 0) {
                    continue;
                }
                // The first row matching each deleted path is removed together with its file and
                // its FileUtil temp file; paths with no row are skipped.
                TextDownBean deletedBean = beanQueryBuilder.list().get(0);
                textDownBeanDao.delete(deletedBean);
                AppStorage.deleteFileByPath(deletedBean.getFilePath());
                AppStorage.deleteFileByPath(FileUtil.getTempPath(deletedBean.getFilePath()));
            }

        }
        //重新加载任务列表
        if (event.getStatus() == 4) {

            // Statuses 4 and 5 both reload from the task store into the same list; the existing
            // adapter shows the result because it wraps taskList.
            List<TextDownTaskInfo> taskInfos = CacheManager.taskStore.loadTasks(downloadType);
            this.taskList.clear();
            this.taskList.addAll(taskInfos);
            adapter.updateEmptyView(stateLayout, true);
        }

        //重新加载任务列表
        if (event.getStatus() == 5) {

            List<TextDownTaskInfo> taskInfos = CacheManager.taskStore.loadTasks(downloadType);
            this.taskList.clear();
            this.taskList.addAll(taskInfos);
            adapter.updateEmptyView(stateLayout, true);

        }

        //更新控制层播放按钮状态
        if (event.getStatus() == 6) {
            // Status 6 sets the button from CacheManager's live state.
            if (CacheManager.getInstance().isPlaying(downloadType)) {
                updatePlayButton(true);
            } else {
                updatePlayButton(false);
            }
        }

    }

    /**
     * With the default thread mode this runs on the posting thread. A count equal to the list's
     * category type rebuilds the adapter over taskList and resyncs the button.
     */
    @Subscribe
    public void onEvent(Counter counter) {

        if (CommonUtils2.isListNotEmpty(taskList)) {
            if (counter.getCount() == taskList.get(0).getDownType()) {
                adapter = new OfflineDownloadAdapter(activity, CacheManager.getInstance(), taskList);
                listView.setAdapter(adapter);

                adapter.updateEmptyView(stateLayout, true);
                if (CacheManager.getInstance().isPlaying(downloadType)) {
                    updatePlayButton(true);
                } else {
                    updatePlayButton(false);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent refreshEvent) {
        // Guards against refresh events that arrive before the adapter is built.
        if (adapter != null) {
            adapter.updateEmptyView(stateLayout, true);
        }
    }

    /**
     * Mirrors the Flag posted by startAll and pauseAll, keeping registered instances in agreement.
     */
    @Subscribe
    public void onEvent(Flag playButtonState) {
        updatePlayButton(playButtonState.getEnabled());
    }

    private void updatePlayButton(boolean ifPlay) {
        // true shows the start-all label with the playing icon; false shows the pause-all label
        // with the paused icon. onClick treats the label as the current state.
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
        // On resume the state-10 bean is handed over to resync the button, then the list is
        // redrawn; initDataAfterView must have built the adapter before this.
        if (CacheManager.getInstance() != null) {
            EventBusHelper.register(new DownloadingEventBean(10));
        }

        adapter.updateEmptyView(stateLayout, true);
    }
}
