/*
 * Holds process-wide customer service state. setup stores the entry code and callback, then starts
 * loading entry states into EntryStateCache. isEntActive reads that cache, so it answers false for
 * every number until a load has succeeded. The version code is read from AppConfig once, when the
 * object is first used, and EntryStateCache sends it with its request. startCustomerService only
 * passes its values on to CustomerServiceActivity.
 */
package app.customerservice

import android.content.Context
import android.os.Bundle
import com.example.duia_customerService.CustomerServiceActivity
import config.AppConfig

object CustomerServiceManager {

    private var callback: CustomerServiceCallback? = null
    private var entryCode: Int = 0
    private var versionCode: Int = AppConfig.getVersionCode()

    fun getVersionCode() = versionCode

    fun getCallback(): CustomerServiceCallback? = callback

    fun getEntryCode(): Int = entryCode

    fun setup(entryCode: Int, callBack: CustomerServiceCallback) {
        this.entryCode = entryCode
        this.callback = callBack
        EntryStateCache.loadEntries()
    }

    fun isEntActive(entNumber: Int): Boolean = EntryStateCache.isUpStateActive(entNumber)

    interface CustomerServiceCallback {
        fun onOpenChat(context: Context, chatTitle: String, chatUrl: String)
        fun onOpenService(context: Context, type: String, skuId: Int)
        fun onOpenSales(context: Context, skuName: String)
        fun login(bundle: Bundle)
    }

    @JvmOverloads
    fun startCustomerService(context: Context, prdType: Int, system: String? = null, skuId: String? = null, orderNum: String? = null) {
        CustomerServiceActivity.start(context, prdType, system, skuId, orderNum)
    }
}
