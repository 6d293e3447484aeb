/*
 * Tapping the floating window reopens the full replay screen. It removes the float, sets
 * RecordCCKitControl.fromFloatJump to true, and then starts RecordActivity.
 */
package duia.living.sdk.core.floatwindow.record

import android.content.Intent

import com.evdanix.tool_core.helper.ApplicationHolder

import duia.living.sdk.core.floatwindow.FloatView
import duia.living.sdk.record.play.view.RecordActivity

class RecordFloatClickListener internal constructor() : FloatView.IFloatViewClick {
    override fun onFloatViewClick() {
        RecordCCKitControl.removeFloat()
        RecordCCKitControl.fromFloatJump = true
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        ApplicationHolder.getApplication().startActivity(
            Intent(
                ApplicationHolder.getApplication(),
                RecordActivity::class.java
            ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
