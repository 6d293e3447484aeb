/*
 * Reports free and total space on primary external storage or on a given path, and turns megabyte
 * and gigabyte figures into text. It also checks whether external storage is writable and builds
 * the app's files directory under the storage root that StorageLocation reports. getAppCacheDir is
 * the shared piece: getAvailableCacheMb measures its path, and VideoCacheUtils builds video paths
 * on top of it.
 */
package app.util3;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import storage.StorageLocation;

public class StorageUtils {

    /**
     * Returns megabytes as a double, or 0 when storage is not mounted. For example, 1,000,000
     * available blocks of 4096 bytes is 4,096,000,000 bytes, and dividing by 1024 twice gives
     * 3906.25 MB.
     */
    public static double getExternalAvailableMb() {
        double avaliableSize;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            double blockSize = sf.getBlockSize();
            double availCount = sf.getAvailableBlocks();
            avaliableSize = availCount * blockSize / 1024 / 1024;
        } else {
            avaliableSize = 0;
        }
        return avaliableSize;
    }

    /**
     * Unlike getExternalAvailableMb, this does not check the mount state. The long division
     * truncates to whole megabytes before formatSize sees the value.
     */
    public static String getExternalTotalSize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize / 1024 / 1024);
    }

    /**
     * 获取磁盘空间（外存储卡可用的大小）
     *
     * @return 格式化后的大小，单位MB或GB
     */
    public static String getExternalAvailableSize(Context context) {
        // For example, 2,000,000 blocks × 4096 bytes = 8,192,000,000 bytes, which is 7812 MB after
        // integer division. formatSize then gives 7812 / 1024 = 7.6289…, shown as "7.63GB".
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize / 1024 / 1024);
    }
    /**
     * 获取可用容量和总容量，单位GB
     */
    public static List<Double> getDiskSpaceGb(String path) {
        // Element 0 is available space and element 1 is total space, both in units of 1024³ bytes.
        // A path that StatFs rejects with IllegalArgumentException gives [0.0, 0.0]; other
        // exceptions propagate.
        List<Double> list = new ArrayList<Double>();
        StatFs fs;
        try {
            fs = new StatFs(path);
        } catch (IllegalArgumentException e) {
            list.add(0.00);
            list.add(0.00);
            return list;
        }

        double blockSize = (double) fs.getBlockSize();
        double count = (double) fs.getBlockCount();
        list.add((blockSize * (double) fs.getAvailableBlocks()) / 1073741824D);
        list.add((blockSize * count) / 1073741824D);
        return list;
    }
    /**
     * 可用缓存大小
     */
    public static double getAvailableCacheMb(Context context) {
        // getAppCacheDir returns an empty string when no storage root is found. If StatFs then
        // rejects the path with IllegalArgumentException, the result is 0.
        String path = StorageUtils.getAppCacheDir(context);
        List<Double> list = new ArrayList<Double>();
        StatFs fs;
        try {
            fs = new StatFs(path);
        } catch (IllegalArgumentException e) {
            list.add(0.00);
            list.add(0.00);
            return 0.00;
        }

        double blockSize = (double) fs.getBlockSize();
        double count = (double) fs.getBlockCount();

        return (blockSize * (double) fs.getAvailableBlocks()) / 1024 / 1024;
    }


    /**
     * 格式化输出总容量和可用容量
     * @return 00.00GB-00.00GB (可用容量-总容量)
     */
    public static String formatDiskSpace(String path){
        // The pattern is chosen from available space alone and used for both numbers. Above 10 it
        // pads to two integer digits, so 25.5 and 118.2 give "25.50GB-118.20GB", while 3.2 and 8
        // give "3.20GB-8.00GB". Locale.ROOT keeps '.' as the decimal separator on every device
        // locale.
        List<Double> list = getDiskSpaceGb(path);
        double total = 0;
        double available = 0;
        if(list != null){
            available = list.get(0);
            total = list.get(1);
        }
        DecimalFormat  format;
        if(available > 10) {
            format = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        }else{
            format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        }
        return format.format(available) + "GB-" + format.format(total) + "GB";
    }


    /**
     * 格式化文件大小，以匹配大小输出磁盘大小
     */
    public static String formatSize(double size) {
        // The input is in megabytes. Values strictly above 1024 are shown as gigabytes, so 1536
        // becomes "1.50GB" while exactly 1024 stays "1024.00MB". An exact 0 becomes "0MB" with no
        // decimals.
        String value = "";
        if (size == 0) {
            value = "0MB";
        } else {
            if (size > 1024) {
                value = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(size / 1024) + "GB";
            } else {
                value = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(size) + "MB";
            }
        }

        return value;
    }


    /**
     * 检查外部储存是否可写
     */
    public static boolean isExternalWritable() {
        // Requires storage to be mounted and the root directory to report that it can be written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File collegeDir = Environment.getExternalStorageDirectory();
            if (collegeDir.canWrite()) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否有独立缓存文件夹
     */
    public static boolean hasCacheDir(Context context) {
        // True whenever StorageLocation reports a non-empty path; whether that directory exists is
        // not checked.
        String path = new StorageLocation(context).getStoragePath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return true;
    }
    /**
     * 获取存放视频的路径，不建文件夹
     */
    public static String getAppCacheDir(Context context) {
        // Appends "Android/data/<package>/files/" with exactly one slash at the join, so
        // "/storage/X" and "/storage/X/" both give "/storage/X/Android/data/<package>/files/". The
        // trailing slash lets callers append "video" directly, and nothing is created on disk.
        String path = new StorageLocation(context).getStoragePath();
        if (TextUtils.isEmpty(path)) {
            return "";

        } else {
            String p = path;
            if (path.endsWith("/")) {
                p +=  "Android/data/";

            } else {
                p +=  "/Android/data/";
            }
            p += context.getPackageName() + "/" + "files" + "/";
            return p ;
        }
    }


}
