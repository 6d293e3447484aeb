package event

import com.evdanix.openlive.bean.OpenLive

/**
 * Takes an open-live row's taps before the list does; true means handled, and the next callback in
 * the chain is not asked.
 */
interface OpenLiveClickCallback {
    fun handleSubscribeClick(openLive: OpenLive, subscribeAction: SubscribeAction): Boolean

    fun handleLivingClick(openLive: OpenLive, livingAction: LivingAction): Boolean
}
