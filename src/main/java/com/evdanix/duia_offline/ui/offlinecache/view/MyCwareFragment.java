/*
 * Lists cached courseware files for one class, for mock-exam courseware or for teacher PDFs, and
 * lets the user open them or select them for deletion. The arguments pick which presenter load
 * runs, and the presenter reports back through onDataLoaded. That method refills downloadList, the
 * list shared by the adapter and the click handler. MyClassRecordEventBean states switch the
 * adapter into and out of selection mode, select or clear all, and delete the selection. Item taps
 * in selection mode send state 7 when every row becomes selected and state 6 when one is cleared.
 * A finished download reported by TaskEvent is marked in the database and inserted under its
 * chapter header.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import contract.TextDownView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.tencent.mars.xlog.Log;

import app.offline.cache.CachedCourseAdapter;
import app.textdown.TaskEvent;
import app.textdown.presenter.TextDownPresenter;
import app.util.CommonUtils2;
import org.greenrobot.greendao.query.QueryBuilder;
import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCwareFragment extends DFragment implements TextDownView {
    /**
     * Backing rows for the list; onDataLoaded refills this same object, but the adapter calls
     * below and insertDownloadBean can replace it with a different list.
     */
    List<TextDownBean> downloadList = new ArrayList<>();
    private ListView listView;
    private ProgressFrameLayout stateLayout;
    private CachedCourseAdapter adapter;
    private TextDownPresenter presenter;
    /**
     * Stays 0 when no arguments are given; used both to load the class list and to filter which
     * finished downloads are inserted.
     */
    private int classId = 0;
    private boolean mockCWare = false;
    private boolean teacherPdf=false;
    /**
     * Looked up lazily on the first handled TaskEvent.
     */
    TextDownBeanDao downloadDao = null;
    View headerView;
    /**
     * Set in onPause so onResume reloads only when the fragment returns after a pause; the first
     * resume does not trigger a second load.
     */
    boolean paused = false;
    private RelativeLayout controlLayout;
    private ImageView controlIcon;
    private TextView controlText;
    private String classImage;//班级图片
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_text_downloaded;
    }

    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        listView = (ListView) FBIF(R.id.lv_download);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_layout);
    }
    /**
     * Each of these five methods replaces downloadList with the list the adapter returns from the
     * named adapter call; receiveEvent decides which one runs.
     */
    public void loadPaused(){
        downloadList = adapter.selectAll();
    }
    public void loadError(){
        downloadList = adapter.clearSelection();
    }
    public void loadFinished(){
        downloadList = adapter.enterSelectMode();
    }
    public void loadDownloading(){
        downloadList = adapter.exitSelectMode();
    }
    public void reloadAll() {
        // After the adapter deletes the selected rows, the empty-state layout is refreshed so an
        // emptied list shows its empty view.
        downloadList = adapter.deleteSelected();
        adapter.updateEmptyView(stateLayout, false);
    }

    @Override
    public void initDataBeforeView() {
        // Without arguments every field keeps its default: class 0, and neither mock nor teacher
        // mode.
        if (getArguments() != null) {
            Bundle args = getArguments();
            classId = args.getInt("classId");
            classImage = args.getString("classImg");
            mockCWare = args.getBoolean("isMockCWare");
            teacherPdf=args.getBoolean("isTeacherPdf");
        }
    }

    @Override
    public void initDataAfterView() {
        // The presenter must exist before initListener, which starts the first load through it.
        presenter = new TextDownPresenter(this);
        adapter = new CachedCourseAdapter(downloadList);
        listView.setAdapter(adapter);
        adapter.updateEmptyView(stateLayout, true);
    }

    @Override
    public void initListener() {
        // controlLayout is bound by bindControlViews in initView, so initView must run before
        // this.
        BindingClickHelper.bindClick(controlLayout,this);
        // Teacher PDFs are checked first, then mock courseware; otherwise the class's courseware
        // is loaded by its id as a string, in the same order onResume uses.
        if (teacherPdf) {
            presenter.loadTeacherPdfList();
        } else if (mockCWare) {
            presenter.loadMockCwareList();
        } else {
            presenter.loadClassCwareList(String.valueOf(classId));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 有头部时位置需减一
                if (listView.getHeaderViewsCount() == 1) {
                    if (adapter.isSelectMode()) {
                        // Tapping an unselected row selects it and then counts the selected rows;
                        // with three rows and two already selected, this tap makes the count 3,
                        // equal to the size, so state 7 reports that everything is selected.
                        if (downloadList.get(position-1).getSelectState() == 0) {
                            downloadList.get(position-1).setSelectState(1);

                            List<TextDownBean> downloadBeans1 = new ArrayList<>();
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (downloadList.get(i).getSelectState() == 1) {
                                    downloadBeans1.add(downloadList.get(i));
                                }
                            }
                            if (downloadBeans1.size() == downloadList.size()) {
                                MyClassRecordEventBean myClassRecordEventBean = new MyClassRecordEventBean(7);
                                EventBusHelper.register(myClassRecordEventBean);
                            }
                        } else {
                            // Clearing any row means not everything is selected, so state 6 is
                            // sent without counting.
                            downloadList.get(position-1).setSelectState(0);
                            MyClassRecordEventBean myClassRecordEventBean = new MyClassRecordEventBean(6);
                            EventBusHelper.register(myClassRecordEventBean);
                        }
                        adapter.updateEmptyView(stateLayout, false);
                    } else {
                        // Outside selection mode a tap opens the file through scheme 61569,
                        // passing its name, its path and source 2.
                        Intent intent = SchemeHelper.createSchemeIntent(61569, null);
                        intent.putExtra("fileName", downloadList.get(position - 1).getFileName());
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", downloadList.get(position - 1).getFilePath());
                        getActivity().startActivity(intent);
                    }
                } else {
                    // Same logic as the header branch, without the one-row offset.
                    if (adapter.isSelectMode()) {
                        if (downloadList.get(position).getSelectState() == 0) {
                            downloadList.get(position).setSelectState(1);

                            List<TextDownBean> downloadBeans1 = new ArrayList<>();
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (downloadList.get(i).getSelectState() == 1) {
                                    downloadBeans1.add(downloadList.get(i));
                                }
                            }
                            if (downloadBeans1.size() == downloadList.size()) {
                                MyClassRecordEventBean myClassRecordEventBean = new MyClassRecordEventBean(7);
                                EventBusHelper.register(myClassRecordEventBean);
                            }
                        } else {
                            downloadList.get(position).setSelectState(0);
                            MyClassRecordEventBean myClassRecordEventBean = new MyClassRecordEventBean(6);
                            EventBusHelper.register(myClassRecordEventBean);
                        }
                        adapter.updateEmptyView(stateLayout, false);
                    } else {
                        Intent intent = SchemeHelper.createSchemeIntent(61569, null);
                        intent.putExtra("fileName", downloadList.get(position).getFileName());
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", downloadList.get(position).getFilePath());
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The list is passed as parent only for layout params; bindControlViews then hides the
        // header and its control row.
        headerView = LayoutInflater.from(activity)
                .inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        bindControlViews(headerView);
        // Wraps the current downloadList; initDataAfterView later builds and sets another adapter
        // the same way.
        adapter = new CachedCourseAdapter(downloadList);
        listView.setAdapter(adapter);
    }
    public void startClassActivity(int classId) {
        // Opens the class page through scheme 61574 with the given id and the class image taken
        // from the arguments.
        Intent intent = SchemeHelper.createSchemeIntent(61574, null);
        intent.putExtra("classId", classId);
        intent.putExtra("classImg", classImage);
        startActivity(intent);
    }
    private void bindControlViews(View bandLayout) {
        bandLayout.setVisibility(View.GONE);
        controlLayout = (RelativeLayout) bandLayout.findViewById(R.id.rl_download_control_layout);
        controlIcon = (ImageView) bandLayout.findViewById(R.id.iv_download_control);
        controlText = (TextView) bandLayout.findViewById(R.id.tv_download_control);
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoaded(List<TextDownBean> downloadBeans) {
        if (downloadBeans == null || downloadBeans.isEmpty()) {
            // The header is removed only when the list is empty; the non-empty branch has no
            // effect. Passing null here leaves the list empty.
            listView.removeHeaderView(headerView);
        } else {
            listView.getHeaderViewsCount();
        }

        // The existing list is cleared and refilled rather than replaced, so the adapter and the
        // click handler keep working on one object.
        downloadList.clear();
        if (downloadBeans != null) {
            downloadList.addAll(downloadBeans);
        }
        adapter.setItems(downloadList);
        adapter.updateEmptyView(stateLayout, false);
    }

    @Override
    public void onDataUpdated(List<TextDownBean> downloadBeans) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_download_control_layout) {
            // Taps on the control row are ignored while rows are being selected.
            if (!adapter.isSelectMode()) {
                startClassActivity(classId);
            }
        }
    }

    @Subscribe
    public void onEvent(TaskEvent taskEvent) {
        if (taskEvent == null) {
            return;
        }
        switch (taskEvent.getStatus()) {
            case 0:
                // Only status 0 with file type 0 is handled: the database row matching the task's
                // file path gets download state 1 and is saved.
                if (taskEvent.getCurrentTask().getFileType() == 0) {
                    if (downloadDao == null) {
                        downloadDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                    }
                    QueryBuilder<TextDownBean> queryBuilder1 = downloadDao.queryBuilder();
                    queryBuilder1.where(TextDownBeanDao.Properties.Filepath.eq(taskEvent.getCurrentTask().getFilePath()));
                    if (queryBuilder1.list() != null && queryBuilder1.list().size() > 0) {
                        queryBuilder1.list().get(0).setDownloadState(1);
                        downloadDao.update(queryBuilder1.list().get(0));
                        // Only rows belonging to this fragment's class are added to the visible
                        // list.
                        if (queryBuilder1.list().get(0).getClassId() == classId) {
                            insertDownloadBean(queryBuilder1.list().get(0));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places a finished file under its chapter by inserting it right after the first row that has
     * a header name and a header id equal to the file's chapter id; with rows [header of chapter
     * 5, file], a new chapter-5 file lands at index 1. With no match, the file is appended as its
     * own header. With an empty list, a new list holding only the file as a header row is created
     * and handed to the adapter.
     */
    private void insertDownloadBean(TextDownBean downloadBean) {
        boolean isInsert = false;
        if (downloadList != null && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                if (CommonUtils2.isValidString(downloadList.get(i)
                        .getHeaderName()) && downloadBean.getChapterId() == downloadList.get(i)
                        .getHeaderId()) {
                    isInsert = true;
                    downloadList.add(i + 1, downloadBean);
                    break;
                }
            }
        } else {
            isInsert = true;
            downloadList = new ArrayList<>();
            downloadBean.setHeaderName(downloadBean.getChapterName());
            downloadBean.setHeaderId(downloadBean.getChapterId());
            downloadList.add(downloadBean);
            adapter.setItems(downloadList);
        }
        if (!isInsert) {
            downloadBean.setHeaderName(downloadBean.getChapterName());
            downloadBean.setHeaderId(downloadBean.getChapterId());
            downloadList.add(downloadBean);
        }
        adapter.updateEmptyView(stateLayout, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads in the same mode order as initListener, but only after a pause and once the
        // presenter exists.
        if (presenter != null && paused) {
            if (teacherPdf) {
                presenter.loadTeacherPdfList();
            } else  if (mockCWare) {
                presenter.loadMockCwareList();
            } else {
                presenter.loadClassCwareList(String.valueOf(classId));
            }
        }
    }

    /**
     * Maps MyClassRecordEventBean states to adapter actions: 1 leaves and 2 enters selection mode,
     * 3 selects all, 5 clears, and 9 deletes the selection; any other state, including 6 and 7, is
     * ignored here, and delivery is on the main thread because each branch touches the adapter.
     */
    @Subscribe(priority = 100,threadMode = ThreadMode.MAIN)
    public void receiveEvent(final MyClassRecordEventBean myClassRecordEventBean) {
        Log.e("MyCwareFragment", "MyClassRecordEventBean"+myClassRecordEventBean.getState());
        switch (myClassRecordEventBean.getState()) {
            case 1:
                loadDownloading();
                break;
            case 2:
                loadFinished();
                break;
            case 3:
                loadPaused();
                break;
            case 5:
                loadError();
                break;
            case 9:
                reloadAll();
                break;
            default:
                break;
        }
    }
}
