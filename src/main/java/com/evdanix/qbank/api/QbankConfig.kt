/*
 * Exposes course, app and login settings as values read afresh from CourseHelper and AppConfig on
 * every access, plus a per-user last-sync time and cached JSON stored through CourseHelper. The
 * cached JSON is keyed by the user id and the current last-sync time. Calling setLastSyncTime
 * therefore changes which JSON getCachedJson and setCachedJson address, so set the new time before
 * saving JSON meant for it.
 */
package com.evdanix.qbank.api

import app.player2.ApplicationHolder
import config.AppConfig
import common.CourseHelper

object QbankConfig {
    @JvmField val instance: QbankConfig = this
    val skuId: Long get() = CourseHelper.getSkuId(ApplicationHolder.getApplication())
    val sku: Long get() = skuId
    val subjectId: Long get() = CourseHelper.getSubjectId(ApplicationHolder.getApplication(), skuId)
    /**
     * Both accessors are renamed for the JVM to lastSyncTime() and lastSyncTime(long), because
     * getLastSyncTime and setLastSyncTime below already use the default accessor names.
     */
    var lastSyncTime: Long @JvmName("lastSyncTime") get() = getLastSyncTime() @JvmName("lastSyncTime") set(value) = setLastSyncTime(value)
    @JvmName("skuIdValue") fun getSkuId(): Long = skuId
    @JvmName("appIdValue") fun getAppId(): Int = appId
    @JvmName("userIdValue") fun getUserId(): Int = userId
    @JvmName("userNameValue") fun getUserName(): String = userName
    @JvmName("isLoggedInValue") fun isLoggedIn(): Boolean = isLoggedIn
    val appId: Int get() = AppConfig.getAppId()
    val token: String get() = AppConfig.getToken() ?: ""
    val serverUrl: String get() = AppConfig.getServerUrl() ?: ""
    /**
     * Any server type other than the two listed, including unknown values, maps to "release".
     */
    val environmentName: String get() = when (AppConfig.getServerType()) {
        127474 -> "test"
        193010 -> "rdtest"
        else -> "release"
    }

    val userId: Int get() = CourseHelper.getUserId(ApplicationHolder.getApplication()).toInt()
    val userName: String get() = CourseHelper.getUserName(ApplicationHolder.getApplication()) ?: ""
    val isLoggedIn: Boolean get() = CourseHelper.isLogin(ApplicationHolder.getApplication())

    fun getLastSyncTime(): Long = CourseHelper.getLastSyncTime(ApplicationHolder.getApplication(), CourseHelper.getUserId(ApplicationHolder.getApplication()))
    fun getCachedJson(): String = CourseHelper.getCachedJson(ApplicationHolder.getApplication(), CourseHelper.getUserId(ApplicationHolder.getApplication()), getLastSyncTime()) ?: ""
    fun setLastSyncTime(time: Long) {
        CourseHelper.setLastSyncTime(ApplicationHolder.getApplication(), CourseHelper.getUserId(ApplicationHolder.getApplication()), time)
    }
    fun setCachedJson(json: String) {
        CourseHelper.setCachedJson(ApplicationHolder.getApplication(), CourseHelper.getUserId(ApplicationHolder.getApplication()), getLastSyncTime(), json)
    }
}
