/*
 * Shows one tab of the class list, filtering classes by the tab index from the "intent_int_index"
 * argument. On view setup it shows the classes TormeVelFrameHelper already holds. A
 * ClassListDataNewEvent replaces them and sets whether the past-class entry is shown. The adapter
 * reports taps back through OnItemClick.
 */
package com.evdanix.cyleria.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.home.event.ClassListClickEvent;
import com.evdanix.cyleria.ui.home.event.ClassListDataNewEvent;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.tabs.ClassListAdapter;

/**
 * One page of the class list's tabs (app/tabs/ClassTabAdapter): index 0 all classes, 1 the system
 * (live) classes, 2 the special (recorded) courses, 3 the added courses (class course type 8, the
 * split-sale courses, live or recorded: listed under this tab only).
 * The list comes from the class list screen's ClassListDataNewEvent (or the classes already held
 * when the page opens); a tap goes back to that screen as a ClassListClickEvent.
 */
public class ClassListDataNewFragment extends DFragment implements OnItemClickListener<Object> {

    private int index;
    private ProgressFrameLayout stateLayout;
    private RecyclerView recyclerView;
    private ClassListAdapter adapter;
    private final List<Object> classes = new ArrayList<>();
    /**
     * This is false until the first event arrives, so the first showing never carries the
     * past-class entry.
     */
    private boolean hasPastClass;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_list_data_new;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            index = getArguments().getInt("intent_int_index", 0);
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        stateLayout = FBIF(R.id.state_class_list_data);
        recyclerView = FBIF(R.id.rv_class_list_data);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter holds the classes list itself, so showClasses refills it in place.
        adapter = new ClassListAdapter(activity, classes, this, null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initDataAfterView() {
        showClasses(TormeVelFrameHelper.getInstance().getWorkLists());
    }

    @Override
    public void onClick(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListDataNewEvent(ClassListDataNewEvent event) {
        hasPastClass = event.getHasPastClass();
        showClasses(event.getClassList());
    }

    private void showClasses(List<ClassListBean> list) {
        // This guards against an event arriving before initView builds the adapter; such a list is
        // dropped, not stored.
        if (adapter == null) {
            return;
        }
        classes.clear();
        if (list != null) {
            for (ClassListBean bean : list) {
                // Example: a bean with course type 0 and class course type 8 is listed on tabs 0
                // and 3 only. Course type 0 with class course type 1 lists on tabs 0 and 1, and
                // course type 1 with 8 lists on 0 and 3. Any other course type not marked 8
                // appears only on tab 0.
                if (index == 0
                        || (index == 1 && bean.getCourseType() == 0 && bean.getClassCourseType() != 8)
                        || (index == 2 && bean.getCourseType() == 1 && bean.getClassCourseType() != 8)
                        || (index == 3 && bean.getClassCourseType() == 8)) {
                    classes.add(bean);
                }
            }
        }
        // Only the all-classes tab can show the past-class entry, and only when the last event
        // said there are past classes.
        adapter.setShowLastAction(index == 0 && hasPastClass);
        adapter.notifyDataSetChanged();
        // The empty state shows when no class passes the filter, including when the list is null.
        if (classes.isEmpty()) {
            stateLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无班级", "", null);
        } else {
            stateLayout.showContent();
        }
    }

    @Override
    public void OnItemClick(int position, Object entity, int type) {
        EventBusHelper.register(new ClassListClickEvent(position, entity, type));
    }
}
