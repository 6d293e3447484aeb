package com.evdanix.xntongji;

/**
 * Values the statistics keep for the whole process.
 */
public class XnTongjiConstants {
    /** The app's version code, set by XnTongjiUtils.init. */
    public static int versionCode;
}
