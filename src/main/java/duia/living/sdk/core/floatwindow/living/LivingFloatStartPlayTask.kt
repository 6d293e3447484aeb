/*
 * Runnable that starts LivingCCKitControl playback with the live callback given at construction.
 */
package duia.living.sdk.core.floatwindow.living

class LivingFloatStartPlayTask(private val dwLiveListener: LivingPlayOnline)
    : Runnable {

    override fun run() {
        LivingCCKitControl.startPlay(dwLiveListener)
    }
}
