/*
 * Reads the cached transfer subject JSON array for the current sku and maps each element to a
 * HomeSubjectEntity, keeping the cached order. It runs on the caller's dispatcher because it does
 * not switch context, and it ignores the scope argument.
 */
package com.evdanix.qbank.ui.home

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the cached transfer subject list of the current sku, or null when nothing is cached.
 */
internal class TransferSubjectLoader : suspend (CoroutineScope) -> ArrayList<HomeSubjectEntity>? {
    override suspend fun invoke(scope: CoroutineScope): ArrayList<HomeSubjectEntity>? {
        val homeSubjectJsonString = SPUtils.getInstance("qbank-setting"
        ).getString("qbank_transfer_subject_data_" + AppInfo.getSkuCode())
        // An empty cached string gives null, not an empty list, so callers must handle null.
        return if (homeSubjectJsonString.isNotEmpty()) {
            val jsonArray = JsonParser().parse(
                SPUtils.getInstance("qbank-setting").getString("qbank_transfer_subject_data_" + AppInfo.getSkuCode())
            ).asJsonArray

            ArrayList<HomeSubjectEntity>().apply {
                val gson = Gson()
                for (jsonElement in jsonArray) {
                    // A malformed element makes fromJson throw, and the exception leaves invoke.
                    add(gson.fromJson(jsonElement,HomeSubjectEntity::class.java))
                }
            }
        }else {
            null
        }
    }
}
