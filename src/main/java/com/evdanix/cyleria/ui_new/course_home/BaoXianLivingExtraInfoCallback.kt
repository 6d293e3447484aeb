/*
 * Receives a course extra-info result and opens live playback using class data read through
 * handler.baoXianActivity. Interview-class beans go to the chapter living screen unless their type
 * is 2, in which case only a toast is shown. Other beans go to playCourseLiving. Errors and
 * exceptions show the same retry toast.
 */
package com.evdanix.cyleria.ui_new.course_home

import com.evdanix.cyleria.hepler.LivingVodHelperProxy
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks

internal class BaoXianLivingExtraInfoCallback(private val handler: BaoXianMethodCallHandler) :
    MVPModelCallbacks<CourseExtraInfoBean?> {
    override fun onSuccess(bean: CourseExtraInfoBean?) {
        // The comparison ignores case. A null bean gives a null class type, which never matches,
        // so it takes the else branch.
        if ("INTERVIEW_CLASS".equals(bean?.getClassType(), ignoreCase = true)) {
            if (bean != null && bean.getType() == 2) {
                ToastUtils.showCenter("请到官网上课")
                return
            }
            // Requires classListBean to be non-null, otherwise the !! throws.
            LivingVodHelperProxy.toMNChapterLiving(
                handler.baoXianActivity.classListBean!!.classId.toLong(),
                handler.baoXianActivity.classListBean!!.todayCourseId,
                bean
            )
        } else {
            // Nothing opens when either classListBean or bean is null.
            if (handler.baoXianActivity.classListBean != null && bean != null) {
                    TormeVelFrameHelper.playCourseLiving(
                        false,
                        handler.baoXianActivity.classId,
                        handler.baoXianActivity.classId,
                        handler.baoXianActivity.classListBean!!.todayCourseId,
                        handler.baoXianActivity.classListBean!!.classTypeTitle,
                        bean.scheduleChapterName, bean.scheduleLectureName,
                        bean.startTime, bean.endTime,
                        handler.baoXianActivity.classListBean!!.classTypeId.toString(),
                        handler.baoXianActivity.classListBean!!.classChat==1,
                        handler.baoXianActivity.classListBean!!.redpackNotice,
                        bean.type, bean, handler.baoXianActivity.skuId
                    )
            }
        }
    }

    override fun onError(throwable: Throwable) {
        ToastUtils.showCenter("数据获取失败，请点击重试")
    }

    override fun onException(model: BaseModel<*>?) {
        ToastUtils.showCenter("数据获取失败，请点击重试")
    }
}
