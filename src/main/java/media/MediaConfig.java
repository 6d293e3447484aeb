package media;

import com.evdanix.tool_core.helper.ApiUrls;

/**
 * Image host of the customer-service pictures (teacher avatars are relative paths on it).
 */
public class MediaConfig {

    /**
     * The image host of the current environment, ending in "/".
     */
    public static String init() {
        return ApiUrls.getTuUrl();
    }
}
