/*
 * Receives poster-click broadcasts and reads the JSON stored under POSTER_CLICK_DATA in the
 * intent's POSTER_BUNDLE_NAME bundle. It parses that JSON into a PosterBean with Gson and hands
 * the bean to AppJumpHelper.
 */
package com.evdanix.qbankapp.appqbank.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.posters.model.PosterBean
import com.evdanix.qbankapp.appqbank.utils.AppJumpHelper
import com.google.gson.GsonBuilder

class SSXPosterReceiver :BroadcastReceiver(){
    private lateinit var bundle: Bundle
    private var action: String? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            bundle = intent.getBundleExtra("POSTER_BUNDLE_NAME")!!
            action = intent.action
        }
        // Only POSTER_CLICK_ACTION is acted on; any other action, or a null one, does nothing.
        if (action != null && action == "POSTER_CLICK_ACTION") {
            val posterData = bundle.getString("POSTER_CLICK_DATA")
            val bean =
                GsonBuilder().create().fromJson(posterData, PosterBean::class.java)
            AppJumpHelper.onPosterClick(context!!, bean)
        }
    }
}
