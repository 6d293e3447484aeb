/*
 * Passes the task infos that TaskInfoLoader returns for a cache manager and type straight to the
 * view, synchronously on the calling thread.
 */
package app.textdown.presenter;

import download.CacheManager;
import textdown.TaskInfoLoader;
import textdownview.DownloadView;

public class DownloadPresenter {

    private DownloadView view;

    private TaskInfoLoader model;

    public DownloadPresenter(DownloadView view) {
        this.view = view;
        model = new TaskInfoLoader();
    }

    public void loadTask(CacheManager cacheManager, int type) {
        view.onTasksLoaded(model.getTaskInfos(cacheManager, type));
    }

}
