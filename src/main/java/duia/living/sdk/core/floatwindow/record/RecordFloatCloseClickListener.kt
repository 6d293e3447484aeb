/*
 * The close button releases RecordCCKitControl first and then removes the floating window.
 */
package duia.living.sdk.core.floatwindow.record

import android.view.View

internal object RecordFloatCloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RecordCCKitControl.release()
        RecordCCKitControl.removeFloat()
    }
}
