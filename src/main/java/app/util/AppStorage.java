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
    public static boolean useExternal;
    public static String internalRoot;
    public static String externalRoot;
    /**
     * Only 1 and 2 are assigned by setStorageMode.
     */
    public static int storageMode = 1;
    public static int freeIndex = 0;
    public static int totalIndex = 1;

    public static boolean hasContent(String paramString) {
        File localFile = new File(paramString);
        return localFile.exists() && (0L != localFile.length());
    }

    public static boolean isPathPresent(String paramString) {
        return new File(paramString).exists();
    }

    public static File toFile(String paramString) {
        return isBlank(paramString) ? null : new File(paramString);
    }

    public static boolean isBlank(String paramString) {
        return (paramString == null) || (paramString.trim().length() == 0);
    }

    public static boolean fileExists(File paramFile) {
        return (paramFile != null) && (paramFile.exists());
    }

    public static boolean fileExistsByPath(String paramString) {
        return fileExists(toFile(paramString));
    }

    public static boolean isExistingDirectory(File paramFile) {
        return (fileExists(paramFile)) && (paramFile.isDirectory());
    }

    /**
     * Returns false for null, or when the path exists as something other than a directory.
     */
    public static boolean ensureDirectory(File paramFile) {
        boolean bool = false;
        if (paramFile == null) {
            bool = false;
        } else if (paramFile.exists()) {
            if (paramFile.isDirectory()) {
                bool = true;
            }
        } else {
            bool = paramFile.mkdirs();
        }
        return bool;
    }

    /**
     * Missing parent directories are created first. Returns false when the path exists as a
     * directory, or creation fails.
     */
    public static boolean ensureFile(File paramFile) {
        boolean bool = false;
        if (paramFile == null)
            bool = false;
        else if (paramFile.exists())
        {
            if (paramFile.isFile()) {
                bool = true;
            }
        } else if (ensureDirectory(paramFile.getParentFile())) {
            try {
                bool = paramFile.createNewFile();
            } catch (IOException localIOException) {
                localIOException.printStackTrace();
            }
        }
        return bool;
    }

    /**
     * Returns true whenever a regular file was present; the result of delete() is not checked.
     */
    public static boolean deleteFile(File paramFile) {
        boolean bool = false;
        if ((paramFile.isFile()) && (paramFile.exists())) {
            paramFile.delete();
            bool = true;
        }
        return bool;
    }

    public static boolean deleteFileByPath(String paramString) {
        return deleteFile(new File(paramString));
    }

    /**
     * The result always holds two values in GB: free space at index freeIndex (0) and total space
     * at index totalIndex (1). 1073741824 is 1024^3. For example, 4096-byte blocks with 262144
     * available give 1.0 GB free. A null or missing path gives 0.0 for both.
     */
    public static List<Double> getSpaceInfo(String paramString) {
        ArrayList localArrayList = new ArrayList();
        if ((paramString != null) && (isPathPresent(paramString))) {
            StatFs localStatFs = new StatFs(paramString);
            double d = localStatFs.getBlockSize();
            long l = localStatFs.getBlockCount();
            localArrayList.add(Double.valueOf(d * localStatFs.getAvailableBlocks() / 1073741824.0D));
            localArrayList.add(Double.valueOf(d * l / 1073741824.0D));
        } else {
            localArrayList.add(Double.valueOf(0.0D));
            localArrayList.add(Double.valueOf(0.0D));
        }
        return localArrayList;
    }

    /**
     * Returns 1 - free/total, the used fraction. When both figures are 0 the division gives NaN.
     */
    public static float getUsedRatio(String paramString) {
        List localList = getSpaceInfo(paramString);
        double d1 = 0;
        double d2 = 0;
        if (localList != null) {
            d1 = ((Double)localList.get(freeIndex)).doubleValue();
            d2 = ((Double)localList.get(totalIndex)).doubleValue();
        }
        return (float)(1-d1/d2);
    }
    /**
     * Divides free by total after each is rounded to two decimals, then truncates to an int. For
     * example, free 12.345 and total 64 give "12.35" / 64 * 100 = 19.29, which becomes 19. With a
     * total of 0 the quotient is NaN, and the cast makes it 0.
     */
    public static int getFreePercent(String paramString) {
        List localList = getSpaceInfo(paramString);
        double d1 =0;
        double d2 = 0;
        if (localList != null) {
            d1 = ((Double)localList.get(freeIndex)).doubleValue();
            d2 = ((Double)localList.get(totalIndex)).doubleValue();
        }
        DecimalFormat localDecimalFormat;
        // The pattern is picked from the free figure only. Over 10 GB it pads to at least two
        // integer digits, so 5 would print as "05.00".
        if (d1 > 10.0D)
            localDecimalFormat = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        else {
            localDecimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        }
        String str1 = localDecimalFormat.format(d1);
        String str2 = localDecimalFormat.format(d2);
        return (int) (Double.parseDouble(str1) / Double.parseDouble(str2) * 100);
    }

    /**
     * True unless the total space rounds to zero at two decimals, i.e. it is below 0.005 GB or the
     * path is missing. The free figure is ignored.
     */
    public static boolean hasEnoughSpace(String paramString) {
        List localList = getSpaceInfo(paramString);
        double d1 =0;
        double d2 = 0;
        if (localList != null) {
            d1 = ((Double)localList.get(freeIndex)).doubleValue();
            d2 = ((Double)localList.get(totalIndex)).doubleValue();
        }
        DecimalFormat localDecimalFormat;
        if (d1 > 10.0D)
            localDecimalFormat = new DecimalFormat("00.00");
        else {
            localDecimalFormat = new DecimalFormat("0.00");
        }
        String str2 = localDecimalFormat.format(d2);
        return (!str2.equals("0.00")) && (!str2.equals("00.00"));
    }
    /**
     * Builds text of the form "可用<free>GB/<total>GB", with both numbers formatted using the
     * pattern chosen from the free value.
     */
    public static String getSpaceDescription(String paramString) {
        List localList = getSpaceInfo(paramString);
        double d1 =0;
        double d2 = 0;
        if (localList != null) {
            d1 = ((Double)localList.get(freeIndex)).doubleValue();
            d2 = ((Double)localList.get(totalIndex)).doubleValue();
        }
        DecimalFormat localDecimalFormat;
        if (d1 > 10.0D)
            localDecimalFormat = new DecimalFormat("00.00");
        else {
            localDecimalFormat = new DecimalFormat("0.00");
        }
        String str1 = localDecimalFormat.format(d1);
        String str2 = localDecimalFormat.format(d2);
        return "可用"+str1 + "GB/" + str2 + "GB";
    }
    /**
     * Returns only the total figure, but its pattern is still chosen by the free figure.
     */
    public static  String getTotalSpaceText(String paramString){
        List localList = getSpaceInfo(paramString);
        double d1 =0;
        double d2 = 0;
        if (localList != null) {
            d1 = ((Double)localList.get(freeIndex)).doubleValue();
            d2 = ((Double)localList.get(totalIndex)).doubleValue();
        }
        DecimalFormat localDecimalFormat;
        if (d1 > 10.0D)
            localDecimalFormat = new DecimalFormat("00.00");
        else {
            localDecimalFormat = new DecimalFormat("0.00");
        }
        return localDecimalFormat.format(d2);
    }
    /**
     * Formats the figure at freeIndex, the free space, not the total.
     */
    public static String getFreeSpaceFormatted(String paramString) {
        List localList = getSpaceInfo(paramString);
        double d;
        if (localList != null)
            d = ((Double)localList.get(freeIndex)).doubleValue();
        else
            d = 0.0D;
        DecimalFormat localDecimalFormat;
        if (d > 10.0D)
            localDecimalFormat = new DecimalFormat("00.00");
        else
            localDecimalFormat = new DecimalFormat("0.00");
        return localDecimalFormat.format(d);
    }


    /**
     * Stops at the first child that cannot be removed. Returns true only when the directory itself
     * was deleted.
     */
    public static boolean deleteDirectory(File paramFile) {
        boolean bool1 = false;
        if ((paramFile != null) && (paramFile.exists()) && (paramFile.isDirectory())) {
            File[] arrayOfFile = paramFile.listFiles();
            boolean bool2 = true;
            for (File localFile : arrayOfFile) {
                if (localFile.isFile())
                    bool2 = deleteFile(localFile);
                else {
                    bool2 = deleteDirectory(localFile);
                }
                if (bool2)
                    continue;
                break;
            }
            if (bool2) {
                boolean bool3 = paramFile.delete();
                if (bool3)
                    bool1 = true;
            }
        }
        return bool1;
    }

    /**
     * Removes the directory itself as well as its contents.
     */
    public static boolean clearDirectory(String paramString)
    {
        if (!paramString.endsWith(File.separator)) {
            paramString =  paramString + File.separator;
        }
        File localFile = new File(paramString);
        return deleteDirectory(localFile);
    }

    /**
     * Returns -1 when the argument is not an existing directory, and 0 for an empty one.
     * Subdirectories are summed recursively.
     */
    public static long getDirectorySize(File paramFile) {
        long l1 = -1L;
        if (isExistingDirectory(paramFile)) {
            long l2 = 0L;
            File[] arrayOfFile = paramFile.listFiles();
            if ((arrayOfFile != null) && (arrayOfFile.length != 0)) {
                for (File localFile : arrayOfFile) {
                    if (localFile.isDirectory())
                        l2 += getDirectorySize(localFile);
                    else {
                        l2 += localFile.length();
                    }
                }
            }
            l1 = l2;
        }
        return l1;
    }

    @SuppressLint({"DefaultLocale"})
    private static String formatSize(long paramLong) {
        String str;
//        单位换算
        long l = 1024L;
        if (paramLong < 0L)
            str = "shouldn't be less than zero!";
        else if (paramLong < l)
            str = String.format("%.1fB", new Object[] { Double.valueOf(paramLong + 0.0005D) });
        else if (paramLong < l * l)
            str = String.format("%.1fKB", new Object[] { Double.valueOf(paramLong / (l * 1.0D) + 0.0005D) });
        else if (paramLong < l * l * l)
            str = String.format("%.1fMB", new Object[] { Double.valueOf(paramLong / (l * l * 1.0D) + 0.0005D) });
        else
            str = String.format("%.1fGB", new Object[] { Double.valueOf(paramLong / (l * l * l * 1.0D) + 0.0005D) });
        return str;
    }

    public static String getFormattedSize(File paramFile) {
        String str;
        long l = getDirectorySize(paramFile);
        // -1 from getDirectorySize means the argument is not an existing directory, which maps to
        // an empty string.
        if (l == -1L)
            str = "";
        else
            str = formatSize(l);
        return str;
    }

    public static String readTextFileByPath(String path, String charsetName) {
        return readTextFile(toFile(path), charsetName);
    }

    /**
     * Lines are joined with "\r\n" and the final separator is stripped. An empty file, or one
     * holding only a single empty line, gives null, as does any read error.
     */
    public static String readTextFile(File file, String charsetName)
    {
        if (file == null)
        {
            return null;
        }
        BufferedReader localBufferedReader = null;
//读取文件内容
        try
        {
            StringBuilder localStringBuilder = new StringBuilder();
            //未指定编码时使用默认编码
            if (isBlank(charsetName))
                localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            else
                localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            while (true)
            {
                String str2 = localBufferedReader.readLine();
                if (str2 == null)
                    break;
                localStringBuilder.append(str2).append("\r\n");
            }
            if (localStringBuilder.length() > 2)
                return localStringBuilder.delete(localStringBuilder.length() - 2, localStringBuilder.length()).toString();
            return null;
        }
        catch (IOException localIOException1)
        {
            localIOException1.printStackTrace();
            return null;
        }
        finally
        {
            if (localBufferedReader != null)
            {
                try
                {
                    localBufferedReader.close();
                }
                catch (IOException localIOException5)
                {
                    localIOException5.printStackTrace();
                }
            }
        }
    }
