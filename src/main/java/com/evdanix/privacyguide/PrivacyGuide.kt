package com.evdanix.privacyguide

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import consent.ConsentInfo
import privacy.whitelist.WhiteList

/**
 * Entry of the privacy guide: the consent state and the screens let through before the privacy
 * flow is finished.
 */
object PrivacyGuide {

    private val consentInfo = ConsentInfo()

    fun consentInfo(): ConsentInfo = consentInfo

    /**
     * The launcher activity (where the privacy notice shows) and every [PrivacyHost].
     */
    fun defaultWhiteLists(): List<WhiteList> {
        return listOf(
            object : WhiteList {
                override fun isWhiteListed(activity: Activity): Boolean {
                    return activity.javaClass.name == ActivityUtils.getLauncherActivity()
                }
            },
            object : WhiteList {
                override fun isWhiteListed(activity: Activity): Boolean {
                    return activity is PrivacyHost
                }
            }
        )
    }
}
