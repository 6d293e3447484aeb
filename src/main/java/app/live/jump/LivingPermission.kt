package app.live.jump

import com.evdanix.qbank_transfer.QbankServerConfig
import com.evdanix.tool_core.helper.ApplicationHolder
import common.CourseHelper

/**
 * What the open-class pages ask before they open a live room or list the classes: the current SKU,
 * and whether that SKU has the consult entry (the room then shows the consult button, flag 2048;
 * otherwise it offers sharing, flag 1024).
 */
object LivingPermission {

    @JvmStatic
    fun getSkuId(): Int = CourseHelper.getSkuId(ApplicationHolder.getApplication()).toInt()

    @JvmStatic
    fun check(): Boolean = QbankServerConfig.getInstance(ApplicationHolder.getApplication()).isShowConsult
}