/**
 * 解压方法
 */
    public static int unzip(File zipFile, String targetDir) throws IOException {
        int i = 0;
        // The target directory is deleted with everything in it before extracting, so anything
        // already there is lost even if the archive later fails to open.
        clearDirectory(targetDir);
        ZipFile localZipFile = new ZipFile(zipFile);
        try {
        Enumeration localEnumeration = localZipFile.entries();
        byte[] arrayOfByte = new byte[1024];
        while (localEnumeration.hasMoreElements()) {
            ZipEntry localZipEntry = (ZipEntry)localEnumeration.nextElement();
            if (localZipEntry.isDirectory()) {
                String str = targetDir +"/"+ localZipEntry.getName();
                // Directory entry names are re-read as GB2312 from their ISO-8859-1 bytes, so
                // Chinese folder names stored without a UTF-8 flag come out right; file entries
                // are not re-decoded this way.
                str = new String(str.getBytes("8859_1"), "GB2312");
                File localObject = new File(str);
                // Entries whose canonical path falls outside the target directory are skipped
                // silently rather than failing the whole extraction.
                if (!isInsideDirectory(new File(targetDir), localObject))
                    continue;
                localObject.mkdirs();
            } else {
                BufferedOutputStream localBufferedOutputStream = null;
                BufferedInputStream localBufferedInputStream = null;
                File localFile = new File(targetDir, localZipEntry.getName());
                if (!isInsideDirectory(new File(targetDir), localFile))
                    continue;
                File localFile2 = localFile.getParentFile();
                if (!localFile2.exists())
                    localFile2.mkdirs();
                // A failure on one entry is only printed, and the loop moves on to the next entry.
                try {
                    localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
                    localBufferedInputStream = new BufferedInputStream(localZipFile.getInputStream(localZipEntry));
                    int k;
                    while ((k = localBufferedInputStream.read(arrayOfByte, 0, 1024)) != -1) {
                        localBufferedOutputStream.write(arrayOfByte, 0, k);
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                } finally {
                    if (localBufferedOutputStream != null)
                        localBufferedOutputStream.close();
                    if (localBufferedInputStream != null)
                        localBufferedInputStream.close();
                }
            }
        }
        } finally {
            localZipFile.close();
        }
        i =0;
        // The result is 0 on every path that returns normally; failures to open the archive
        // surface as IOException instead.
        return i;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check.
     */
    private static boolean isInsideDirectory(File paramDir, File paramFile) throws IOException {
        String base = paramDir.getCanonicalPath();
        String path = paramFile.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/out2" from matching the base
        // "/data/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
    public static boolean writeTextFileByPath(String path, String text, boolean append)
    {
        return writeTextFile(toFile(path), text, append);
    }

    /**
     * The boolean selects append mode; false overwrites the file. A null file or null text returns
     * false without touching the disk.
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

        BufferedWriter localBufferedWriter = null;
        try
        {
            localBufferedWriter = new BufferedWriter(new FileWriter(file, append));
            localBufferedWriter.write(text);
            return true;
        }
        catch (IOException localIOException2)
        {
            localIOException2.printStackTrace();

                return false;
            }
        finally
        {
            if (localBufferedWriter != null)
            {
                try
                {
                    localBufferedWriter.close();
                }
                catch (IOException localIOException5)
                {
                    localIOException5.printStackTrace();
                }
            }
        }
            }

    public static String getRootDir()
    {
        // Roots are resolved lazily on first use, from the application context.
        if ((TextUtils.isEmpty(externalRoot)) && (TextUtils.isEmpty(internalRoot)))
            initStorageDirs(ApplicationHolder.getApplication());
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

    public static String getMapDir()
    {
        String str = getRootDir() + "map";
        File localFile = new File(str);
        if (!localFile.exists())
            localFile.mkdirs();
        return str;
    }

    public static String getCityDir()
    {
        String str = getRootDir() + "city";
        File localFile = new File(str);
        if (!localFile.exists())
            localFile.mkdirs();
        return str;
    }

    public static String getJobDir()
    {
        String str = getRootDir() + "job";
        File localFile = new File(str);
        if (!localFile.exists())
            localFile.mkdirs();
        return str;
    }

    public static String getResumeDir()
    {
        String str = getRootDir() + "resume";
        File localFile = new File(str);
        if (!localFile.exists())
            localFile.mkdirs();
        return str;
    }

    /**
     * Mode 1 is kept only when it is requested and the external root reports a nonzero total size;
     * every other case falls back to mode 2.
     */
    public void setStorageMode(Context paramContext, int paramInt)
    {
        initStorageDirs(paramContext);
        if ((paramInt == 1) && (hasEnoughSpace(externalRoot)))
            storageMode = 1;
        else
            storageMode = 2;
    }
    public static String getPdfFilePath()
    {
        return getResumeDir() + File.separator + "cuoti.pdf";
    }

    /**
     * An existing destination file is deleted first. When the boolean is true the source is
     * removed after a successful write, so the call acts as a move. A failure to delete the source
     * returns false even though the copy exists.
     */
    public static boolean copyFile(File paramFile1, File paramFile2, boolean paramBoolean)
    {
        if ((paramFile1 == null) || (paramFile2 == null) || (!paramFile1.exists()) || (!paramFile1.isFile()))
            return false;
        if ((paramFile2.exists()) && (paramFile2.isFile()))
            deleteFile(paramFile2);
        if (!ensureDirectory(paramFile2.getParentFile()))
            return false;
        boolean bool = false;
        try
        {
            FileInputStream localFileInputStream = new FileInputStream(paramFile1);
            if (StreamFileWriter.writeFile(paramFile2, localFileInputStream, false))
            {
                if (paramBoolean && !deleteFile(paramFile1))
                    return false;
                bool = true;
            }
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
            localFileNotFoundException.printStackTrace();
            return false;
        }
        return bool;
    }
    /**
     * 初始化存储目录
     */
    public static boolean initStorageDirs(Context paramContext) {
        String[] localObject = new StoragePathProvider(paramContext).getStoragePaths();
        if (localObject!=null) {
            for (int i = 0; i < localObject.length; i++) {
                if (i == 0) {
                    // The app-specific folder under Android/data matches the layout the system
                    // uses for the app's own files.
                    String str = localObject[i] + File.separator + "Android/data/" + paramContext.getPackageName() + File.separator + "files/download" + File.separator;
                    File localFile = new File(str);
                    if (!localFile.exists()) {
                        localFile.mkdirs();
                    }
                    internalRoot = str;
                }
                if (1 == i) {
                    if (hasContent( localObject[i])) {
                        String str = localObject[i] + File.separator + "Android/data/" + paramContext.getPackageName() + File.separator + "files/download" + File.separator;
                        File localFile = new File(str);
                        if (!localFile.exists()) {
                            localFile.mkdirs();
                        }
                        //当读取到external_sd路径的时候设置外部路径等于该路径,否则去apk内部储存路径
                        externalRoot = str;
                        useExternal = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public static String getExternalStorageRoot()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
    public static boolean isExternalStorageMounted()
    {
        return Environment.getExternalStorageState().equals("mounted");
    }
    /**
     * Uses the external cache when it is mounted or built in, and available; otherwise falls back
     * to internal cache. The fallback directory is not created here.
     */
    public static File getDiskCacheDir(Context paramContext, String paramString)
    {
        if ((("mounted".equals(Environment.getExternalStorageState())) || (!Environment.isExternalStorageRemovable()))
                && (paramContext.getExternalCacheDir() != null))
        {
            File localObject2 = new File(paramContext.getExternalCacheDir().getPath() + File.separator + paramString);
            if ((localObject2.exists()) || (localObject2.mkdirs()))
            {
                return localObject2;
            }
        }
        String str = paramContext.getCacheDir().getPath();
        return new File(str + File.separator + paramString);
    }
}
