package privacy.whitelist

import android.app.Activity

/**
 * White-lists an activity when any of the added lists does.
 */
class CompositeWhiteList : WhiteList {

    private val whiteLists = ArrayList<WhiteList>()

    fun addWhiteLists(lists: List<WhiteList>) {
        whiteLists.addAll(lists)
    }

    override fun isWhiteListed(activity: Activity): Boolean {
        return whiteLists.any { it.isWhiteListed(activity) }
    }
}
