/*
 * Loads the user's tasks and reports finished ones. loadTasks drops tasks marked not to show and
 * any whose id is in the comma-separated list from the IntgHelper callback, then shows the rest.
 * finishTask reports a task through the model and shows a centered custom toast with its name and
 * integral amount. It then tells the view which list position to update.
 */
package com.evdanix.integral.ui.presenter;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.integral.IntegralRepository;
import app.integral.UserTaskView;
import app.integral.model.IntegralModelImpl;
import app.util.CommonUtils2;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserTaskEntity;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.ArrayList;
import java.util.List;

public class TaskPresenter {


    IntegralRepository model;
    UserTaskView view;

    public TaskPresenter(UserTaskView view) {
        model = new IntegralModelImpl();
        this.view = view;
    }

    public void loadTasks() {
        model.loadUserTasks(new MVPModelCallbacks<List<UserTaskEntity>>() {
            @Override
            public void onSuccess(List<UserTaskEntity> taskEntities) {
                // Nothing is shown when the view is null or the list is empty, but if every task
                // is filtered out the view still receives an empty list.
                if (view != null && CommonUtils2.hasItems(taskEntities)) {
                    String uselessTaskIds = IntgHelper.getInstance().getIntgCallBack().getUselessTaskIds();
                    String[] strings = null;
                    if (CommonUtils2.hasText(uselessTaskIds)) {
                        strings = uselessTaskIds.split(",");
                    }
                    List<UserTaskEntity> data = new ArrayList<>();
                    for (UserTaskEntity taskEntity : taskEntities) {
                        if (taskEntity.getEnabledShow() != 0) {
                            //屏蔽任务
                            if (CommonUtils2.hasText(uselessTaskIds)&&strings!=null) {
                                boolean isAdd = false;
                                for (String s : strings) {
                                    // Ids must match exactly as text: with "3,7" tasks 3 and 7 are
                                    // hidden, but "3, 7" hides only task 3 because of the space.
                                    if (s.equals(taskEntity.getId() + "")) {
                                        isAdd = true;
                                    }
                                }
                                if (isAdd) {
                                    continue;
                                }
                            }
                            data.add(taskEntity);
                        }
                    }
                    view.showTasks(data);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    public void finishTask(final int position, final UserTaskEntity task) {
        // The raw callback ignores the returned object and any failure, so nothing is shown when
        // the request fails.
        model.loadCategoryCount(task.getId(), new MVPModelCallbacks() {//finish task and then update the count
            @Override
            public void onSuccess(Object obj) {

                View rootView = View.inflate(ApplicationHolder.getApplication(), R.layout.intg_toast, null);
                ((TextView)rootView.findViewById(R.id.tv_intg_title)).setText(task.getTaskName() + " 任务完成");
                ((TextView)rootView.findViewById(R.id.tv_intg_num)).setText("" + task.getIntegralNum());
                // Gravity and the custom view are set on ToastUtils before show is called with an
                // empty message.
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.setCustomView(rootView);
                ToastUtils.show("",0);

                // The toast appears even when the view is null; only the position update depends
                // on the view.
                if (view != null) {
                    view.showTaskCount(position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }
}
