/*
 * Shows the class activities. The presenter loads them once the views are set up, then calls back
 * showLoading, showActivities or an error. Received activities are sorted by status against server
 * time into the list the adapter holds. The state layout switches between loading, content, empty
 * and a retryable error.
 */
package com.evdanix.cyleria.ui.classaction.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.activity.ActivityBean;
import app.course.adapter.CourseAdapter;
import contract.ScheduleView;
import timetable.CoursePresenter;

/**
 * The class activities screen (opened from the class list's title bar): the activities of the
 * class service, in progress first, then upcoming, then ended.
 */
public class ActionsActivity extends DActivity implements ScheduleView {

    private ProgressFrameLayout stateLayout;
    private RecyclerView recyclerView;
    private CoursePresenter presenter;
    private CourseAdapter adapter;
    private final List<ActivityBean> activities = new ArrayList<>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_class_actions;
    }

    @Override
    public void initDataBeforeView() {
        // The presenter is made before the view, because initDataAfterView and the retry buttons
        // both call it.
        presenter = new CoursePresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        stateLayout = FBIA(R.id.pfl_actions);
        recyclerView = FBIA(R.id.rv_actions);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the activities list itself, so showActivities refills it in place.
        adapter = new CourseAdapter(this, R.layout.ai_item_class_action, activities, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(FBIA(R.id.iv_actions_back), this);
    }

    @Override
    public void initDataAfterView() {
        presenter.loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_actions_back) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // This shows content even for an empty list; showActivities sets the empty state
        // afterwards.
        stateLayout.showContent();
    }

    @Override
    public void showActivities(List<ActivityBean> list) {
        activities.clear();
        if (list != null) {
            // A copy of the received list is classified using server time, not the device clock. A
            // null list leaves the screen on the empty state.
            activities.addAll(presenter.classifyByStatus(ServerTime.getCurrentTime(), new ArrayList<>(list)));
        }
        adapter.notifyDataSetChanged();
        if (activities.isEmpty()) {
            stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无活动", "", null);
        } else {
            stateLayout.showContent();
        }
    }

    @Override
    public void showNetError() {
        // An error replaces the screen only when nothing is shown yet, so a failed reload keeps
        // activities already loaded. Tapping retries the whole load.
        if (activities.isEmpty()) {
            stateLayout.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadData();
                }
            });
        }
    }

    @Override
    public void showDataError() {
        // Same rule as showNetError, with a different message.
        if (activities.isEmpty()) {
            stateLayout.showError(R.drawable.ai_v510_ic_def_nonet, "加载失败，点击重新加载", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadData();
                }
            });
        }
    }
}
