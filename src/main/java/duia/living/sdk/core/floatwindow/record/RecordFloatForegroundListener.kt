/*
 * Ties the record float to the app's foreground state, acting only while
 * RecordCCKitControl.isOpenFloat is true. Coming to the foreground resumes the player, sets isShow
 * to true and adds the float view back to the window. Going to the background does the reverse: it
 * pauses the player, sets isShow to false and removes the view.
 */
package duia.living.sdk.core.floatwindow.record

import duia.living.sdk.core.utils.ForegroundCallbacks

internal object RecordFloatForegroundListener : ForegroundCallbacks.Listener {
    override fun onBecameForeground() {
        if (RecordCCKitControl.isOpenFloat) {
            if (RecordCCKitControl.player != null) {
                RecordCCKitControl.player?.resume()
            }
            RecordCCKitControl.isShow = true
            if (RecordCCKitControl.floatView != null) {
                RecordCCKitControl.floatView?.addToWindow()
            }
        }
    }

    override fun onBecameBackground() {
        if (RecordCCKitControl.isOpenFloat) {
            if (RecordCCKitControl.player != null) {
                RecordCCKitControl.player?.pause()
            }
            RecordCCKitControl.isShow = false
            if (RecordCCKitControl.floatView != null) {
                RecordCCKitControl.floatView?.removeFromWindow()
            }
        }
    }
}
