package callback;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

import textdownview.DownloadView;

/** Receives the queued courseware/textbook download tasks of one type. */
public interface TaskListCallback extends DownloadView {

    void onTaskList(List<TextDownTaskInfo> tasks);

    @Override
    default void onTasksLoaded(List<TextDownTaskInfo> tasks) {
        onTaskList(tasks);
    }
}
