/*
 * Prefixes a relative key with a base URL chosen by the configured environment; keys starting with
 * "http" are returned unchanged.
 */
package app.popup;

import config.AppConfig;

public class UrlResolver {
    public static String resolveUrl(String baseKey) {
        if (baseKey.startsWith("http")) {
            return baseKey;
        }
        return getBaseUrl() + baseKey;
    }

    private static String getBaseUrl() {
        int env = AppConfig.getEnvironment();
        String baseUrl = null;
        // No matching environment leaves null, and concatenation then prefixes the key with
        // "null".
        if (env == 258546) {
            baseUrl = "http://tu.example/";
        }
        if (env == 127474) {
            baseUrl = "http://tu.test.example/";
        }
        if (env == 193010) {
            baseUrl = "http://tu.rd.example/";
        }
        return baseUrl;
    }

}
