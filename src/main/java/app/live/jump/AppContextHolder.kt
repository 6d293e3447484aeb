package app.live.jump

import android.content.Context
import com.evdanix.tool_core.helper.ApplicationHolder

/**
 * The application context the open-class jumps start their pages and read the SKU with.
 */
object AppContextHolder {

    @JvmStatic
    fun get(): Context = ApplicationHolder.getApplication()
}
