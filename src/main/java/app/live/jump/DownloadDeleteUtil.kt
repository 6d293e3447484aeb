package app.live.jump

import android.net.Uri
import androidx.annotation.DrawableRes

/**
 * A drawable of the app as a Uri for the image views ("res:///<id>", the form the image pipeline
 * reads resources in).
 */
object DownloadDeleteUtil {

    @JvmStatic
    fun toResUri(@DrawableRes resId: Int): Uri = Uri.parse("res:///$resId")
}
