/*
 * Background thread that waits three seconds and then reports task completion through ReuseCoreApi
 * for the current session, with arguments 4 and -1.
 */
package com.evdanix.cyleria.ui_new.report.view

import com.evdanix.tool_core.api.ReuseCoreApi
import session.UserSession

class CompleteTasksThread: Thread() {
    /**
     * 线程开始
     */
    override fun run() {
        super.run()
        try {
            sleep(3000L)
            ReuseCoreApi.completeTasks(UserSession.current(), 4, -1)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            ReuseCoreApi.completeTasks(UserSession.current(), 4, -1)
        }
    }

}
