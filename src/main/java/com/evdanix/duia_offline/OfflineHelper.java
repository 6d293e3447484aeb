/*
 * Static entry points into DuiaDownManager. initDown sets up the cache table and its data, then
 * initialises the manager with the application. The other methods forward network changes and the
 * auto-download and mobile-network switches to the same singleton.
 */
package com.evdanix.duia_offline;

import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.NetworkWatcher;

import download.CacheManager;
import database.DatabaseManager;

public class OfflineHelper {

    /**
     * 初始化下载管理
     */
    public static void initDown() {
        // The table is created before cloneCacheData copies rows, and both run before the manager
        // starts. Any exception is printed and swallowed, so the later steps are skipped without
        // the caller knowing.
        try {
            //创建cache表
            DatabaseManager.createCacheTable();
            //克隆cache表数据
            CacheManager.cloneCacheData();
            DuiaDownManager.getInstance().init(ApplicationHolder.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络切换后触发下载
     */
    public static void downNetChange(){
        // Reads netType from NetworkWatcher's shared instance at the moment of the call.
        DuiaDownManager.getInstance().onNetChange(NetworkWatcher.getInstance().netType);
    }

    /**
     * 设置是否自动下载
     */
    public static void changeAllowDownAuto(boolean autoDown){
        DuiaDownManager.getInstance().setAllowDownAuto(ApplicationHolder.getApplication(),autoDown);
    }
    /**
     * 设置是否允许在234g网络环境下下载
     */
    public static void changeAllow234GDown(boolean allow){
        DuiaDownManager.getInstance().setAllow234GDown(ApplicationHolder.getApplication(),allow);
    }


}
