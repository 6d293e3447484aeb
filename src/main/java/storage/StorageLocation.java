package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The root folder of a removable storage volume (SD card), as used by {@code app.util3.StorageUtils}:
 * empty when the device has none.
 */
public class StorageLocation {

    private final Context context;

    public StorageLocation(Context context) {
        this.context = context;
    }

    /** Root of the first removable volume that is mounted, e.g. "/storage/1234-5678", or "". */
    public String getStoragePath() {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null) {
            return "";
        }
        for (int i = 1; i < dirs.length; i++) {
            File dir = dirs[i];
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int cut = path.indexOf("/Android/data/");
            return cut > 0 ? path.substring(0, cut) : path;
        }
        return "";
    }
}
