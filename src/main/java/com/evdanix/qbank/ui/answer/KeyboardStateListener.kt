/*
 * Turns soft-keyboard height changes into a KeyBoardStateEvent on the default EventBus: true when
 * the height is positive, false for zero or below.
 */
package com.evdanix.qbank.ui.answer

import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.qbank.bean.KeyBoardStateEvent
import org.greenrobot.eventbus.EventBus

/**
 * description: 监听软键盘收起状态,弹起状态
 */
internal object KeyboardStateListener : KeyboardUtils.OnSoftInputChangedListener {

    override fun onSoftInputChanged(height: Int) {
        if (height > 0) {
            EventBus.getDefault().post(KeyBoardStateEvent(true))
        } else {
            EventBus.getDefault().post(KeyBoardStateEvent(false))
        }
    }

}
