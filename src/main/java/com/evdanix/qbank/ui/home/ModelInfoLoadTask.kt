/*
 * Loads the cached home model list on the IO dispatcher and passes the result to the fragment. The
 * result is null when nothing is cached. The cache key includes both the sku code and the subject
 * id, so changing either one reads a different entry.
 */
package com.evdanix.qbank.ui.home

import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the cached model infos of the current sku and subject off the main thread
 * and hands them to the fragment.
 */
internal class ModelInfoLoadTask(private val fragment: QbankHomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The main-thread caller is suspended here until the SharedPreferences read and the JSON
        // parse finish off the main thread.
        val homeModelJosnString = withContext(Dispatchers.IO) {
            var modelInfos: ArrayList<HomeModelInfoEntity>?
            val homeModelInfosJson = SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
            if (homeModelInfosJson.isNotEmpty()) {
                // The parsed text must be a JSON array: asJsonArray throws on any other shape, and
                // so does a malformed string.
                val jsonArray = JsonParser().parse(
                    SPUtils.getInstance("qbank-setting").getString("qbank_home_moodel_infos_" + AppInfo.getSkuCode() + "_" + AppInfo.getSubjectId())
                ).asJsonArray

                val homeModelInfos = ArrayList<HomeModelInfoEntity>()
                val gson = Gson()
                for (jsonElement in jsonArray) {
                    // Each element is mapped to a HomeModelInfoEntity on its own, so the list
                    // keeps the cached order.
                    homeModelInfos.add(gson.fromJson(jsonElement, HomeModelInfoEntity::class.java))
                }
                modelInfos = homeModelInfos
                // Both branches clear the VIP pending flag, and they do it from the IO thread,
                // before showModels runs.
                fragment.setVipPending(false)
            } else {
                fragment.setVipPending(false)
                modelInfos = null
            }
            modelInfos
        }

        // This resumes on the caller's dispatcher. showModels receives null for an empty cache and
        // a list, possibly empty, otherwise.
        fragment.showModels(homeModelJosnString)
    }
}
