package storage;

import android.content.Context;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.io.File;

/**
 * Where the app keeps downloaded files (update packages): the app's external files folder
 * "download", or the internal files folder when no external storage is there.
 */
public class DownloadStorage {

    public static String getDownloadDir() {
        Context context = ApplicationHolder.getApplication();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
