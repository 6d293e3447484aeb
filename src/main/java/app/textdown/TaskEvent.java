/*
 * Payload TextDownManager posts on EventBus: a status code, a task list and, on completion, the
 * finished task. Besides the codes noted below, it posts 4 after resuming and 5 after bulk
 * pausing.
 */
package app.textdown;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public class TaskEvent {
    TextDownTaskInfo currentTask;
    List<TextDownTaskInfo> downloadList;
    //    task 任务 0 下载完成 1 下载添加 2 暂停下载 3 删除任务
    int status;

    public TextDownTaskInfo getCurrentTask() {
        return currentTask;
    }

    public int getStatus() {
        return status;
    }

    public List<TextDownTaskInfo> getDownloadList() {
        return downloadList;
    }

    public void setCurrentTask(TextDownTaskInfo currentTask) {
        this.currentTask = currentTask;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadList(List<TextDownTaskInfo> downloadList) {
        this.downloadList = downloadList;
    }
}
