/*
 * Builds paths for cached lecture videos and sums the sizes of cached .mp4 files. The public
 * layout sits under external storage at Android/data/<package>/files/video. The private layout
 * sits under the storage-root directory from StorageUtils.getAppCacheDir. In each getVideoPath and
 * getLecturePath pair, the isPrivate overload hands the public case to the shorter overload and,
 * in the private case, creates the app files directories and the "video" folder first. Course and
 * chapter ids from a Lecture become nested subdirectories, and getDirectorySize does the size
 * counting for every size method.
 */
package app.util3;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.bean.Lecture;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import androidx.core.content.ContextCompat;

/**
 * 显示和外部存储相关的code
 */

public class VideoCacheUtils {
    /**
     * Built once when the class loads, from a fixed directory name rather than the running package
     * name.
     */
    public static final String videoDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.example.studyapp/files/studyapp";

    /**
     * Same encoding as StringUtils2.urlEncode, except that null or empty input returns "" before
     * any encoding is attempted.
     */
    public static String urlEncode(String ccVideoId) {
        if (TextUtils.isEmpty(ccVideoId)) {
            return "";
        }
        String str = "";
        try {
            str = URLEncoder.encode(ccVideoId, "utf-8").replaceAll("\\+", "%20");
            str = str
                    .replaceAll("%3A", ":")
                    .replaceAll("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Creates an empty file only if nothing exists at pathName. The parent directory must already
     * exist; otherwise the IOException is swallowed and no file is made.
     */
    public static void createFileIfAbsent(String pathName) {
        if (pathName == null) {
            return;
        }
        File file = new File(pathName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 视频缓存大小
     */
    public static double getVideoCacheSize(Context context) {
        // Sums the .mp4 bytes under the public video directory and converts them to megabytes. For
        // example, 157,286,400 bytes divided by 1024 twice gives 150.0. A missing directory gives
        // 0.
        double videoTotal = 0.00;
        try {
            String videoPath = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + context.getPackageName() + "/" + "files" + "/" + "video" + "/";
            StorageUtils.getAppCacheDir(context);

            File file1 = new File(videoPath);
            if (file1.exists()) {
                videoTotal += getDirectorySize(file1);
            }
            videoTotal = videoTotal / 1024D / 1024D;
        } catch (Exception e) {

        }
        return videoTotal;
    }

    /**
     * 获取文件夹下mp4文件的总大小
     * 目录下只能有文件和文件夹
     *
     * @param f 路径
     * @return 总长度
     */
    public static long getDirectorySize(File f) {
        // Recurses into subdirectories and counts only files whose name ends in "mp4". The check
        // is case-sensitive and needs no dot, so "x.MP4" is skipped and "xmp4" is counted. If f is
        // not a readable directory, listFiles returns null; the resulting exception is caught and
        // the bytes counted so far are returned.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getDirectorySize(flist[i]);
                } else if (flist[i].getName().endsWith("mp4")) {
                    size = size + flist[i].length();
                    Log.e("SSXPathUtils", "file length:" + flist[i].length() + "file name:" + flist[i].getName() + "size：" + size);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Gives the same megabyte total as getVideoCacheSize, taken from the public video directory
     * only.
     */
    public static double getVideoCacheSizeMb(Context context) {
        double videoTotal = 0.00;
        try {
            String videoPath = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + context.getPackageName() + "/" + "files" + "/" + "video" + "/";

            File file1 = new File(videoPath);
            if (file1.exists()) {
                videoTotal += getDirectorySize(file1);
            }
            videoTotal = videoTotal / 1024D / 1024D;
        } catch (Exception e) {

        }
        return videoTotal;
    }


    public static double getCourseCacheSizeMb(Context context, String courseId) {
        double videoTotal = 0.00;
        try {
            // Adds the course's folder under the public layout to the same folder under the
            // private layout. When getAppCacheDir is empty, the private path becomes the relative
            // "video/<courseId>/". Any exception gives 0.
            String videoPath = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + context.getPackageName() + "/" + "files" + "/" + "video" + "/" + courseId + "/";
            String privateVideoPath = StorageUtils.getAppCacheDir(context) + "video"
                    + "/" + courseId + "/";

            File file1 = new File(videoPath);
            File file2 = new File(privateVideoPath);
            if (file1.exists()) {

                videoTotal += getDirectorySize(file1);

            }
            if (file2.exists()) {
                videoTotal += getDirectorySize(file2);

            }
            videoTotal = videoTotal / 1024D / 1024D;
        } catch (Exception e) {
            return 0.00;
        }
        return videoTotal;
    }

    public static String getVideoPath(Context context, int videoId) {
        // Returns the public path for the video id without creating anything; whether files exists
        // does not change the result.
        String path = Environment.getExternalStorageDirectory()
                + "/Android/data/" + context.getPackageName() + "/" + "files" + "/" + "video" + "/" + videoId;
        File externalFile = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + context.getPackageName() + "/" + "files");
        if (externalFile.exists()) {
            return path;
        }
        return path;
    }

    /**
     * 获取视频缓存路径，使用私有路径时会创建所需文件夹
     *
     * @param context
     * @param videoId
     * @param isPrivate 是否使用独立缓存文件夹下的路径
     * @return
     */
    public static String getVideoPath(Context context, int videoId, boolean isPrivate) {
        String path;
        // The public case delegates to the two-argument overload, which creates no directories.
        if (!isPrivate) {
            path = getVideoPath(context, videoId);
        } else {
            // getExternalFilesDirs makes the app-specific files directories on each volume. Null
            // entries, for volumes that are unavailable, are skipped, and any directory still
            // missing is created with mkdirs.
            for (File childDir : ContextCompat.getExternalFilesDirs(context, "")) {
                if (childDir == null) {
                    continue;
                }
                if (!childDir.exists()) {
                    childDir.mkdirs();
                }
            }
            String p = StorageUtils.getAppCacheDir(context);
            File file = new File(p + "video");
            if (!file.exists()) {
                // mkdir creates only the last level, so it succeeds only when the files directory
                // above it already exists. The per-video folder itself is not created here.
                file.mkdir();
            }
            path = p + "video" + "/" + videoId;
        }
        File externalFile = new File("/Android/data/" + context.getPackageName() + "/" + "files");
        if (externalFile.exists()) {
            return path;
        }
        return path;
    }


    public static String getLecturePath(Context context, Lecture lecture) {

        // A null lecture gives an empty path. Otherwise the path is
        // .../video/<courseId>/<chapterId>, and nothing is created.
        String path = "";
        if (lecture != null) {
            path = Environment.getExternalStorageDirectory()
                    + "/Android/data/" + context.getPackageName() + "/" + "files" + "/" + "video" + "/" + lecture.getCourseId() + "/" + lecture.getChapterId();
        }
        File externalFile = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + context.getPackageName() + "/" + "files");
        if (externalFile.exists()) {
            return path;
        }
        return path;
    }

    /**
     * 获取课程视频缓存路径，使用私有路径时会创建所需文件夹
     *
     * @param context
     * @param lecture
     * @return
     */
    public static String getLecturePath(Context context, Lecture lecture, boolean isPrivate) {

        String path = "";
        if (!isPrivate) {
            path = getLecturePath(context, lecture);
        } else {
            for (File childDir : ContextCompat.getExternalFilesDirs(context, "")) {
                if (childDir == null) {
                    continue;
                }
                if (!childDir.exists()) {
                    childDir.mkdirs();
                }
            }
            String p = StorageUtils.getAppCacheDir(context);
            File file = new File(p + "video");
            if (!file.exists()) {
                file.mkdir();
            }
            // With a null lecture, the directories above are still created but the returned path
            // is empty.
            if (lecture != null) {
                path = p + "video" + "/" + lecture.getCourseId() + "/" + lecture.getChapterId();
            }
        }
        File externalFile = new File("/Android/data/" + context.getPackageName() + "/" + "files");
        if (externalFile.exists()) {
            return path;
        }
        return path;
    }
}
