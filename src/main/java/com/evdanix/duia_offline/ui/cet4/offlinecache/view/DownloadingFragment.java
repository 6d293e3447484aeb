/*
 * Lists in-progress downloads under a header button that starts or pauses them all, and passes
 * edit-mode and delete commands from the event bus on to the list adapter. DowningController loads
 * the list on each resume and whenever DuiaDownManager fires the callback registered under this
 * class's name. Results come back through onDowningLoaded, which posts to the main thread to
 * update the header, the empty state, the button label and the adapter. The button's displayed
 * text decides whether a tap starts or pauses everything. Starting over mobile data asks for
 * confirmation unless DownloadConfig's static fields show an earlier agreement. Deleting hands
 * each checked file to the download manager on an io thread and then reloads.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheEventQf;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duiadown.SPManager;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import app.download.callback.ClassDowningCallback;
import app.download4.DownloadConfig;
import app.offline.DowningController;
import app.util.CommonUtils2;
import app.util.NetworkUtils2;
import offlinecache.adapter.DownloadingCacheAdapter;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;
/**
 * 下载中的Fragment
 */
public class DownloadingFragment extends DFragment implements ClassDowningCallback {

    private ListView listView;
    private View headerView;
    private DownloadingCacheAdapter adapter;
    private ProgressFrameLayout stateLayout;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;
    private DowningController presenter;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int classId = 0;

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_downloading);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_downloading;
    }

    @Override
    public void initDataAfterView() {
        // The callback is keyed by class name and removed under the same key in onDestroy; it uses
        // presenter, which initDataBeforeView creates.
        DuiaDownManager.getInstance().addCallback(DownloadingFragment.class.getName(), new DownCallback() {
            @Override
            public void callback() {
                presenter.loadDowningList();
            }
        });
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            // getInt returns 0 when the arguments lack the key.
            classId = getArguments().getInt("classId");
        }
        presenter = new DowningController(this);
    }

    @Override
    public void initListener() {
        // controlLayout is assigned in initView through bindTopViews, so initView must run before
        // this.
        BindingClickHelper.bindClick(controlLayout, this);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Inflated against listView with attachToRoot false, so the view gets list layout params
        // but is attached only by addHeaderView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        bindTopViews(headerView);

        adapter = new DownloadingCacheAdapter(activity);
        // Added before setAdapter, as ListView before API 19 requires for header views.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // Hidden until onDowningLoaded receives a non-empty list.
        controlLayout.setVisibility(View.GONE);
    }

    /**
     * true shows the "pause all" text and icon, false shows "start all"; onClick reads this text
     * back, so the label is the only record of the button's state.
     */
    private void updateControlButton(boolean downloading){
        if (downloading){
            controlText.setText(CommonUtils2.getStringRes(R.string.offline_cache_pause_all));
            controlIcon.setImageResource(R.drawable.offline_cache_play_pause);
        }else {
            controlText.setText(CommonUtils2.getStringRes(R.string.offline_cache_start_all));
            controlIcon.setImageResource(R.drawable.offline_cache_playing);
        }
    }

    private void bindTopViews(View headerView){
        controlLayout = (RelativeLayout) headerView.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) headerView.findViewById(R.id.iv_download_control);
        controlText = (TextView) headerView.findViewById(R.id.tv_download_control);
    }


    @Override
    public void onClick(View v) {
        String message = null;
        // Three outcomes: with every item checked only a toast is shown. A "start all" label
        // starts downloads if the device is connected. Any other label pauses them.
        if (v.getId() == R.id.rl_download_control_layout) {
            if (adapter.isAllChecked()) {
                message = CommonUtils2.getStringRes(R.string.offline_cache_change_all);
            } else if (CommonUtils2.getStringRes(R.string.offline_cache_start_all).equals(controlText.getText().toString())) {
                if (NetworkUtils2.isConnected(activity)) {
                    startAll();
                } else {
                    message = "暂时无网络连接";
                }
            } else {
                pauseAll();
            }
            if (message != null) {
                ToastUtils.showCenterText(message);
            }
        }
    }

    /**
     * 当前Item的点击事件，交给下载管理器处理该文件
     */
    private DownloadingCacheAdapter.DownloadingItemClickListener itemClickListener = new DownloadingCacheAdapter.DownloadingItemClickListener() {
        @Override
        public void onItemClick(View view, ClassDowningBean bean) {
            if (bean != null) {
                // The manager decides what a click means for this file, keyed by its file name.
                DuiaDownManager.getInstance().clickAction(getActivity(), bean.getFileName());
            }
        }
    };

    @Override
    public void onDowningLoaded(final List<ClassDowningBean> downs) {
        // Posted to the main looper, so the view changes run on the main thread whatever thread
        // delivers the list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (downs == null || downs.isEmpty()) {
                    // On an empty list the header is removed, and it is added back when a later
                    // non-empty list arrives.
                    listView.removeHeaderView(headerView);
                    stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
                } else {
                    // The header may have been removed by an earlier empty list; the count check
                    // keeps it from being added twice.
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(headerView);
                    }
                    controlLayout.setVisibility(View.VISIBLE);
                    stateLayout.showContent();
                }
                boolean downloading = false;
                // A null list shows the empty state, skips this loop and leaves the adapter empty.
                if (downs != null) for (ClassDowningBean classDowningBean : downs){
                    // One item with status 100 or 200 is enough to show "pause all"; for statuses
                    // [300, 200] the loop stops at the second item with downloading true.
                    if (classDowningBean.getStatus() == 100 || classDowningBean.getStatus() == 200){
                        downloading = true;
                        break;
                    }
                }
                updateControlButton(downloading);
                adapter.setBeans(downs != null ? downs : new ArrayList<ClassDowningBean>());
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void deleteAll() {
        List<ClassDowningBean> checkedItems = adapter.getCheckedItems();
        if (checkedItems != null && !checkedItems.isEmpty()) {
            // observeOn moves the per-item delete calls and the completion action onto an io
            // thread.
            Observable.fromIterable(checkedItems)
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // The completion runs on the io thread, so the reload is posted back
                            // to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.loadDowningList();
                                }
                            });
                        }
                    }).subscribe(new Consumer<ClassDowningBean>() {
                @Override
                public void accept(ClassDowningBean classDowningBean) throws Exception {
                    DuiaDownManager.getInstance().delete(classDowningBean.getFileName());
                }
            });
        } else {
            ToastUtils.showCenterText("请选择需要删除的内容！");
        }
    }

    public void selectAll() {
        // As in the finished list, "select all" clears the checks and enters edit mode.
        adapter.uncheckAll();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        adapter.uncheckAll();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }


    public void startAll() {
        // The button switches to "pause" only when the downloads are actually started.
        if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
            if (DownloadConfig.lastTaskId == 1 && DownloadConfig.lastSeq == 1) {
                // 已同意在移动网络下缓存，只给出流量提示
            } else {
                new AlertDialog.Builder(getActivity())
                        .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel sets lastTaskId to 2, so the next attempt shows the
                                // dialog again.
                                DownloadConfig.lastTaskId = 2;
                            }
                        })
                        .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting both static fields to 1 lets later calls in this process
                                // skip the dialog; NET_ALLOW is also saved through SPManager.
                                DownloadConfig.lastSeq = 1;
                                DownloadConfig.lastTaskId = 1;
                                SPManager.getInstance().putBooleanData(getActivity(), "NET_ALLOW", true);
                                updateControlButton(true);
                                DuiaDownManager.getInstance().startAll();
                            }
                        }).create().show();
                // Returns so that starting happens only from the positive button, not right after
                // the dialog is shown.
                return;
            }
            ToastUtils.showCenterText("2G/3G/4G网络下缓存可能产生超额流量费");
        } else if (!NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;
        }

        updateControlButton(true);
        DuiaDownManager.getInstance().startAll();
    }

    public void pauseAll() {
        // The label changes first, so the button shows "start all" as the pause is requested.
        updateControlButton(false);
        DuiaDownManager.getInstance().pauseAll();
    }

    public void clearList() {
        // Despite the name, this checks every item rather than removing any.
        adapter.checkAll();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes.
        presenter.loadDowningList();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the manager stops calling into this fragment's
        // presenter.
        DuiaDownManager.getInstance().removeCallback(DownloadingFragment.class.getName());
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(DownloadingEventBean entity) {
        // Events from any source other than VIDEODOWNING are ignored.
        if (entity.getSource() != CacheEventQf.VIDEODOWNING) {
            return;
        }
        // Besides 1 to 4, state 11 clears the checks; other values do nothing.
        switch (entity.getState()) {
            case 1:
                deselectAll();
                break;
            case 2:
                selectAll();
                break;
            case 3:
                clearList();
                break;
            case 4:
                deleteAll();
                break;
            case 11:
                clearSelection();
                break;

        }
    }

    public void clearSelection() {
        // Unlike deselectAll, this leaves edit mode unchanged.
        adapter.uncheckAll();
        adapter.notifyDataSetChanged();
    }

}
