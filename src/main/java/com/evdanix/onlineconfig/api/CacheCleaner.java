/*
 * Deletes the download directory that DownLoadService saves APK files into, using FileUtils.
 */
package com.evdanix.onlineconfig.api;

import com.blankj.utilcode.util.FileUtils;

import storage.DownloadStorage;

import java.io.File;

public class CacheCleaner {

    public static void clearCache() {
        File file=new File(DownloadStorage.getDownloadDir());
        FileUtils.delete(file);
    }


}
