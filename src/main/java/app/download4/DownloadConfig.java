/*
 * Holds download settings as static fields shared by the whole process. The static initializer
 * chooses the storage type and root directory once, when the class is first used, from the login
 * storage preference and the AppStorage state. Later changes to that preference have no effect
 * until the process restarts.
 */
package app.download4;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;

import app.util.AppStorage;

import java.io.File;

public class DownloadConfig {
    /**
     * 当前的存储方式
     */
    public static int storageType;
    /**
     * 下载根路径
     */
    public static String baseDir;
    /**
     * These last-item markers start at -1 and are public static, so any caller can read or
     * overwrite them.
     */
    public static int lastFileId = -1;
    public static int lastTaskId = -1;
    public static int lastSeq = -1;
    public static int lastState = -1;

    /**
     * Two groups of codes: 100 to 500 are cache states and 10 to 13 are unzip states.
     * DownloadHelper.isKnownStatus accepts only the values listed here.
     */
    public static final int[] statusCodes = {
            100,//等待中
            200,//缓存中
            300,//已暂停
            400,//已完成
            500,//缓存失败

            10,//等待解压
            11,//解压中
            12,//解压完成
            13//解压失败
    };

    public static int timeoutMs = 1000;
    public static int maxRetry = 1;

    static {
        // Defaults: type 1 under the app cache directory. They stay in force when no branch below
        // applies, for example PHONE_STORAGE with an empty internalRoot.
        storageType = 1;
        baseDir = ApplicationHolder.getApplication().getCacheDir() + File.separator + "files/download"
                + File.separator;
        if (AppPrefs.getLoginStorageLocation().equals("SDCARD_STORAGE")) {
            // The SD card choice uses external storage only when it is enabled and storageMode is
            // 1, and otherwise falls back to internal storage.
            if (AppStorage.useExternal && AppStorage.storageMode == 1) {
                storageType = 3;
                baseDir = AppStorage.externalRoot + "duialiving" + File.separator;
            } else if (!TextUtils.isEmpty(AppStorage.internalRoot)) {
                storageType = 2;
                baseDir = AppStorage.internalRoot + "duialiving" + File.separator;
            }
        } else if (AppPrefs.getLoginStorageLocation().equals("PHONE_STORAGE")) {
            if (!TextUtils.isEmpty(AppStorage.internalRoot)) {
                storageType = 2;
                baseDir = AppStorage.internalRoot + "duialiving" + File.separator;
            }
        } else {
            // With no recognised preference, internal storage is tried first and external second,
            // the reverse of the SD card branch.
            if (!TextUtils.isEmpty(AppStorage.internalRoot)) {
                storageType = 2;
                baseDir = AppStorage.internalRoot + "duialiving" + File.separator;
            } else if (AppStorage.useExternal && AppStorage.storageMode == 1) {
                storageType = 3;
                baseDir = AppStorage.externalRoot + "duialiving" + File.separator;
            }
        }

    }

}
