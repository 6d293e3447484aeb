package support;

import java.net.URI;

/**
 * Splits a file URL for Retrofit: the base URL (scheme, host and port, ending in "/"), the file URL
 * itself is then passed whole through {@code @Url}.
 */
public class UrlBuilder {

    public static String getBaseUrl(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                throw new IllegalArgumentException(url);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(uri.getScheme()).append("://").append(uri.getHost());
            if (uri.getPort() != -1) {
                sb.append(':').append(uri.getPort());
            }
            return sb.append('/').toString();
        } catch (RuntimeException e) {
            // Not an absolute URL: everything up to the last "/" is the base.
            int i = url == null ? -1 : url.lastIndexOf('/');
            return i < 0 ? "http://localhost/" : url.substring(0, i + 1);
        }
    }
}
