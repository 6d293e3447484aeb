/*
 * Contract with one method that returns the classes currently being downloaded.
 */
package app.classes.download;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

public interface DowningClassApi {
    List<ClassDowningBean> getDowningClasses();
}
