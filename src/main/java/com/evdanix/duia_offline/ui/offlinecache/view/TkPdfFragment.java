/*
 * Lists downloaded PDF records of one download type in a RecyclerView and lets a host screen drive
 * an edit mode over them. initDataBeforeView reads only_id, only_type and only_showTop from the
 * arguments and builds a TextDownQuery with this fragment as its TextDownView. Every onResume asks
 * that presenter to load by type and id, and showTextDownList fills or refreshes the one shared
 * adapter. MyClassRecordEventBean state codes switch select mode, mark or clear rows, or delete
 * checked rows from the database and disk, while a TaskEvent appends a newly finished download of
 * the matching type.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.offline.cache.OfflineRecordAdapter;
import app.textdown.TaskEvent;
import app.textdown.presenter.TextDownQuery;
import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;

import ui.ListDividerDecoration;
import contract.TextDownView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.TkPdfF2AEvent;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.greenrobot.greendao.query.QueryBuilder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import database.DatabaseManager;

public class TkPdfFragment extends DFragment implements TextDownView, AdapterView.OnItemClickListener {

    /**
     * The -1 defaults remain only when no arguments are set; if a bundle exists but lacks a key,
     * Bundle.getInt returns 0 instead.
     */
    private int onlyId  = -1;
    private int onlyType  = -1;
    private boolean onlyShowTop = false;
    private RecyclerView recyclerView;
    private ProgressFrameLayout stateLayout;
    private TextDownQuery presenter;
    private View replaceTopView;
    private TextDownBeanDao textDownBeanDao ;
    private OfflineRecordAdapter adapter;
    /**
     * Scratch list that each deleteSelected call clears and refills with the rows checked at that
     * moment.
     */
    List<TextDownBean> selectedList=new ArrayList();

    public void deleteSelected() {
        selectedList.clear();
        if (adapter != null && CommonUtils2.isListNotEmpty(adapter.getDatas())) {
            for (int j = 0; j <adapter.getDatas().size() ; j++) {
                // Only rows with check state 1 are collected; for example, states 1, 0, 1 delete
                // the first and third rows and leave one.
                if (adapter.getDatas().get(j).getCheckState() == 1) {
                    selectedList.add(adapter.getDatas().get(j));
                }
            }
            for (int i = 0; i < selectedList.size(); i++) {
                // The DAO is fetched lazily here and in onEvent, whichever runs first.
                if (textDownBeanDao == null) {
                    textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                // Each row is removed from the database first, then both its file path and the
                // download path FileUtil derives from that path are deleted from storage.
                textDownBeanDao.delete(selectedList.get(i));
                AppStorage.deleteFileByPath(selectedList.get(i).getFilePath());
                AppStorage.deleteFileByPath(FileUtil.getDownloadPath(selectedList.get(i).getFilePath()));
            }
            // With nothing checked the toast appears, and the removeAll and refresh below still
            // run but change nothing.
            if (selectedList.size() == 0) {
                ToastUtils.showCenterText("请选择需要删除的内容！");
            }
            adapter.getDatas().removeAll(selectedList);

            adapter.notifyDataSetChanged();
        }
        // Also reached when the adapter was never built, so an empty screen shows the empty state
        // and hands a TkPdfF2AEvent to EventBusHelper.register, the event type the activity's
        // onTkPdfF2AEvent subscribes to.
        if (adapter == null || !CommonUtils2.isListNotEmpty(adapter.getDatas())) {
            EventBusHelper.register(new TkPdfF2AEvent());

            stateLayout.showEmpty(R.drawable.offline_cache_empty_download,"暂无缓存","",null);
        }
    }
    /**
     * Checks every row whether or not select mode is on, and does nothing until a non-empty list
     * has built the adapter.
     */
    public void selectAll() {
        if (adapter == null) {
            return;
        }
        if (adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                adapter.getDatas().get(i).setCheckState(1);
            }
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * startEdit, cancelEdit and resetSelection all clear every check; startEdit also turns select
     * mode on, cancelEdit turns it off, and resetSelection leaves the mode as it is.
     */
    public void startEdit() {
        if (adapter == null) {
            return;
        }
        adapter.setSelectMode(true);
        if (adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                adapter.getDatas().get(i).setCheckState(0);
            }
        }
        adapter.notifyDataSetChanged();
    }
    public void cancelEdit() {
        if (adapter == null) {
            return;
        }
        adapter.setSelectMode(false);
        if (adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                adapter.getDatas().get(i).setCheckState(0);
            }
        }
        adapter.notifyDataSetChanged();
    }


    public void resetSelection() {
        if (adapter == null) {
            return;
        }
        if (adapter.getDatas() != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                adapter.getDatas().get(i).setCheckState(0);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showTextDownList(List<TextDownBean> textDownBeanList) {
        // A null or empty result shows the empty state but leaves the adapter's earlier rows in
        // place behind it.
        if(CommonUtils2.isListNotEmpty(textDownBeanList)) {
            stateLayout.showContent();
            // The adapter is created only on the first non-empty list, receiving this fragment as
            // its third argument, so the divider is added just once and later loads do not stack
            // decorations.
            if (adapter == null) {
                adapter = new OfflineRecordAdapter(activity, textDownBeanList, this);
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new ListDividerDecoration());
            } else {
                // When the presenter hands back the adapter's own list, clearing it before addAll
                // would empty it, so the copy is skipped and only a refresh is done.
                if (textDownBeanList != adapter.getDatas()) {
                    adapter.getDatas().clear();
                    adapter.getDatas().addAll(textDownBeanList);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download,"暂无缓存","",null);
        }
    }

    @Override
    public void findView(View v, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) FBIF(R.id.rlv_tk_pdf);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
        replaceTopView = FBIF(R.id.v_replace_top);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_tk_pdf;
    }

    @Override
    public void initDataAfterView() {
        stateLayout.showLoading();
    }

    @Override
    public void initDataBeforeView() {
        presenter = new TextDownQuery(this);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            onlyId = bundle.getInt("only_id");
            onlyType = bundle.getInt("only_type");
            onlyShowTop = bundle.getBoolean("only_showTop");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        if (onlyShowTop){
            replaceTopView.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }



    // appends a finished download of this fragment's type to the list
    @Subscribe
    public void onEvent(TaskEvent taskEvent) {
        // Only an event with status 0 whose current task has status 1 is handled; its file path is
        // then looked up in the database.
        if (taskEvent != null && taskEvent.getStatus() == 0 && taskEvent.getCurrentTask().getStatus() == 1) {
            if (textDownBeanDao == null) {
                textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
            }
            QueryBuilder<TextDownBean> queryBuilder =  textDownBeanDao.queryBuilder();
            queryBuilder.where(TextDownBeanDao.Properties.Filepath.eq(taskEvent.getCurrentTask().getFilePath()));
             List<TextDownBean> list = queryBuilder.list();
            if (list != null && list.size() > 0){
                // Only the first matching row is used, and only if its download type equals
                // only_type, which the activity sets to 4.
                if (list.get(0).getDownType() == onlyType){
                    // Before the first non-empty load there is no adapter, so showTextDownList
                    // builds it from this row.
                    if (adapter == null) {
                        List<TextDownBean> first = new ArrayList<>();
                        first.add(list.get(0));
                        showTextDownList(first);
                        return;
                    }
                    // The row is appended at the end without checking whether it is already
                    // listed.
                    adapter.getDatas().add(list.get(0));
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The file is copied to AppStorage.getPdfFilePath() before the same row's title and
        // original path are passed to QbankTransferHelper.openQbankPdf.
        AppStorage.copyFile(new File(adapter.getDatas().get(position).getFilePath()),new File(AppStorage.getPdfFilePath()), false);



        QbankTransferHelper.openQbankPdf(this, adapter.getDatas().get(position).getTitle(),
                adapter.getDatas().get(position).getFilePath(), new QbankCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onError() {
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the list is reloaded each time the screen
        // returns; presenter is null only if initDataBeforeView has not run.
        if (presenter != null){
            presenter.loadBySkuOrClass(onlyType,onlyId);
        }
    }


    // state codes are posted by the hosting activity's edit controls
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean event) {
        // Codes 1, 2, 3, 5 and 11 match the activity's exit, enter, select-all, clear and delete
        // actions; any other code, such as 6 or 7, is ignored here.
        switch (event.getState()) {
            case 1:
                cancelEdit();
                break;
            case 2:
                startEdit();
                break;
            case 3:
                selectAll();
                break;
            case 5:
                resetSelection();
                break;
            case 11:
                deleteSelected();
                break;
        }
    }
}
