/*
 * Carries a ClassShortInfo for a sale-lock view update. Its setter returns this, so calls can be
 * chained, as in new ShareSaleLockViewEvent(a).setClassDateInfo(b).
 */
package com.evdanix.cyleria.event;

import com.evdanix.cyleria.entity.ClassShortInfo;

public class ShareSaleLockViewEvent {

    private ClassShortInfo classDateInfo;

    public ShareSaleLockViewEvent(ClassShortInfo classDateInfo) {
        this.classDateInfo = classDateInfo;
    }

    public ClassShortInfo getClassDateInfo() {
        return classDateInfo;
    }

    public ShareSaleLockViewEvent setClassDateInfo(ClassShortInfo classDateInfo) {
        this.classDateInfo = classDateInfo;
        return this;
    }

}
