/*
 * Writes files and whole directory trees into one zip, leaving out any file whose full path
 * matches a regular expression. zipFiles stores the context's package name in a static field and
 * then calls addToZip for each entry. addToZip recurses into directories and names each file's
 * entry from the package name onward when the path contains it, or by bare file name otherwise.
 * addToZip therefore reads a value that only zipFiles sets.
 */
package app.crashlog;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * 压缩+过滤
     *
     * @param entry 压缩的实体
     * @param out   ZipOutputStream
     * @param exp   正则过滤
     * @throws IOException
     */
    public static void addToZip(File entry, ZipOutputStream out, String exp) throws IOException {
        // A directory adds no entry of its own; only the regular files under it do, so an empty
        // directory leaves nothing in the zip.
        if (entry.isDirectory()) {
            File[] entryArray = entry.listFiles();
            for (File file : entryArray) {
                addToZip(file, out, exp);
            }
        } else {
            FileInputStream in = null;
            ZipEntry zipEntry = null;
            try {
                in = new FileInputStream(entry);
                // Example: with rootPackage "com.x", "/data/data/com.x/shared_prefs/a.xml" becomes
                // "com.x/shared_prefs/a.xml", while "/sdcard/a.txt" becomes "a.txt".
                String entryName = entry.getPath().contains(rootPackage) ? entry.getPath().substring(entry
                        .getPath().indexOf(rootPackage)) : entry.getName();
                // matches() requires the whole path to match: exp ".*\\.db" drops "/data/x.db" but
                // keeps "/data/x.db-journal". A null or empty exp keeps every file.
                if (TextUtils.isEmpty(exp) || !Pattern.compile(exp).matcher(entry.getPath()).matches()) {
                    zipEntry = new ZipEntry(entryName);
                }
                // A null entry means the file was filtered out; its input stream was still opened
                // and is closed in finally.
                if (zipEntry != null) {
                    out.putNextEntry(zipEntry);
                    byte[] buffer = new byte[1024];// 1K 缓冲区
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by zipFiles before any addToZip call; entry names depend on it.
     */
    private static String rootPackage;

    /**
     * 压缩+过滤
     *
     * @param entries 压缩的实体
     * @param zipFile 压缩文件
     * @param exp     正则过滤
     * @throws IOException
     */
    public static void zipFiles(Context context, Collection<File> entries, File zipFile, String exp) throws IOException {

        // The package name must be set before the loop, because addToZip uses it for every entry
        // name.
        rootPackage = context.getPackageName();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File entry : entries) {
                addToZip(entry, out, exp);
            }
        } finally {
            // The stream is closed whether or not addToZip throws.
            out.close();
        }
    }
}
