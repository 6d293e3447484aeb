package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a stream into a file (appending or replacing it) and closes both; used by
 * {@link AppStorage#copyFile(File, File, boolean)}.
 */
public class StreamFileWriter {

    public static boolean writeFile(File file, InputStream in, boolean append) {
        if (file == null || in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
