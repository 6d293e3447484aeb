package com.evdanix.onlineconfig.api;

import com.blankj.utilcode.util.i_2;

import storage.DownloadStorage;

import java.io.File;

public class CacheCleaner {

    public static void clearCache() {
        File file=new File(DownloadStorage.getDownloadDir());
        i_2.a(file);
    }


}
