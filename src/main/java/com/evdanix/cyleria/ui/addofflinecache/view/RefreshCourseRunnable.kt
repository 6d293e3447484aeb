/*
 * Refreshes the fragment's adapter on run. If the past-PDF dialog is attached and the list has
 * items, it gives the dialog the list entry whose courseId matches the dialog's current course.
 */
package com.evdanix.cyleria.ui.addofflinecache.view

import app.util.CommonUtils2
import com.evdanix.cyleria.entity.CourseBean

class RefreshCourseRunnable(private val list: ArrayList<CourseBean>, private val fragment: VideoPdfCacheFragment) : Runnable {
    override fun run() {
        fragment.adapter!!.notifyDataSetChanged()
        if (fragment.pastPdfDialog != null && fragment.pastPdfDialog!!.isAdded && CommonUtils2.isListNotEmpty(list)) {
            list.forEach {
                if (fragment.pastPdfDialog!!.course.courseId == it.courseId) {
                    fragment.pastPdfDialog!!.setCourse(it)
                    // Returning stops at the first match, so any later entry with the same
                    // courseId is ignored.
                    return
                }
            }
        }
    }

}
