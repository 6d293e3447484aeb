/*
 * Three int codes for downloading: 1 for video, 2 for courseware and 3 for textbooks.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

public class CacheEventQf {

    public static int VIDEODOWNING = 1;

    public static int CWAREDOWNING = 2;

    public static int TBOOKDOWNING = 3;

}
