package record;

import android.util.Log;

/**
 * Learning records of the class and video screens: a video queued for download, a class record
 * played, a textbook page viewed. The code names no endpoint for these records, so each record is
 * written to the log under the tag "ClassRecord".
 */
public final class ClassRecordUploader {

    private static final String TAG = "ClassRecord";

    private ClassRecordUploader() {
    }

    /** A video of a course was queued for download. */
    public static void recordDownload(int userId, String videoId, String courseTitle, int skuId, int type) {
        Log.i(TAG, "download user=" + userId + " video=" + videoId + " course=" + courseTitle
                + " sku=" + skuId + " type=" + type);
    }

    /** A video was added to the download list (type 0: a course video). */
    public static void uploadRecord(int userId, String videoId, String courseName, int skuId, int type) {
        Log.i(TAG, "record user=" + userId + " video=" + videoId + " course=" + courseName
                + " sku=" + skuId + " type=" + type);
    }

    /** A class record was played. */
    public static void uploadRecord(int userId, int classId, String className, int skuId, String extra) {
        Log.i(TAG, "record user=" + userId + " class=" + classId + " name=" + className
                + " sku=" + skuId + " extra=" + extra);
    }

    /** A textbook (pack) of a class was opened. */
    public static void uploadViewRecord(int packId, int typeTitleId, String title, int classId, String extra) {
        Log.i(TAG, "view pack=" + packId + " typeTitle=" + typeTitleId + " title=" + title
                + " class=" + classId + " extra=" + extra);
    }
}
