/*
 * Lists the in-memory download tasks of every class that are still in progress, as
 * ClassDowningBean items carrying start, end and status. A task is left out when its downType and
 * status form one of the four finished pairs, the same pairs getCacheBeans counts as finished
 * videos. Nothing is listed when the class map or the task collection is empty.
 */
package app.classes.download;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DowningClassManager implements DowningClassApi {
    @Override
    public List<ClassDowningBean> getDowningClasses() {
        List<ClassDowningBean> downingBeans = new ArrayList<>();

        Map<String, List<String>> classTasks = DuiaDownData.getClassTasks();
        Collection<DownTaskEntity> downTasks = DuiaDownData.getDownTasks().values();

        if (classTasks != null && !classTasks.isEmpty()) {
            if (downTasks != null && !downTasks.isEmpty()) {
                for (DownTaskEntity bean : downTasks) {
                    //跳过这些类型和状态组合的任务
                    if (bean.getDownType() == 10 && bean.getStatus() == 400) {
                        continue;
                    } else if (bean.getDownType() == 20 && bean.getStatus() == 12) {
                        continue;
                    } else if (bean.getDownType() == 30 && bean.getStatus() == 400) {
                        continue;
                    } else if (bean.getDownType() == 99 && bean.getStatus() == 400) {
                        continue;
                    }

                    // No class filter is applied here, unlike getDownedClasses, so tasks of all
                    // classes appear in one list.
                    ClassDowningBean downing = new ClassDowningBean();
                    downing.setDownType(bean.getDownType());
                    downing.setChapterName(bean.getChapterName());
                    downing.setChapterOrder(bean.getChapterOrder());
                    downing.setCourseName(bean.getCourseName());
                    downing.setCourseOrder(bean.getCourseOrder());
                    downing.setFileName(bean.getFileName());
                    downing.setStart(bean.getStart());
                    downing.setEnd(bean.getEnd());
                    downing.setStatus(bean.getStatus());
                    downingBeans.add(downing);
                }
            }
        }
        return downingBeans;
    }
}
