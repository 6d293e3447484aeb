/*
 * Permission result handler: a grant starts a CompleteTasksThread, and a denial shows a centered
 * toast saying permission failed.
 */
package com.evdanix.cyleria.ui_new.report.view

import com.evdanix.tool_core.helper.PermissionHelper
import com.evdanix.tool_core.helper.ToastUtils

class PermissionCallback : PermissionHelper.PermissionCallback {
    override fun onGranted() {
        CompleteTasksThread().start()
    }

    override fun onDenied(permissions: List<String>?) {
        ToastUtils.showCenter("权限获取失败")
    }
}
