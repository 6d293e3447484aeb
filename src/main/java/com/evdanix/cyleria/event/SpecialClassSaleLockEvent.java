/*
 * Holds the ClassShortInfo of a class for a sale-lock event. The field is package-visible and can
 * be replaced through a void setter, and the object is shared with the sender, not copied.
 */
package com.evdanix.cyleria.event;

import com.evdanix.cyleria.entity.ClassShortInfo;

/**
 *
 * 专属班级售罄事件处理
 */

public class SpecialClassSaleLockEvent {
    ClassShortInfo classDateInfo;

    public SpecialClassSaleLockEvent(ClassShortInfo classDateInfo) {
        this.classDateInfo = classDateInfo;
    }

    public ClassShortInfo getClassDateInfo() {
        return classDateInfo;
    }

    public void setClassDateInfo(ClassShortInfo classDateInfo) {
        this.classDateInfo = classDateInfo;
    }
}
