/*
 * When run, posts a sticky CurrentTitleIdVo with the given title id to the default EventBus.
 */
package com.evdanix.qbank.ui.answer

import com.evdanix.qbank.bean.CurrentTitleIdVo
import org.greenrobot.eventbus.EventBus

internal class TitlePostRunnable(private val titleId: Long) : Runnable {

    override fun run() {
        EventBus.getDefault().postSticky(CurrentTitleIdVo(titleId))
    }
}
