package com.evdanix.video.rxdownload.utils;

/** Small helpers of the video download client. */
public class AppUtil {

    /**
     * The base URL (scheme, host, port and "/") of a file URL, which Retrofit needs to be given
     * apart from the file's own path.
     */
    public static String getBasUrl(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        } else {
            url = url + "/";
        }
        return head + url;
    }
}
