/*
 * Courseware callbacks: one receives a courseware item, and the other loads a file by serial and
 * file id, with a show flag.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCoursewareInfo;

public interface CCOnCoursewareListener {
    void receiveCoursewareItem(CCCoursewareInfo ccCoursewareInfo);

    void loadCourseware(String serial, String fileId, boolean isShow);
}
