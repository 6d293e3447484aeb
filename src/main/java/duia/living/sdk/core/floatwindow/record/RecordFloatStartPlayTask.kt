/*
 * Wraps RecordCCKitControl.onlineStartPlay, with a given RecordPlayOnline listener, as a Runnable
 * so the start can be scheduled rather than run at once.
 */
package duia.living.sdk.core.floatwindow.record

internal class RecordFloatStartPlayTask(private val myDWLiveReplayListener: RecordPlayOnline) :
    Runnable {
    override fun run() {
        RecordCCKitControl.onlineStartPlay(myDWLiveReplayListener)
    }
}
