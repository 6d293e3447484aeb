/*
 * Screen callbacks that show the list of user tasks and a task count.
 */
package app.integral;

import com.evdanix.integral.entity.UserTaskEntity;

import java.util.List;

public interface UserTaskView {
    void showTasks(List<UserTaskEntity> deviceInfos);
    void showTaskCount(int count);
}
