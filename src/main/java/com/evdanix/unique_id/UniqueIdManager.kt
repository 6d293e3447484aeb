package com.evdanix.unique_id

import android.app.Application
import android.util.Log

class UniqueIdManager private constructor() {
    private var uniqueId = ""
    private var initialized = false
    private val tag = UniqueIdManager::class.java.simpleName

    /**
     * 是否已经初始化, 在[init]方法内设置为true
     */
    fun isInitialized() = initialized

    /**
     * 生成一个新的UniqueId
     */
    fun generateUniqueId(): String {
        // Generating also writes hashed backups to every candidate directory and replaces the
        // cached id.
        uniqueId = DeviceIdGenerator.instance.getDeviceId()
        return uniqueId
    }

    /**
     * 初始化, App级初始化一次即可, 重复调用不再生效
     */
    fun init(application: Application) {
        // A second call is a no-op, so the application and backup restore are set only once per
        // process.
        if (!initialized) {
            initialized = true
            ApplicationHolder.getInstance().setApplication(application)
            // Backups are repaired before any id is read, so damaged copies get the surviving
            // valid id.
            DeviceIdBackup.restoreBackup()
        }
    }

    /**
     * 获取UniqueID
     *
     * 务必在[init]方法执行完后再调用！
     */
    fun getUniqueId(): String {
        // Before init this returns an empty string, not an id.
        if (!isInitialized()) {
            Log.e(tag, "请先调用DuiaUniqueID.INSTANCE.init()")
            return ""
        }
        // Lookup order is cache, then a verified backup file, then a freshly generated id, so an
        // existing device id survives reinstalls where a backup remains.
        if (uniqueId.isEmpty()) {
            uniqueId = DeviceIdBackup.restoreIdFromDirs()
            Log.d(tag, "getUniqueID from file")
        }
        if (uniqueId.isEmpty()) {
            uniqueId = generateUniqueId()
            Log.d(tag, "getUniqueID createID")
        }
        Log.d(tag, "getUniqueID mUniqueID = $uniqueId")
        return uniqueId
    }

    /**
     * 通过伴生类单例获取UniqueID
     */
    companion object {
        /**
        * UniqueIdManager单例
        */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){UniqueIdManager()}

        /** The same single instance as [instance]. */
        fun getLazyInstance(): UniqueIdManager = instance
    }
}
