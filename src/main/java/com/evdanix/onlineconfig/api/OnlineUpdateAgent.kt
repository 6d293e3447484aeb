/*
 * Caches the app's update information and builds the update dialog from that cache. refresh clears
 * the cache and starts two independent requests, run on the io scheduler and delivered on the main
 * thread. One stores the version record under appversion; the other stores the internal record
 * under appinternal and may report it for Beta builds. createUpdateDialog only reads the cache, so
 * it yields null until the version response is stored. internalResult handles an OnlineEvent from
 * EventBus and notifies the UpdateListener.
 */
package com.evdanix.onlineconfig.api

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.bean.VersionBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.unique_id.UniqueIdManager
import com.google.gson.Gson
import session.UserSession
import app.network.ApiClientFactory
import app.network.ApiResult
import app.network.ApiResultObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import app.update.UpdateDialog
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.net.ACache
import util.VersionUtils

class OnlineUpdateAgent private constructor() {

    private val typeOne = 1
    private val typeTwo = 2
    private val typeThree = 3
    private val typeFour = 4

    private var internal = false

    private var updateListener: UpdateListener? = null

    /**
     * Disk cache named online_update, written by the two fetch methods, read by readCachedVersion
     * and cleared by refresh.
     */
    private var storage: ACache? = ACache.get(ApplicationHolder.getApplication(), "online_update")

    /**
     * Stores the record as JSON, then passes its current id, possibly null, to downloadInternal; a
     * missing body or a status other than 1 changes nothing.
     */
    private fun fetchInternalInfo() {
        ApiClientFactory.createKetangApi().getAppInternalInfo(EnvironmentConfig.getEnvCode(), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiResultObserver<OnlineInternalBean>() {
                    override fun deliver(result: ApiResult<OnlineInternalBean>?) {
                        if (result != null && result.status == 1) {
                            var bean = result.data
                            if (bean != null) {
                                storage?.put("appinternal" , Gson().toJson(bean))
                                downloadInternal(bean.curInternalInfo?.id)
                            }
                        }
                    }
                })
    }

    /**
     * Any failure, a null storage hit by the !! or unparsable JSON included, yields null, as does
     * an empty or missing entry.
     */
    private fun readCachedVersion(): VersionBean? {
        return try {
            val json =  storage!!.getAsString("appversion")
            return if (TextUtils.isEmpty(json)) null else Gson().fromJson(json, VersionBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only status 1 with a body writes appversion; otherwise the entry stays as refresh left it,
     * empty.
     */
    private fun fetchVersion() {
        ApiClientFactory.createParamApi().getVersion(EnvironmentConfig.getEnvCode(), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiResultObserver<VersionBean>() {
                    override fun deliver(result: ApiResult<VersionBean>?) {
                        if (result != null && result.status == 1) {
                            var bean = result.data
                            if (bean != null) {
                                storage?.put("appversion", Gson().toJson(bean))
                            }
                        }
                    }
                })
    }

    /**
     * vipState 0 offers the update to everyone, 1 only to non-VIP users, 2 only to VIP users,
     * other values to no one; && binds tighter than ||, so each state pairs with its own VIP test.
     * Example: vipState 1 for a VIP user returns false whatever isNewer reports.
     */
    private fun shouldUpdate(versionBean: VersionBean): Boolean {
        val versionName = AppUtils.getAppVersionName()
        val compare = VersionUtils.isNewer(versionBean.version, versionName)
        return if (versionBean.vipState == 0
                || versionBean.vipState == 1 && !UserSession.isVip()
                || versionBean.vipState == 2 && UserSession.isVip()) compare else false
    }

    /**
     * Reports only when the version name contains Beta and the is_internal_update flag for that
     * name is not yet true; SPUtils returns false for a missing key.
     */
    private fun downloadInternal(id: Int?) {
        val verName = AppUtils.getAppVersionName()
        if (verName.contains("Beta")) {
            if (!SPUtils.getInstance("local-config").getBoolean("is_internal_update" + verName)) {
                ApiClientFactory.createKetangApi()
                        .updateAppInternalNum(id, 1, UniqueIdManager.getLazyInstance().getUniqueId(), verName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(InternalUpdateCallback())
            }
        }
    }

    /**
     * Clearing first means createUpdateDialog finds no cached version until the new response
     * arrives.
     */
    fun refresh() {
        if (storage != null) {
            storage?.clear()
        }
        fetchVersion()
        fetchInternalInfo()
    }

    /**
     * Null while DownLoadService runs, when no version is cached, or when shouldUpdate declines.
     */
    fun createUpdateDialog(context: Context): Dialog? {
        val serviceRunning = ServiceUtils.isServiceRunning(DownLoadService::class.java)
        return if (serviceRunning) {
            return null
        } else {
            val version = readCachedVersion()
            if (version != null && shouldUpdate(version)) {
                UpdateDialog(context, readCachedVersion())
            } else {
                return null
            }
        }
    }

    /**
     * An internal event notifies the listener after 120000 ms, any other at once; Handler() binds
     * to the main thread's looper here because of ThreadMode.MAIN. The agent then unregisters, so
     * it handles one event per registration, while a posted Runnable still runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun internalResult(vo: OnlineEvent) {
        if (vo.isInternal) {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    updateListener?.onComplete()
                }
            }, 120000)
        } else {
            updateListener?.onComplete()
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    fun setInternal(internal: Boolean) {
        this.internal = internal
    }

    interface UpdateListener {
        fun onComplete()
    }

    companion object {
        /**
         * One instance, created on first access under a lock.
         */
        val instance: OnlineUpdateAgent by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { OnlineUpdateAgent() }
    }

}
