package record;

import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import session.UserSession;
import tormevel.net.ClassService;

/**
 * Tells the class server what the user did with class material, fire and forget: a video queued
 * for download ({@code classes/uploadClassRecord}), a textbook or courseware opened
 * ({@code classes/uploadClassCoursewareRecord}). Each call sends one record as a JSON array.
 */
public class ClassRecordUploader {

    /** A video queued for download: the user, the video, its course title, the SKU and the video type. */
    public static void uploadRecord(int userId, String videoId, String courseTitle, int skuId, int type) {
        JsonObject record = new JsonObject();
        record.addProperty("videoId", videoId);
        record.addProperty("title", courseTitle);
        record.addProperty("skuId", skuId);
        record.addProperty("type", type);
        ServiceGenerator.getService(ClassService.class)
                .uploadClassRecord(userId, array(record))
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }

    public static void recordDownload(int userId, String videoId, String courseTitle, int skuId, int type) {
        uploadRecord(userId, videoId, courseTitle, skuId, type);
    }

    /** A class textbook opened (mock exams): the package, the class, the course type. */
    public static void uploadRecord(int packId, int classId, String title, int courseType, String extra) {
        JsonObject record = new JsonObject();
        record.addProperty("packId", packId);
        record.addProperty("classId", classId);
        record.addProperty("courseType", courseType);
        record.addProperty("title", title);
        record.addProperty("extra", extra);
        uploadCourseware(record);
    }

    /** A courseware page opened: the package, its type title, the class. */
    public static void uploadViewRecord(int packId, int typeTitleId, String title, int classId, String extra) {
        JsonObject record = new JsonObject();
        record.addProperty("packId", packId);
        record.addProperty("typeTitleId", typeTitleId);
        record.addProperty("classId", classId);
        record.addProperty("title", title);
        record.addProperty("extra", extra);
        uploadCourseware(record);
    }

    private static void uploadCourseware(JsonObject record) {
        ServiceGenerator.getService(ClassService.class)
                .uploadCoursewareRecord((int) UserSession.getUserId(), array(record))
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }

    private static String array(JsonObject record) {
        JsonArray records = new JsonArray();
        records.add(record);
        return records.toString();
    }
}
