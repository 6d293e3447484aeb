/*
 * Supplies the finished download items recorded for one class id.
 */
package app.classes.download;

import com.evdanix.module_frame.offline.ClassDownedBean;

import java.util.List;

public interface DownedClassSource {
    List<ClassDownedBean> getDownedClasses(String classId);
}
