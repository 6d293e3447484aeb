package com.evdanix.privacyguide.initcaller

import android.app.Application

/**
 * Runs the start-up jobs that wait for the privacy flow.
 */
interface InitCaller {
    fun call(application: Application)
}
