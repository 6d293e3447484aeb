/*
 * Returns a file system's total size in whole megabytes, computed as block size times block count,
 * or 0 for an empty path.
 */
package util;

import android.os.StatFs;
import android.text.TextUtils;

public class StorageUtils {
    public static long getAvailableSpaceMb(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        } else {
            StatFs stat = new StatFs(path);
            long availableSize = stat.getBlockSizeLong() * stat.getBlockCountLong() / 1024 / 1024;
            return availableSize;
        }
    }


}
