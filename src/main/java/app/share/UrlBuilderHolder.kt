/*
 * Turns image paths into absolute, percent-encoded URLs. buildImageUrl is the only public entry.
 * It prefixes relative paths with a host that getImageHost picks from the current environment
 * code, and it passes every non-empty result through encodeUrl, which URL-encodes the string and
 * then puts back the characters a URL must keep.
 */
package app.share

import config.AppConfig
import java.net.URLEncoder
import java.util.regex.Pattern

class UrlBuilderHolder {
    companion object UrlBuilder {
        // 编码后还原空格（%20）、冒号、斜杠、查询分隔符和百分号，出错时返回空串
        private fun encodeUrl(url: String): String {
            var encoded = ""
            try {
                // URLEncoder encodes spaces as "+", so they are turned into %20 below; "%3A"
                // becomes ":" and "%2F" becomes "/"; "?", "&", "=" and "%" are put back as well.
                val temp_url = URLEncoder.encode(url, "utf-8")
                var p = Pattern.compile("\\+")
                var m = p.matcher(temp_url)
                encoded = m.replaceAll("%20")
                p = Pattern.compile("%3A")
                m = p.matcher(encoded)
                encoded = m.replaceAll(":")
                p = Pattern.compile("%2F")
                m = p.matcher(encoded)
                encoded = m.replaceAll("/")
                // %25 is restored last so that escapes already in the input come out unchanged.
                // For example, "a%3Fb" encodes to "a%253Fb", no "%3F" matches, and the final step
                // gives back "a%3Fb"; non-ASCII text stays encoded, e.g. "é" becomes "%C3%A9".
                encoded = encoded.replace("%3F", "?").replace("%26", "&").replace("%3D", "=").replace("%25", "%")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return encoded
        }

        // 根据当前环境选择图片域名
        private fun getImageHost(): String {
            return when (AppConfig.getEnvironment()) {
                // Any environment code other than these two falls back to the default host.
                127474 -> "http://img.test.example"
                193010 -> "http://img.rd.example"
                else -> "http://img.example"
            }
        }

        fun buildImageUrl(url: String?): String {
            if (url == null || url.isEmpty()) {
                return ""
            } else if (url.contains("http") || url.contains("Http")) {
                return encodeUrl(url)
            } else {
                var sb = StringBuffer()
                sb.append(getImageHost())
                if (!url.startsWith("/")) sb.append("/")
                sb = sb.append(url)
                return encodeUrl(sb.toString())
            }
        }

    }
}
