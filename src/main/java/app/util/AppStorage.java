/*
 * Provides static helpers for file checks, creation, deletion, copying, text reading and writing,
 * zip extraction and storage-space reporting, plus the app's storage root and the named subfolders
 * under it. The roots live in shared static fields that initStorageDirs fills; getRootDir calls it
 * lazily when both roots are empty. Every folder getter builds on getRootDir and creates its
 * folder on demand. The space methods all read the two-element list from getSpaceInfo, using
 * freeIndex and totalIndex as positions. Directory deletion, sizing and unzip recurse or loop over
 * the shared single-file helpers.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppStorage
{
    /**
     * Set to true by initStorageDirs only when a second storage path with content is found;
     * getRootDir then returns externalRoot.
     */
    public static boolean useExternal;
    /**
     * Per-app download folder on the first storage path, ending with a separator so names can be
     * appended directly.
     */
    public static String internalRoot;
    /**
     * Download folder on the second storage path, set only alongside useExternal.
     */
    public static String externalRoot;
    /**
     * Written by setStorageMode: 1 when mode 1 is requested and the external root reports space,
     * otherwise 2.
     */
    public static int storageMode = 1;
    /**
     * Positions of the free and total figures in the list from getSpaceInfo.
     */
    public static int freeIndex = 0;
    public static int totalIndex = 1;

    public static boolean hasContent(String path) {
        File file = new File(path);
        // True only for an existing path whose length is nonzero, so an existing empty file gives
        // false.
        return file.exists() && (0L != file.length());
    }

    public static boolean isPathPresent(String path) {
        return new File(path).exists();
    }

    public static File toFile(String path) {
        // Blank means null or only whitespace, so "  " gives null rather than a File.
        return isBlank(path) ? null : new File(path);
    }

    public static boolean isBlank(String text) {
        return (text == null) || (text.trim().length() == 0);
    }

    public static boolean fileExists(File file) {
        return (file != null) && (file.exists());
    }

    public static boolean fileExistsByPath(String path) {
        return fileExists(toFile(path));
    }

    public static boolean isExistingDirectory(File file) {
        return (fileExists(file)) && (file.isDirectory());
    }

    /**
     * Gives false for null and for a path that exists as a regular file; a missing directory is
     * created with its parents.
     */
    public static boolean ensureDirectory(File dir) {
        boolean dirReady = false;
        if (dir == null) {
            dirReady = false;
        } else if (dir.exists()) {
            if (dir.isDirectory()) {
                dirReady = true;
            }
        } else {
            dirReady = dir.mkdirs();
        }
        return dirReady;
    }

    /**
     * An existing directory gives false; for a missing file the parent folders are made first, and
     * an IOException from createNewFile is printed and reported as false.
     */
    public static boolean ensureFile(File file) {
        boolean fileReady = false;
        if (file == null)
            fileReady = false;
        else if (file.exists())
        {
            if (file.isFile()) {
                fileReady = true;
            }
        } else if (ensureDirectory(file.getParentFile())) {
            try {
                fileReady = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileReady;
    }

    /**
     * The result says whether the target was an existing regular file; the return value of
     * delete() is not checked.
     */
    public static boolean deleteFile(File file) {
        boolean wasFile = false;
        if ((file.isFile()) && (file.exists())) {
            file.delete();
            wasFile = true;
        }
        return wasFile;
    }

    public static boolean deleteFileByPath(String path) {
        return deleteFile(new File(path));
    }

    /**
     * Returns free then total space in gigabytes (bytes divided by 1024^3); a null or missing path
     * yields two zeros.
     */
    public static List<Double> getSpaceInfo(String path) {
        ArrayList spaceInfo = new ArrayList();
        if ((path != null) && (isPathPresent(path))) {
            StatFs statFs = new StatFs(path);
            // The block size is held as a double, so both products are computed in floating point:
            // 4096-byte blocks times 262144 available blocks gives 1073741824 bytes, or 1.0 GB.
            double blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            spaceInfo.add(Double.valueOf(blockSize * statFs.getAvailableBlocks() / 1073741824.0D));
            spaceInfo.add(Double.valueOf(blockSize * blockCount / 1073741824.0D));
        } else {
            spaceInfo.add(Double.valueOf(0.0D));
            spaceInfo.add(Double.valueOf(0.0D));
        }
        return spaceInfo;
    }

    public static float getUsedRatio(String path) {
        List spaceInfo = getSpaceInfo(path);
        double free = 0;
        double total = 0;
        if (spaceInfo != null) {
            free = ((Double)spaceInfo.get(freeIndex)).doubleValue();
            total = ((Double)spaceInfo.get(totalIndex)).doubleValue();
        }
        // Used share as a fraction: 8 GB free of 32 GB gives 1 - 0.25 = 0.75.
        return (float)(1-free/total);
    }
    public static int getFreePercent(String path) {
        List spaceInfo = getSpaceInfo(path);
        double free =0;
        double total = 0;
        if (spaceInfo != null) {
            free = ((Double)spaceInfo.get(freeIndex)).doubleValue();
            total = ((Double)spaceInfo.get(totalIndex)).doubleValue();
        }
        DecimalFormat format;
        // The pattern is chosen by the free figure: above 10 it pads to two integer digits, so 3.5
        // total with 12.25 free cannot occur, but 12.25 stays "12.25" and 5.123 becomes "5.12".
        if (free > 10.0D)
            format = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        else {
            format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        }
        String freeText = format.format(free);
        String totalText = format.format(total);
        // Both figures are rounded to two decimals before dividing, then truncated: "5.12" over
        // "32.00" gives 16.0, returned as 16.
        return (int) (Double.parseDouble(freeText) / Double.parseDouble(totalText) * 100);
    }

    public static boolean hasEnoughSpace(String path) {
        List spaceInfo = getSpaceInfo(path);
        double free =0;
        double total = 0;
        if (spaceInfo != null) {
            free = ((Double)spaceInfo.get(freeIndex)).doubleValue();
            total = ((Double)spaceInfo.get(totalIndex)).doubleValue();
        }
        DecimalFormat format;
        if (free > 10.0D)
            format = new DecimalFormat("00.00");
        else {
            format = new DecimalFormat("0.00");
        }
        String totalText = format.format(total);
        // True whenever the total does not format to zero; a missing path gives 0.0, which formats
        // as "0.00" and yields false.
        return (!totalText.equals("0.00")) && (!totalText.equals("00.00"));
    }
    /**
     * Builds a fixed label followed by "free GB/total GB", with both numbers using the pattern
     * chosen from the free figure.
     */
    public static String getSpaceDescription(String path) {
        List spaceInfo = getSpaceInfo(path);
        double free =0;
        double total = 0;
        if (spaceInfo != null) {
            free = ((Double)spaceInfo.get(freeIndex)).doubleValue();
            total = ((Double)spaceInfo.get(totalIndex)).doubleValue();
        }
        DecimalFormat format;
        if (free > 10.0D)
            format = new DecimalFormat("00.00");
        else {
            format = new DecimalFormat("0.00");
        }
        String freeText = format.format(free);
        String totalText = format.format(total);
        return "可用"+freeText + "GB/" + totalText + "GB";
    }
    /**
     * Returns only the total, formatted with the pattern the free figure selects.
     */
    public static  String getTotalSpaceText(String path){
        List spaceInfo = getSpaceInfo(path);
        double free =0;
        double total = 0;
        if (spaceInfo != null) {
            free = ((Double)spaceInfo.get(freeIndex)).doubleValue();
            total = ((Double)spaceInfo.get(totalIndex)).doubleValue();
        }
        DecimalFormat format;
        if (free > 10.0D)
            format = new DecimalFormat("00.00");
        else {
            format = new DecimalFormat("0.00");
        }
        return format.format(total);
    }
    /**
     * Formats the figure at freeIndex, the free space.
     */
    public static String getFreeSpaceFormatted(String path) {
        List spaceInfo = getSpaceInfo(path);
        double free;
        if (spaceInfo != null)
            free = ((Double)spaceInfo.get(freeIndex)).doubleValue();
        else
            free = 0.0D;
        DecimalFormat format;
        if (free > 10.0D)
            format = new DecimalFormat("00.00");
        else
            format = new DecimalFormat("0.00");
        return format.format(free);
    }


    /**
     * Removes the tree depth first; an empty directory skips the loop, keeps childDeleted true and
     * is deleted at once.
     */
    public static boolean deleteDirectory(File dir) {
        boolean deleted = false;
        if ((dir != null) && (dir.exists()) && (dir.isDirectory())) {
            File[] children = dir.listFiles();
            boolean childDeleted = true;
            for (File child : children) {
                if (child.isFile())
                    childDeleted = deleteFile(child);
                else {
                    childDeleted = deleteDirectory(child);
                }
                // The first child that reports failure stops the loop, and the failure then keeps
                // the parent from being deleted.
                if (childDeleted)
                    continue;
                break;
            }
            if (childDeleted) {
                deleted = dir.delete();
            }
        }
        return deleted;
    }

    /**
     * Deletes the folder itself as well as its contents, not just the contents; a trailing
     * separator is added first.
     */
    public static boolean clearDirectory(String path)
    {
        if (!path.endsWith(File.separator)) {
            path =  path + File.separator;
        }
        File dir = new File(path);
        return deleteDirectory(dir);
    }

    /**
     * Sums file lengths recursively and returns -1 when the argument is not an existing directory;
     * an empty directory gives 0.
     */
    public static long getDirectorySize(File dir) {
        long size = -1L;
        if (isExistingDirectory(dir)) {
            long total = 0L;
            File[] children = dir.listFiles();
            if ((children != null) && (children.length != 0)) {
                for (File child : children) {
                    if (child.isDirectory())
                        total += getDirectorySize(child);
                    else {
                        total += child.length();
                    }
                }
            }
            size = total;
        }
        return size;
    }

    /**
     * Scales bytes into B, KB, MB or GB at 1024 steps and prints one decimal after adding 0.0005,
     * so 1536 bytes prints as "1.5KB"; a negative count returns a fixed message instead of a size.
     */
    @SuppressLint({"DefaultLocale"})
    private static String formatSize(long bytes) {
        String text;
//        单位换算
        long unit = 1024L;
        if (bytes < 0L)
            text = "shouldn't be less than zero!";
        else if (bytes < unit)
            text = String.format("%.1fB", new Object[] { Double.valueOf(bytes + 0.0005D) });
        else if (bytes < unit * unit)
            text = String.format("%.1fKB", new Object[] { Double.valueOf(bytes / (unit * 1.0D) + 0.0005D) });
        else if (bytes < unit * unit * unit)
            text = String.format("%.1fMB", new Object[] { Double.valueOf(bytes / (unit * unit * 1.0D) + 0.0005D) });
        else
            text = String.format("%.1fGB", new Object[] { Double.valueOf(bytes / (unit * unit * unit * 1.0D) + 0.0005D) });
        return text;
    }

    /**
     * An empty string stands for "not an existing directory", matching the -1 from
     * getDirectorySize.
     */
    public static String getFormattedSize(File dir) {
        String text;
        long size = getDirectorySize(dir);
        if (size == -1L)
            text = "";
        else
            text = formatSize(size);
        return text;
    }

    public static String readTextFileByPath(String path, String charsetName) {
        return readTextFile(toFile(path), charsetName);
    }

    /**
     * Returns null for a null file, an I/O error, or content of two characters or fewer once
     * joined.
     */
    public static String readTextFile(File file, String charsetName)
    {
        if (file == null)
        {
            return null;
        }
        BufferedReader reader = null;
//读取文件内容
        try
        {
            StringBuilder content = new StringBuilder();
            //未指定编码时使用默认编码
            if (isBlank(charsetName))
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            else
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                    break;
                // Each line is rejoined with CRLF whatever the file used, and the final CRLF is
                // cut off below, so a file holding only "a" returns "a".
                content.append(line).append("\r\n");
            }
            // A file with one empty line yields just "\r\n", which is not longer than 2, so it
            // returns null like an empty file.
            if (content.length() > 2)
                return content.delete(content.length() - 2, content.length()).toString();
            return null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
/**
 * 解压方法
 */
    public static int unzip(File zipFile, String targetDir) throws IOException {
        // Clearing removes the target folder itself; folders are then recreated per entry with
        // mkdirs.
        clearDirectory(targetDir);
        ZipFile zip = new ZipFile(zipFile);
        try {
        Enumeration entries = zip.entries();
        byte[] buffer = new byte[1024];
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry)entries.nextElement();
            if (entry.isDirectory()) {
                String dirPath = targetDir +"/"+ entry.getName();
                // Directory entry names are re-encoded from ISO-8859-1 bytes and decoded as
                // GB2312; file entries are used as read.
                dirPath = new String(dirPath.getBytes("8859_1"), "GB2312");
                File dir = new File(dirPath);
                // Entries whose canonical path falls outside the target folder, such as a name
                // starting with "../", are skipped rather than written.
                if (!isInsideDirectory(new File(targetDir), dir))
                    continue;
                dir.mkdirs();
            } else {
                BufferedOutputStream out = null;
                BufferedInputStream in = null;
                File file = new File(targetDir, entry.getName());
                if (!isInsideDirectory(new File(targetDir), file))
                    continue;
                // The parent is created here because a file entry can come before its directory
                // entry, or have none.
                File parent = file.getParentFile();
                if (!parent.exists())
                    parent.mkdirs();
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    in = new BufferedInputStream(zip.getInputStream(entry));
                    int count;
                    // One 1024-byte buffer is reused for all entries; each read copies up to that
                    // many bytes.
                    while ((count = in.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    // A failure while copying one entry is printed and the loop goes on to the
                    // next entry; the streams are still closed.
                    e.printStackTrace();
                } finally {
                    if (out != null)
                        out.close();
                    if (in != null)
                        in.close();
                }
            }
        }
        } finally {
            zip.close();
        }
        // Returns 0 whenever the loop finishes; an IOException from opening or closing propagates
        // to the caller.
        return 0;
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved before the check.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/app2" from matching the base
        // "/data/app".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
    public static boolean writeTextFileByPath(String path, String text, boolean append)
    {
        return writeTextFile(toFile(path), text, append);
    }

    /**
     * Returns false for a null file or text or when the file cannot be created; otherwise writes
     * the text and reports whether the write succeeded.
     */
    public static boolean writeTextFile(File file, String text, boolean append)
    {
        if (file == null)
            return false;
        if (text == null)
        {
            return false;
        }

       //文件生成失败
        if (!ensureFile(file))
            return false;

        BufferedWriter writer = null;
        try
        {
            // FileWriter uses the platform default charset; append chooses between adding to the
            // end and replacing the content.
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(text);
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();

                return false;
            }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
            }

    /**
     * Lazily initialises from the application context held by ApplicationHolder the first time
     * both roots are empty.
     */
    public static String getRootDir()
    {
        if ((TextUtils.isEmpty(externalRoot)) && (TextUtils.isEmpty(internalRoot)))
            initStorageDirs(ApplicationHolder.getApplication());
        // The roots end with a separator, so callers append a folder name directly, as in
        // ".../files/download/" + "map".
        return useExternal ? externalRoot : internalRoot;
    }

    public static String getMapJsonPath()
    {
        return getMapDir() + File.separator + "map.json";
    }

    public static String getCityJsonPath()
    {
        return getCityDir() + File.separator + "city.json";
    }

    public static String getJobJsonPath()
    {
        return getJobDir() + File.separator + "job.json";
    }

    /**
     * Creates the folder on first use so the JSON path helpers can write into it without checking.
     */
    public static String getMapDir()
    {
        String path = getRootDir() + "map";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    public static String getCityDir()
    {
        String path = getRootDir() + "city";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    public static String getJobDir()
    {
        String path = getRootDir() + "job";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    public static String getResumeDir()
    {
        String path = getRootDir() + "resume";
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    /**
     * Instance method that only writes static state; it reinitialises the roots before checking
     * space on the external one.
     */
    public void setStorageMode(Context context, int mode)
    {
        initStorageDirs(context);
        // Mode 1 is kept only if the external root reports a nonzero total; any other request, or
        // no usable external space, gives mode 2.
        if ((mode == 1) && (hasEnoughSpace(externalRoot)))
            storageMode = 1;
        else
            storageMode = 2;
    }
    public static String getPdfFilePath()
    {
        // Fixed file name inside the resume folder, which getResumeDir creates if absent.
        return getResumeDir() + File.separator + "cuoti.pdf";
    }

    /**
     * Copies a regular file to target, replacing an existing target file and creating its parent
     * folders; with deleteSource set it acts as a move.
     */
    public static boolean copyFile(File source, File target, boolean deleteSource)
    {
        if ((source == null) || (target == null) || (!source.exists()) || (!source.isFile()))
            return false;
        if ((target.exists()) && (target.isFile()))
            deleteFile(target);
        if (!ensureDirectory(target.getParentFile()))
            return false;
        boolean copied = false;
        try
        {
            FileInputStream in = new FileInputStream(source);
            if (StreamFileWriter.writeFile(target, in, false))
            {
                // If the source cannot be removed after a successful write, the call reports false
                // although the target was written.
                if (deleteSource && !deleteFile(source))
                    return false;
                copied = true;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        return copied;
    }
    /**
     * 初始化存储目录
     */
    public static boolean initStorageDirs(Context context) {
        // Only the first two storage paths are used: index 0 always sets internalRoot, index 1
        // sets externalRoot if it has content.
        String[] storagePaths = new StoragePathProvider(context).getStoragePaths();
        if (storagePaths!=null) {
            for (int i = 0; i < storagePaths.length; i++) {
                if (i == 0) {
                    // Each root is built as <storage path>/Android/data/<package
                    // name>/files/download/ and created if missing.
                    String path = storagePaths[i] + File.separator + "Android/data/" + context.getPackageName() + File.separator + "files/download" + File.separator;
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    internalRoot = path;
                }
                if (1 == i) {
                    if (hasContent( storagePaths[i])) {
                        String path = storagePaths[i] + File.separator + "Android/data/" + context.getPackageName() + File.separator + "files/download" + File.separator;
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        //当读取到external_sd路径的时候设置外部路径等于该路径,否则去apk内部储存路径
                        externalRoot = path;
                        useExternal = true;
                        // Returns true only when the second path is used; otherwise the external
                        // fields are left unchanged and false is returned.
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public static String getExternalStorageRoot()
    {
        // Absolute path of the primary shared storage directory reported by Environment.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    public static boolean isExternalStorageMounted()
    {
        // Compares the state against "mounted", the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }
    public static File getDiskCacheDir(Context context, String dirName)
    {
        // Uses the external cache when storage is mounted or not removable and the context reports
        // an external cache directory.
        if ((("mounted".equals(Environment.getExternalStorageState())) || (!Environment.isExternalStorageRemovable()))
                && (context.getExternalCacheDir() != null))
        {
            File cacheDir = new File(context.getExternalCacheDir().getPath() + File.separator + dirName);
            if ((cacheDir.exists()) || (cacheDir.mkdirs()))
            {
                return cacheDir;
            }
        }
        // The internal cache fallback is returned without creating the named subfolder.
        String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + dirName);
    }
}
