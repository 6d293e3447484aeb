/*
 * Loads the downed classes for one class id from a DownedClassLoader created at construction. The
 * list is passed unchanged to the callback, synchronously on the caller's thread.
 */
package app.offline;

import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.List;

import app.classes.download.DownedClassLoader;
import app.classes.download.DownedClassSource;
import app.download.callback.ClassDownedCallback;

public class DownedController {
    ClassDownedCallback listener;
    DownedClassSource dataSource;

    public DownedController(ClassDownedCallback listener) {
        this.listener = listener;
        dataSource = new DownedClassLoader();
    }

    public void loadDownedList(String classId) {
        List<ClassDownedBean> downedBeans = dataSource.getDownedClasses(classId);
        listener.onDownedLoaded(downedBeans);
    }
}
