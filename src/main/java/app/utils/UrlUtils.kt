/*
 * Turns image paths into encoded URLs. Relative paths get an environment-dependent image host
 * prepended, then the whole string is URL-encoded and the URL delimiters are restored.
 */
package app.utils

import config.AppConfig
import java.net.URLEncoder

class UrlUtils {
    companion object {
        /**
         * Encodes the whole URL but puts ":", "/", "?", "=", "&" and "%" back and writes spaces as "%20", e.g. "a b/c"
         * becomes "a%20b/c". Any failure returns "".
         */
        private fun encodeUrl(url: String): String {
            var encodeUrlStr = ""
            try {
                encodeUrlStr = URLEncoder.encode(url, "utf-8")
                encodeUrlStr = Regex("\\+").replace(encodeUrlStr, "%20")
                encodeUrlStr = Regex("%3A").replace(encodeUrlStr, ":")
                encodeUrlStr = Regex("%2F").replace(encodeUrlStr, "/")
                encodeUrlStr = Regex("%3F").replace(encodeUrlStr, "?")
                encodeUrlStr = Regex("%3D").replace(encodeUrlStr, "=")
                encodeUrlStr = Regex("%26").replace(encodeUrlStr, "&")
                // The percent sign is restored last, after the other replacements, so escapes
                // already present in the input survive: %20 encodes to %2520 and comes back as
                // %20.
                encodeUrlStr = Regex("%25").replace(encodeUrlStr, "%")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return encodeUrlStr
        }

        // Image host depends on the configured environment
        private fun getImageHost(): String {
            // Two specific environment values select their own hosts; any other value uses the
            // default host.
            return when(AppConfig.getEnvironment()) {
                127474 -> "http://tu.test.acme.example"
                193010 -> "http://tu.rd.acme.example"
                else -> "http://tu.acme.example"
            }

        }

        fun buildImageUrl(url: String?): String {
            return if (url.isNullOrEmpty()) {
                ""
            } else if (url.contains("http") || url.contains("Http"))
                encodeUrl(url)
            else {
                encodeUrl(StringBuffer().apply {
                    append(getImageHost())
                    if (!url.startsWith("/")) append("/")
                    append(url)
                }.toString())
            }
        }
    }
}
