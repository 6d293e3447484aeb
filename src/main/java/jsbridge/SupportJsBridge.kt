package jsbridge

import android.app.Activity
import com.evdanix.posters.model.PosterBean

/**
 * The object the poster pages reach as "supportJs": it holds the page's screen and, on the
 * poster web page, the poster shown. The pages' scripts call no method of it that the app defines.
 */
class SupportJsBridge @JvmOverloads constructor(
    val activity: Activity,
    val posterBean: PosterBean? = null
)
