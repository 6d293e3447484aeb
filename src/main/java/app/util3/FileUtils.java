/*
 * Deletes a path only when it names an existing regular file; true means such a file was found,
 * false otherwise.
 */
package app.util3;

import java.io.File;

public class FileUtils {
    public static boolean  deleteFile(String path) {
        Boolean success = false;

        File filePath = new File(path);

        if (filePath.isFile() && filePath.exists()){
             filePath.delete();
             success =true;
        }
        return success;


    }
}
