package com.evdanix.privacyguide

/**
 * A screen that shows the privacy notice; told when the privacy flow is finished.
 */
interface PrivacyHost {
    fun exitPrivacy()
}
