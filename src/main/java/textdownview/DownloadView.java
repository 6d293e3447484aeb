package textdownview;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

/** View of {@link app.textdown.presenter.DownloadPresenter}: the queued downloads of one type. */
public interface DownloadView {

    void onTasksLoaded(List<TextDownTaskInfo> tasks);
}
