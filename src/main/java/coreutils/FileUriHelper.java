package coreutils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content Uri for one of the app's files, to hand to another app (sharing an exported PDF):
 * served by the app's FileProvider ({@code <package>.fileprovider}, paths in res/xml/start_file_paths.xml).
 */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
