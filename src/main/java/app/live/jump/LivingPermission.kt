package app.live.jump

import com.evdanix.tool_core.helper.ApplicationHolder
import common.CourseHelper

/**
 * What the open-class entry of the app lets a user do in a live room: the exam type (sku) the
 * classes are asked for, and whether the room offers the consult button (only for a chosen exam
 * type: the consult goes to that exam type's advisers).
 */
object LivingPermission {

    @JvmStatic
    fun getSkuId(): Int = CourseHelper.getSkuId(ApplicationHolder.getApplication()).toInt()

    @JvmStatic
    fun check(): Boolean = getSkuId() > 0
}
