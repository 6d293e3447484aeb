/*
 * Shows a vertical list of open mock exams of one mockType, refreshed from the presenter on every
 * resume. The presenter delivers results through showOpenMockExamList, which refills a list owned
 * by this activity and hands it to the adapter. The activity is also the adapter's click listener.
 * The title's "更多" action sends users who are not logged in to a login scheme and otherwise starts
 * the mock exam flow through MockNavigator.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import session.UserSession;

import app.mock.OngoingMockExamAdapter;
import presenters.MockExamPresenter;
import mockview.OpenMockExamListView;
import mock.MockNavigator;

import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.view.TitleView;
import com.evdanix_mock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * mock_activity_mock_ongoing_list
 */
public class MockOnGoingListActivity extends DActivity implements OpenMockExamListView, OngoingMockExamAdapter.OngoingExamClickListener {
    /**
     * Lists ongoing open mock exams. Tapping one opens its order page with the openMockId and the skuId.
     */
    private TitleView titleView;
    RecyclerView recyclerView;
    private OngoingMockExamAdapter adapter;
    private List<OpenMockExamListBean> openMockExamList;
    MockExamPresenter presenter;
    /**
     * Read from the intent, defaulting to -1 when absent, unlike the 0 default in
     * MockExamActivity.
     */
    private int skuId;
    /**
     * 0 gives the "模考大赛" title and empty text; any other value, including the default -1, gives
     * "考试估分".
     */
    private int mockType;

    @Override
    public void RequestInterfaceAgain() {
        super.RequestInterfaceAgain();
        // Beyond the base handling, this calls initDataAfterView, whose body here is empty, so the
        // list is next fetched on onResume.
        initDataAfterView();
    }

    @Override
    public void showOpenMockExamList(List<OpenMockExamListBean> openMockExamList) {
        // Clears and refills the activity's own list before handing it to the adapter, so it never
        // shares the presenter's list.
        this.openMockExamList.clear();
        this.openMockExamList.addAll(openMockExamList);
        adapter.setData(this.openMockExamList);
    }

    @Override
    public void onExamClick(OpenMockExamListBean bean) {
        Intent intent = new Intent(this, MockExamOrderActivity.class);
        // mockType is forwarded so the order page can match this screen's mode.
        intent.putExtra("mockType", mockType);
        intent.putExtra("openMockId", bean.getOpenMockExamId());
        intent.putExtra("skuId", skuId);
        startActivity(intent);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initLoadingView(R.id.progressFrameLayout);
        titleView = (TitleView) FBIA(R.id.title_view);
        recyclerView = (RecyclerView) FBIA(R.id.rv_on_going_mock);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_mock_ongoing_list;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        openMockExamList = new ArrayList<>();
        mockType = getIntent().getIntExtra("mockType", -1);
        skuId = getIntent().getIntExtra("skuId", -1);
        presenter = new MockExamPresenter(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Tests mockType == 0, the reverse of MockExamActivity's == 1 test, so a missing extra
        // (-1) gets "考试估分" here and "模考大赛" there.
        String titleStr = mockType == 0 ? "模考大赛" : "考试估分";
        titleView
                .setBgColorRes(R.color.white)
                .initMiddleText(titleStr, R.color.cl_333333)
                .setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setRightText("更多", R.color.cl_333333, 15, 10, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Users who are not logged in are sent to scheme 61591 with this bundle,
                        // and the return skips the navigator call.
                        if (!UserSession.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "duiaapp");
                            bundle.putString("task", "finish");
                            bundle.putString("scene", "modeltcont_index");
                            bundle.putString("position", "r_wrmkzc_modelregister");
                            SchemeHelper.openScheme(61591, bundle);
                            return;
                        }
                        // Logged-in users start the mock exam flow with this screen's mockType and
                        // skuId.
                        MockNavigator.getInstance().startMockExam(MockOnGoingListActivity.this, mockType, skuId);
                    }
                });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The activity serves as both the context and the click listener that receives
        // onExamClick.
        adapter = new OngoingMockExamAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created in initDataBeforeView, so this guard only matters if onResume
        // ran before it.
        if (presenter != null) {
            presenter.getOpenMockExamList(mockType);
        }
    }

    @Override
    public void setLoadingLayoutState(int state) {
        // State 2 shows the layout's own empty view labelled by mockType and does not call the
        // base class. Other states go to the base class.
        if (state == 2) {
            loading_layout.showEmpty(mockType == 0 ? "模考大赛" : "考试估分");
        } else {
            super.setLoadingLayoutState(state);
        }
    }
}
