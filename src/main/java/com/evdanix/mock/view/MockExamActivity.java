/*
 * Lists mock exams either for one class (a non-zero classId extra) or in SKU mode, reloading on
 * every resume from the network or, when offline, from local storage. The presenter answers
 * through showMockExams with the exams and a map of download records keyed by exam id. That map is
 * one shared instance: the adapter and the download helper also hold it. Event-bus handlers open a
 * downloaded courseware file or start its download when an exam is tapped, and they mark records
 * as finished when their cache task disappears.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mock.MockExamAdapter;
import app.mock3.MockDownloadHelper;
import app.textdown.TaskEvent;
import app.util.CommonUtils2;
import app.util.FileUtil;

import session.UserSession;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.other.ClickCourseWareEvent;
import com.evdanix.mock.other.DownCallBack;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;
import com.evdanix_mock.R;

import presenters.MockExamPresenter;
import mockview.MockExamsView;
import mock.MockNavigator;
import download.CacheManager;
import database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MockExamActivity extends DActivity implements MockExamsView {
    private ListView listView;
    private TitleView titleView;
    private MockExamAdapter adapter;
    private MockExamPresenter presenter;
    private List<ClassMockExamsBean> examBeans;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    CacheManager downloadManager;
    TextDownBeanDao textDownBeanDao;
    /**
     * Keyed by exam id as Long. The same instance goes to the adapter and to MockDownloadHelper,
     * so it is only cleared and refilled, never reassigned.
     */
    private Map<Long, TextDownBean> downBeanMap = new HashMap<>();
    private TextView moreText;
    /**
     * Set in initDataBeforeView: true when no classId extra was given.
     */
    private boolean isSkuMode = false;
    /**
     * 1 selects the "考试估分" titles and empty text; any other value selects "模考大赛".
     */
    private int mockType = -1;

    private int classId, skuId;
    private ProgressDialog shareLoadingDialog;

    /**
     * Picks one of four presenter calls: local versus remote by connectivity, then SKU mode by
     * mockType or class mode by classId and skuId.
     */
    private void loadExamData() {
        if (!CommonUtils2.isNetworkAvailable()) {//无网络
            if (isSkuMode) {
                presenter.getLocalSkuMockExams(mockType);
            } else {
                presenter.getLocalClassMockExams(classId, skuId);
            }
        } else {
            if (isSkuMode) {
                presenter.getSkuMockExams(mockType);
            } else {
                presenter.getClassMockExams(classId, skuId);
            }
        }

    }


    @Subscribe
    public void onEvent(TaskEvent te) {
        if (te == null) {
            return;
        }
        // On a status-0 task event, each record whose file path no longer has a task in the cache
        // manager is set to downState 1, saved through the DAO, and its file refreshed. The list
        // is redrawn once if anything changed.
        if (te.getStatus() == 0) {
            boolean isUpdate = false;
            for (Long id : downBeanMap.keySet()) {
                if (downloadManager.findTaskByPath(downBeanMap.get(id).getFilePath()) == null) {
                    downBeanMap.get(id).setDownState(1);
                    textDownBeanDao.update(downBeanMap.get(id));
                    FileUtil.refreshFile(downBeanMap.get(id).getFilePath());
                    isUpdate = true;
                }
            }
            if (isUpdate) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    // 打开课件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openCourseWare(final ClickCourseWareEvent event) {
        if (event == null) {
            return;
        }
        // Type-1 events are ignored here.
        if (event.getType() == 1) {
            return;
        }
        final ClassMockExamsBean bean = event.getBean();

        // Keys are Long, so the int id must be widened, as new Long(...) and (long) both do here;
        // an Integer key would never match.
        if (downBeanMap.get(new Long(bean.getId())) != null) {
            // A stored name that differs from the name derived from the current pptUrl means the
            // courseware URL changed, so the cached copy is treated as outdated.
            if (downBeanMap.get((long) bean.getId()).getFileName().equals(MockDownloadHelper.getFileName(bean.getPptUrl()))) {//下载表中检测是否文件已经下载
                // downState 1 opens the file in OpenTextActivity with source 2. Any other state
                // only shows a "downloading" toast.
                if (downBeanMap.get(new Long(bean.getId())).getDownState() == 1) {
                    Intent intent = new Intent(this, OpenTextActivity.class);
                    intent.putExtra("fileName", bean.getName());
                    intent.putExtra("source", 2);
                    intent.putExtra("filePath", downBeanMap.get(new Long(bean.getId())).getFilePath());
                    startActivity(intent);

                } else {
                    ToastUtils.showCenterText("下载中");
                }

            } else {//缓存   更新提示
                //调用缓存取消方法
                MockNavigator.getInstance().getCallback().cancelDownload(downBeanMap.get(new Long(bean.getId())).getFilePath(),
                        bean.getClassId(), bean.getId(), bean.getName(), bean.getName());
                OneBtTitleDialog.getInstance(false, false, Gravity.CENTER).
                        setActionText("知道了").
                        setTitleText("老师更新了课件内容，需要重新缓存").
                        setActionClickListener(new ClickListener() {
                            @Override
                            public void onClick(View view) {
                                downloadCourseWare(bean, isSkuMode);
                            }
                        }).show(getSupportFragmentManager(), null);
            }
        } else {//未缓存下载
            // No record for this exam, so download it directly.
            downloadCourseWare(bean, isSkuMode);
        }
    }

    private void downloadCourseWare(ClassMockExamsBean bean, boolean isSkuMode) {
        // The owner id is the user id in SKU mode and the class id otherwise; the user id is
        // narrowed to int.
        int id = 0;
        if (isSkuMode) {
            id = (int) UserSession.getUserId();
        } else {
            id = bean.getClassId();
        }
        MockDownloadHelper mockDownloadHelper = new MockDownloadHelper(MockExamActivity.this);
        // The helper gets the DAO and the shared downBeanMap so it can record the new download.
        // The success callback just redraws the list.
        mockDownloadHelper.downloadClassMock(bean, textDownBeanDao, bean.getName(), "1", "", 1, id, downBeanMap, downloadManager, new DownCallBack() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showMockExams(List<ClassMockExamsBean> exams, Map<Long, TextDownBean> textDownBeanMap) {
        // A null or empty exam list shows the empty state (2) and leaves the current data and map
        // untouched.
        if (listView == null || !CommonUtils2.isListNotEmpty(exams)) {
            setLoadingLayoutState(2);
            return;
        }
        // The map is refilled in place so the adapter's reference stays valid.
        downBeanMap.clear();
        downBeanMap.putAll(textDownBeanMap);

        // examBeans is the list the adapter was built with, so it too is refilled in place.
        examBeans.clear();
        examBeans.addAll(exams);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void RequestInterfaceAgain() {
        // Retry repeats the same four-way load choice.
        loadExamData();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = (ListView) FBIA(R.id.lv_mock_exam);
        titleView = (TitleView) FBIA(R.id.title_view);
        emptyLayout = (RelativeLayout) FBIA(R.id.rl_empty);
        emptyText = (TextView) FBIA(R.id.tv_empty);
        moreText = (TextView) FBIA(R.id.tv_more);
        initLoadingView(R.id.loading_layout);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_banji_mock_exam;
    }

    @Override
    public void hideShareLoading() {
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
    }

    @Override
    public void initDataAfterView() {
        // Must run after initDataBeforeView: the adapter captures mockType, isSkuMode and skuId by
        // value here, so later changes would not reach it.
        textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        downloadManager = CacheManager.getInstance();
        examBeans = new ArrayList<>();
        adapter = new MockExamAdapter(this, examBeans, downBeanMap, mockType, isSkuMode, skuId, new ClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter answers through showLivingRedDialog.
                presenter.getLivingRedList(1);
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    public void initDataBeforeView() {
        presenter = new MockExamPresenter(this);
        classId = getIntent().getIntExtra("classId", 0);
        skuId = getIntent().getIntExtra("skuId", 0);
        mockType = getIntent().getIntExtra("mockType", -1);
        // classId 0, including a missing extra, means SKU mode.
        if (classId != 0) {
            isSkuMode = false;
        } else {
            isSkuMode = true;
        }
        // A missing or zero skuId closes the screen.
        if (skuId == 0) {
            finish();
        }
    }

    @Override
    public void initListener() {
        // Visibility and the throttled click both go through the navigator's callback.
        moreText.setVisibility(MockNavigator.getInstance().getCallback().isShowMore() ? View.VISIBLE : View.GONE);
        BindingClickHelper.throttleClick(moreText, new ClickListener() {
            @Override
            public void onClick(View view) {
                MockNavigator.getInstance().getCallback().onMoreClick();
            }
        });
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String titleStr = mockType == 1 ? "考试估分" : "模考大赛";
        titleView
                .setBgColorRes(R.color.white)
                .initMiddleText(titleStr, R.color.cl_333333)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base teardown.
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes download states after returning from the file viewer
        // or other screens.
        loadExamData();
    }

    @Override
    public void setLoadingLayoutState(int state) {
        // State 2 shows the local empty view with text chosen by mockType. Every other state hides
        // it, and the base class still receives each state.
        switch (state) {
            case 2:
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(mockType == 1 ? "暂无考试估分" : "暂无模考大赛");
                break;
            default:
                emptyLayout.setVisibility(View.GONE);
                break;
        }
        super.setLoadingLayoutState(state);
    }

    @Override
    public void showLivingRedDialog(ArrayList<String> list) {
        // An empty or null list is reported as a network problem instead of opening the dialog.
        if (CommonUtils2.isListNotEmpty(list)) {
            CourseLivingRedDialog.getInstance(true, false, Gravity.CENTER).setData(list).show(getSupportFragmentManager(), null);
        } else {
            ToastUtils.showCenter("网络不给力，请检查网络设置");
        }
    }

    @Override
    public void showShareLoading() {
        // The dialog is created once and reused by later calls, and it can be dismissed by the
        // user.
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setCanDismiss(true);
            shareLoadingDialog.setLoadingText("加载中...");
        }
        shareLoadingDialog.show(getSupportFragmentManager(), null);
    }
}
