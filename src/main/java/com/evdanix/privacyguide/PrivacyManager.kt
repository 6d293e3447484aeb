package com.evdanix.privacyguide

import privacy.PrivacyInitializer

/**
 * Holds the privacy set-up of the running app.
 */
class PrivacyManager private constructor() {

    private val current = Current()

    fun current(): Current = current

    class Current {
        /** The initializer built at start (PrivacyInitBuilder().build()). */
        var initializer: PrivacyInitializer? = null
    }

    companion object {
        val instance: PrivacyManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PrivacyManager() }
    }
}
