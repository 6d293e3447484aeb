/*
 * Contract for download-cache bookkeeping: merge a task's state into cache beans, read and persist
 * the bean list, and list downloaded classes for a ucode.
 */
package app.classes.download;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public interface CacheDownApi {

   List<CacheDownBean> syncCacheBeans(TextDownTaskInfo info,List<CacheDownBean> cacheBeans);

   List<CacheDownBean> getCacheBeans();

   void saveCacheBeans(List<CacheDownBean> list);

   List<ClassDownedBean> getDownedClasses(String ucode);
}
