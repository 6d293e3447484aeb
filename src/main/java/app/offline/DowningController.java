/*
 * Reads the downing class list from a DowningClassManager created at construction and hands it
 * unchanged to the callback. Each call to loadDowningList reads the list again, on the caller's
 * thread.
 */
package app.offline;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

import app.classes.download.DowningClassApi;
import app.classes.download.DowningClassManager;
import app.download.callback.ClassDowningCallback;

public class DowningController {
    private ClassDowningCallback listener;
    private DowningClassApi dataSource;

    public DowningController(ClassDowningCallback listener) {
        this.listener = listener;
        dataSource = new DowningClassManager();
    }

    public void loadDowningList() {
        List<ClassDowningBean> downingBeans = dataSource.getDowningClasses();
        listener.onDowningLoaded(downingBeans);
    }
}
