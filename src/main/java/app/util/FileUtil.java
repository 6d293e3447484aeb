package app.util;

import app.slide.XorFileUtils;

import java.io.File;

/**
 * Paths of a downloaded file. A download may leave an "_A_" variant of its file next to it (same
 * folder, "_A_" before the extension: its byte-coded readable copy); the screens that delete or
 * replace downloads remove that variant too, and each asks for it by its own name.
 */
public class FileUtil {

    private static final String VARIANT_MARK = "_A_";

    /**
     * The "_A_" variant of a file path: the byte-coded copy {@link XorFileUtils#xorEncodeFile}
     * writes ("_A_" before the extension, "/d/a.pdf" gives "/d/a_A_.pdf"; appended when there is
     * no extension).
     */
    public static String buildSuffixedPath(String path) {
        if (path == null) {
            return null;
        }
        return path.lastIndexOf('.') < 0 ? path + VARIANT_MARK : XorFileUtils.buildSuffixedPath(path);
    }

    public static String getCachePath(String path) {
        return buildSuffixedPath(path);
    }

    public static String getCacheFilePath(String path) {
        return buildSuffixedPath(path);
    }

    public static String getDownloadPath(String path) {
        return buildSuffixedPath(path);
    }

    public static String getRelatedPath(String path) {
        return buildSuffixedPath(path);
    }

    public static String getTempPath(String path) {
        return buildSuffixedPath(path);
    }

    /** Deletes the file at the path when it is a file; true when there was one. */
    public static boolean deleteFile(String path) {
        return path != null && AppStorage.deleteFileByPath(path);
    }

    /**
     * The readable copy of a downloaded book: the byte-coded copy that {@link #unzipFile} makes
     * next to it ({@link #buildSuffixedPath}).
     */
    public static String getUnzipPath(String path) {
        return buildSuffixedPath(path);
    }

    /** Turns a downloaded book into its readable copy ({@link #getUnzipPath}); "" when it failed. */
    public static String unzipFile(String path) {
        return XorFileUtils.xorEncodeFile(path);
    }

    /** A finished download is turned into its readable copy, as {@link #unzipFile} does. */
    public static String refreshFile(String path) {
        return unzipFile(path);
    }

    /** A finished download is turned into its readable copy, as {@link #unzipFile} does. */
    public static String scanFile(String path) {
        return unzipFile(path);
    }

    /** The decoded bytes of a readable copy; null when it cannot be read. */
    public static byte[] readBytes(File file) {
        return XorFileUtils.readXorFile(file);
    }
}
