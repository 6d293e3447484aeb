package app.live.jump

import android.net.Uri
import app.util.UrlUtils

/**
 * Image addresses of the open-live lists as a Uri for the image views: a path without a host is put
 * on the image host, then the whole address is encoded ([UrlUtils.buildEncodedUrl]).
 */
object AppContextProvider {

    @JvmStatic
    fun toUri(url: String?): Uri = Uri.parse(UrlUtils.buildEncodedUrl(url))
}
