/*
 * Holds the minimum wait between online config requests: 10 × 1000 ms, ten seconds.
 */
package com.evdanix.onlineconfig.api;

public class ApiConstants {
    /**
     * 请求间隔
     */
    public static long requestIntervalMillis = 10 * 1000;
}
