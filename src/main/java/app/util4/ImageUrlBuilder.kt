/*
 * Turns an image path or URL into an encoded URL string. A relative path is first prefixed with a
 * host chosen by AppConfig.environmentCode. The whole string is then form-encoded, and the URL
 * separators are restored.
 */
package app.util4

import config.AppConfig
import java.net.URLEncoder

class ImageUrlBuilder {
    companion object UrlHelper {

        private fun encodeUrl(url: String): String {
            var encodedUrl: String = ""
            try {
                // Form encoding turns spaces into plus signs, so they are switched to percent-20
                // and colons, slashes, query separators and percent signs are restored to keep the URL shape.
                encodedUrl = URLEncoder.encode(url, "utf-8")
                // %25 is restored last, so an input that already contains %20 comes out unchanged.
                encodedUrl =
                    encodedUrl.replace("\\+".toRegex(), "%20").replace("%3A".toRegex(), ":")
                        .replace("%2F".toRegex(), "/").replace("%3F".toRegex(), "?")
                        .replace("%26".toRegex(), "&").replace("%3D".toRegex(), "=")
                        .replace("%25".toRegex(), "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return encodedUrl
        }


        private fun getBaseHost(): String {

            return when (AppConfig.environmentCode) {
                127474 -> "http://tu.test.example"
                193010 -> "http://tu.rd.example"
                else -> "http://tu.example"
            }
        }

        fun buildUrl(url: String?): String {
            return when {
                // Null or empty input returns an empty string without encoding.
                url == null || url.isEmpty() -> ""
                // Any string containing http anywhere counts as absolute and gets no host prefix.
                url.contains("http") || url.contains("Http") -> encodeUrl(url)
                else -> {
                    val sb = StringBuffer()
                    sb.append(getBaseHost())
                    if (!url.startsWith("/")) {
                        sb.append("/")
                    }
                    sb.append(url)
                    encodeUrl(sb.toString())
                }
            }

        }
    }
}
