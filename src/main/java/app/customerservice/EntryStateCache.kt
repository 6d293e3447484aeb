/*
 * Caches the entry list fetched for the app version and answers whether an entry's upState is 1.
 * loadEntries fetches on the io scheduler and replaces the list on the main thread. Failures are
 * swallowed and leave the old list in place.
 */
package app.customerservice

import unnamed.AppProvider
import app.chat.ChatBean

object EntryStateCache {

    private val entries = ArrayList<ChatBean>()

    private fun findEntry(entNumber: Int): ChatBean? {
        // A match depends on ChatBean equality against a bean built from the number alone.
        val idx = entries.indexOf(ChatBean(entNumber))
        return if (idx >= 0) entries[idx] else null
    }

    fun loadEntries() {
        AppProvider.getInstance()
            .getEntryList(CustomerServiceManager.getVersionCode())
            .map { it.data ?: ArrayList() }
            // an empty answer keeps the entries loaded before
            .filter { it.isNotEmpty() }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ list ->
                entries.clear()
                entries.addAll(list)
            }, { })
    }

    fun isUpStateActive(entNumber: Int): Boolean {
        val entry = findEntry(entNumber)
        return entry != null && entry.upState == 1
    }
}
