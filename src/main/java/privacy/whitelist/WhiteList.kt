package privacy.whitelist

import android.app.Activity

/**
 * Activities that may open while the privacy flow is not finished.
 */
interface WhiteList {
    fun isWhiteListed(activity: Activity): Boolean
}
