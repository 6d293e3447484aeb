package utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Click tracking of the course screens: each named event goes to the analytics agent. Nothing is
 * tracked while the caller has no context (a detached fragment).
 */
object TrackUtils {
    @JvmStatic
    fun track(context: Context?, event: String) {
        if (context == null) {
            return
        }
        MobclickAgent.onEvent(context, event)
    }
}
