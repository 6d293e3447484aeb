package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The roots of the mounted storage volumes: the primary (built-in) one first, then removable ones.
 * {@link AppStorage#initStorageDirs(Context)} puts the download folder under each root.
 */
public class StoragePathProvider {

    private final Context context;

    public StoragePathProvider(Context context) {
        this.context = context;
    }

    public String[] getStoragePaths() {
        List<String> roots = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int cut = path.indexOf("/Android/data/");
                roots.add(cut > 0 ? path.substring(0, cut) : path);
            }
        }
        if (roots.isEmpty()) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return roots.toArray(new String[0]);
    }
}
