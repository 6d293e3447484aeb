/*
 * Receives the course extra-info result for a replay. A non-null bean is passed with courseId to
 * BaoXianActivity.jumpToReplay, while a null bean, an error or an exception shows a retry toast.
 */
package com.evdanix.cyleria.ui_new.course_home

import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

internal class BaoXianReplayExtraInfoCallback(
    private val handler: BaoXianMethodCallHandler,
    private val courseId: Long?
) : MVPModelCallbacks<CourseExtraInfoBean?> {
    override fun onSuccess(bean: CourseExtraInfoBean?) {
        if (bean != null) {
            // courseId must be non-null here, otherwise the !! throws.
            handler.baoXianActivity.jumpToReplay(courseId!!, bean)
        } else {
            ToastUtils.showCenter("数据获取失败，请点击重试")
        }
    }

    override fun onError(throwable: Throwable) {
        ToastUtils.showCenter("数据获取失败，请点击重试")
    }

    override fun onException(model: BaseModel<*>?) {
        ToastUtils.showCenter("数据获取失败，请点击重试")
    }
}
