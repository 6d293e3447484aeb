/*
 * Receives a loaded collect list, or notice that it is empty.
 */
package app.recite.callback

import base.BaseView
import com.evdanix.qbank.bean.recite.AiCollectListVo

interface AiCollectCallback : BaseView {
    fun onCollectListLoaded(response: AiCollectListVo?)
    fun onCollectEmpty()
}
