/*
 * Callbacks for a loaded class summary, a state change given as an int, and a bound chapter tab.
 */
package app.ai.classes;

import app.ai.coursetab.TabRefreshListener;

import com.evdanix.cyleria.entity.ClassShortInfo;

/**
 * 课程分类事件通知接口
 */
public interface ClassInfoListener {

    void onClassShortLoaded(ClassShortInfo info);

    void onStateChanged(int state);

    void onCourseBound(TabRefreshListener chapterTab);
}
