/*
 * Receives the loaded exam point list, which may be null.
 */
package app.recite.callback

import base.BaseView
import com.evdanix.qbank.bean.recite.AiExampointListVo

interface AiExampointCallback : BaseView {
    fun onExampointListLoaded(response: AiExampointListVo?)
}
