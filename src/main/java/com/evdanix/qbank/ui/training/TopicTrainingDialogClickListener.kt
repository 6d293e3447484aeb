/*
 * Confirm listener for a common dialog; its click does nothing.
 */
package com.evdanix.qbank.ui.training

import com.evdanix.qbank.view.CommonDialog

/**
 * @Description 弹窗监听
 */
class TopicTrainingDialogClickListener internal constructor() : CommonDialog.ConfirmListener {
    override fun onClick() {}
}
