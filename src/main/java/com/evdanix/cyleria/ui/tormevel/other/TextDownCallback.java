/*
 * Callback that CourseWareDownloader calls with the new task once it has been queued.
 */
package com.evdanix.cyleria.ui.tormevel.other;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

public interface TextDownCallback {
    public void onSuccess(TextDownTaskInfo downTaskInfo);
}
