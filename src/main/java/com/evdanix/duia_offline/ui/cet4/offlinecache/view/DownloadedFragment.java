/*
 * Shows finished cached items in a list, opens a screen for a tapped item according to its cache
 * type, and passes edit-mode and delete commands from the event bus on to the list adapter and the
 * delete controller. Each resume asks CacheDeleteController to refresh, and it reports back
 * through onCacheLoaded. That callback swaps the adapter's data, switches between the empty and
 * content states, and hands EventBusHelper.register a FlagHolder telling whether any items exist.
 * A TaskEvent with status 0 asks the controller to delete text caches, checked against the list
 * loaded last.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.FinishDownloadEventBean;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.videotransfer.VideoDownTransferHelper;

import app.classes.download.FlagHolder;
import app.download.callback.CacheDownCallback;
import app.offline.CacheDeleteController;
import app.textdown.TaskEvent;
import offlinecache.adapter.FinishedCacheAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载完成的Fragment
 */
public class DownloadedFragment extends DFragment implements CacheDownCallback {


    private ListView listView;
    private FinishedCacheAdapter adapter;
    private ProgressFrameLayout stateLayout;
    private CacheDeleteController presenter;
    /**
     * Last list delivered by onCacheLoaded, kept by reference and null until the first load;
     * onEvent passes it to deleteTextCaches.
     */
    private List<CacheDownBean> items;


    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_finishdownload;
    }

    @Override
    public void initDataAfterView() {
        // Every other use of presenter (onResume, deleteSelected, onEvent) assumes this has
        // already run.
        presenter = new CacheDeleteController(this);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initListener() {
        // adapter is created in initView, so initView must run before this.
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        adapter = new FinishedCacheAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 当前Item的点击事件，根据当前Item的类型不同，跳转到不同的Activity
     */
    private FinishedCacheAdapter.FinishedItemClickListener itemClickListener = new FinishedCacheAdapter.FinishedItemClickListener() {
        @Override
        public void onItemClick(View view, CacheDownBean bean) {
            // Types 1, 3 and 6 fall through to the shared extras below, and 3 and 6 add a flag.
            // Type 2 goes to the video helper, 4 opens MyClassCacheActivity with only
            // isExchangePdf and classId, 5 opens TkSkuPdfActivity with the sku name and id, and
            // any other type does nothing.
            Intent intent = null;
            if (bean.getCacheType() == 1) {
                intent = new Intent(getActivity(), MyClassCacheActivity.class);
            } else if (bean.getCacheType() == 2) {  //视频
                // Integer.parseInt throws NumberFormatException unless the item ID is a plain
                // integer string.
                VideoDownTransferHelper.getInstance().goToHasCacheActivity(Integer.parseInt(bean.getItemID()), bean.getCourseId(), bean.getSkuId());
                return;
            } else if (bean.getCacheType() == 3) {
                intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isMockCWare", true);
            } else if (bean.getCacheType() == 4) {
                intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isExchangePdf", true);
                intent.putExtra("classId", bean.getItemID());
                // Starts and returns here, so type 4 never gets the classType and classImg extras.
                startActivity(intent);
                return;
            } else if (bean.getCacheType() == 5) {
                Intent skuIntent = new Intent(getActivity(), TkSkuPdfActivity.class);
                skuIntent.putExtra("skuName", bean.getSkuName());
                skuIntent.putExtra("skuId", bean.getSkuId());
                startActivity(skuIntent);
                return;
            } else if (bean.getCacheType() == 6) {
                intent = new Intent(getActivity(), MyClassCacheActivity.class);
                intent.putExtra("isTeacherPdf", true);
            } else {
                return;
            }
            // Only types 1, 3 and 6 reach this point, so intent is non-null.
            intent.putExtra("classId", bean.getItemID());
            intent.putExtra("classType", bean.getClassType());
            intent.putExtra("classImg", bean.getItemImg());
            startActivity(intent);
        }
    };


    public void deleteSelected() {
        List<CacheDownBean> checkedItems = adapter.getCheckedItems();
        // A null or empty selection only shows a toast, and the controller is not called.
        if (checkedItems != null && !checkedItems.isEmpty()) {
            presenter.deleteCaches(checkedItems);
        } else {
            ToastUtils.showCenterText("请选择需要删除的内容！");
        }
    }

    public void exitEditMode() {

        // Despite the name, this flips the checked state of the items through toggleAllChecked and
        // does not touch edit mode.
        adapter.toggleAllChecked();
        adapter.notifyDataSetChanged();
    }

    public void selectAll() {
        // Clears every check and then turns edit mode on, so the user starts editing with nothing
        // selected; deselectAll does the same but turns edit mode off.
        adapter.uncheckAll();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        adapter.uncheckAll();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCacheLoaded(List<CacheDownBean> beans) {
        if (beans == null || beans.isEmpty()) {
            // Queued on the layout's message queue, so it runs after this method has returned.
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.register(new FlagHolder(false));
                }
            });

            // Both branches set the state layout and then share the adapter update below.
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存",null, null);
        } else {
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.register(new FlagHolder(true));
                }

            });
            stateLayout.showContent();

        }
        // Kept even when null, so a later TaskEvent passes the same null to the controller.
        items = beans;
        adapter.setBeans(beans);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(TaskEvent event) {
        // Only status 0 with a non-null task triggers deletion; other events are ignored.
        if (event != null && event.getStatus() == 0 && event.getCurrentTask() != null) {
            presenter.deleteTextCaches(event.getCurrentTask(), items);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the direct call from setUserVisibleHint.
        presenter.refreshCaches();
    }

    /**
     * Delivered on the main thread; priority 100 puts this subscriber ahead of lower-priority ones
     * on the same delivery thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(FinishDownloadEventBean entity) {
        // State codes 1 to 4 map to deselect, select, toggle and delete; other values do nothing.
        switch (entity.getState()) {
            case 1:
                deselectAll();
                break;
            case 2:
                selectAll();
                break;
            case 3:
                exitEditMode();
                break;
            case 4:
                deleteSelected();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When a page becomes visible while the fragment is already resumed, onResume runs again
        // (super included) to reload the list.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }
}
