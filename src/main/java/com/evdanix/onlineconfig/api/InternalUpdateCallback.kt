/*
 * On a response with status 1, sets is_internal_update plus the app version name to true in
 * local-config preferences. downloadInternal builds the same key, so the report stops for this
 * version.
 */
package com.evdanix.onlineconfig.api

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import app.network.ApiResult
import app.network.ApiResultObserver

/**
 * 内部更新请求回调
 */
class InternalUpdateCallback : ApiResultObserver<Int>() {
    override fun deliver(result: ApiResult<Int>?) {
        if (result != null && result.status == 1) {
            SPUtils.getInstance("local-config").put("is_internal_update${AppUtils.getAppVersionName()}", true)
        }
    }
}
