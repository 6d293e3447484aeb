/*
 * Gives the app's screens one static place to read and write the current exam type (SKU), the
 * subjects picked for each SKU, member level data, the logged-in user and cached question bank
 * sync data. Values that have their own store member go through the AppInfoStore singleton, and
 * the rest are plain keys in one prefs file, written with apply(). Many methods are aliases of a
 * single getter or setter; getCourseId, courseId, getCurrentSkuId and getSku, for example, all
 * return getSkuId. A value only reads back what was saved if its reader and writer use the same
 * store member pair.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.prefs.AppInfoStore;
import duia.duiaapp.login.core.model.UserInfoEntity;
import roundcorner.LoginUserTable;

/**
 * The current exam type (SKU) of the device and the subject chosen per SKU, with the member level
 * data: one class for every {@code CourseHelper} import that keeps the current SKU. Stored in
 * {@link AppInfoStore} (prefs file duia_info_config); values it has no member for are kept in the
 * same prefs file. An unset value reads 0 / null.
 */
public class CourseHelper {

    /**
     * Name of the SharedPreferences file that prefs() opens for the keys built below.
     */
    private static final String PREFS = "duia_info_config";

    /**
     * The class has only static members, and no instance is ever made.
     */
    private CourseHelper() {
    }

    private static AppInfoStore store(Context context) {
        // The application context is used when there is one, so the store singleton is not tied to
        // the activity passed in; a context without one is passed on as it is.
        return AppInfoStore.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static SharedPreferences prefs(Context context) {
        // Opened again on each call; the platform keeps one instance per file name, so a later
        // read sees a write at once, even before apply() reaches disk.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- the current SKU ----
    public static long getSkuId(Context context) {
        return store(context).getSkuId();
    }

    public static long getCourseId(Context context) {
        return getSkuId(context);
    }

    public static long courseId(Context context) {
        return getSkuId(context);
    }

    public static long getCurrentSkuId(Context context) {
        return getSkuId(context);
    }

    public static long getSku(Context context) {
        return getSkuId(context);
    }

    public static void setSkuId(Context context, long skuId) {
        // The current SKU is written through the store's clearSku, the partner of the getSkuId
        // read above.
        store(context).clearSku(skuId);
    }

    public static void setSku(Context context, long skuId) {
        setSkuId(context, skuId);
    }

    public static String getSkuName(Context context) {
        // The SKU name is read through the store's getAppVersion and written through setSid in
        // setSkuName, so these two must change together.
        return store(context).getAppVersion();
    }

    public static void setSkuName(Context context, String skuName) {
        store(context).setSid(skuName);
    }

    public static long getSkuCode(Context context) {
        // When no SKU code has been saved, the current SKU id is returned instead; with SKU 5 set
        // and no code stored, for example, the result is 5.
        return prefs(context).getLong("duia_info_sku_code", getSkuId(context));
    }

    public static void setSkuCode(Context context, long skuCode) {
        prefs(context).edit().putLong("duia_info_sku_code", skuCode).apply();
    }

    // ---- the question bank subject chosen per SKU ----
    public static long getSubjectId(Context context, long skuId) {
        // The subject id is read through getSkuDuration and written through recordStudyTime, per
        // SKU; the subject name uses buildKey and updateRecord, keyed by SKU and subject.
        return store(context).getSkuDuration(skuId);
    }

    public static void saveSubjectId(Context context, long skuId, long subjectId) {
        store(context).recordStudyTime(skuId, subjectId);
    }

    public static String getSubjectName(Context context, long skuId, long subjectId) {
        return store(context).buildKey(skuId, subjectId);
    }

    public static void saveSubjectName(Context context, long skuId, long subjectId, String name) {
        store(context).updateRecord(skuId, subjectId, name);
    }

    /** The name of the question bank subject (passed on as the subject name). */
    public static String getSubjectData(Context context, long skuId, long subjectId) {
        return getSubjectName(context, skuId, subjectId);
    }

    // ---- the course subject chosen per SKU ----
    public static int getSubId(Context context, long skuId) {
        // The stored value is read as a long and cast to int; setSubjectId writes it through
        // setStudyProgress.
        return (int) store(context).getSkuExpireTime(skuId);
    }

    public static void setSubjectId(Context context, long skuId, long subjectId) {
        store(context).setStudyProgress(skuId, subjectId);
    }

    public static void setSubjectName(Context context, long skuId, long subjectId, String name) {
        store(context).saveRecord(skuId, subjectId, name);
    }

    // ---- member level ----
    public static int getLevel(Context context) {
        return store(context).getPlatformId();
    }

    public static int getVipLev(Context context) {
        return getLevel(context);
    }

    public static String getLevelIconUrl(Context context) {
        return store(context).getChannel();
    }

    public static String getLevelIcon(Context context) {
        return getLevelIconUrl(context);
    }

    public static String getVipImage(Context context) {
        return getLevelIconUrl(context);
    }

    /** Level → icon URL. */
    public static Map<String, String> getLevelUrls(Context context) {
        return store(context).getExtraParams();
    }

    public static Map<String, String> getStringMap(Context context) {
        return getLevelUrls(context);
    }

    // ---- other values of the current SKU ----
    public static Long getMid(Context context, long skuId) {
        // Each SKU has its own key, so SKU 7 uses "duia_info_mid_7"; an unset value gives 0, boxed
        // as a Long.
        return prefs(context).getLong("duia_info_mid_" + skuId, 0L);
    }

    public static void setMid(Context context, long skuId, long mid) {
        prefs(context).edit().putLong("duia_info_mid_" + skuId, mid).apply();
    }

    public static long getCollegeId(Context context) {
        return prefs(context).getLong("duia_info_college_id", 0L);
    }

    public static void setCollegeId(Context context, long collegeId) {
        prefs(context).edit().putLong("duia_info_college_id", collegeId).apply();
    }

    public static long getClassId(Context context) {
        return prefs(context).getLong("duia_info_class_id", 0L);
    }

    public static void setClassId(Context context, long classId) {
        prefs(context).edit().putLong("duia_info_class_id", classId).apply();
    }

    /** The exam type's (SKU's, "classify") name: the one the exam-type pickers keep. */
    public static String getClassifyName(Context context) {
        return getSkuName(context);
    }

    public static void setClassifyName(Context context, String name) {
        setSkuName(context, name);
    }

    public static String getCourseName(Context context) {
        return prefs(context).getString("duia_info_course_name", null);
    }

    public static void setCourseName(Context context, String name) {
        prefs(context).edit().putString("duia_info_course_name", name).apply();
    }

    // ---- the logged-in user (the login module's user table, as LoginUserInfoHelper reads it) ----
    private static UserInfoEntity user(Context context) {
        return LoginUserTable.readUserInfo(context);
    }

    public static boolean isLogin(Context context) {
        // A user id of 0 means no one is logged in, and in that case getUserName returns ""
        // without reading the name.
        return user(context).getId() != 0;
    }

    public static long getUserId(Context context) {
        return user(context).getId();
    }

    public static String getUserName(Context context) {
        UserInfoEntity user = user(context);
        return user.getId() != 0 ? user.getUsername() : "";
    }

    // ---- question bank sync time and cached JSON per user ----
    public static Long getLastSyncTime(Context context, long userId) {
        // Each user has their own key, so user 12 uses "duia_info_tk_sync_time_12"; the value is 0
        // until a sync time is saved.
        return prefs(context).getLong("duia_info_tk_sync_time_" + userId, 0L);
    }

    public static void setLastSyncTime(Context context, long userId, long time) {
        prefs(context).edit().putLong("duia_info_tk_sync_time_" + userId, time).apply();
    }

    public static String getCachedJson(Context context, long userId, long time) {
        // The key joins user and time, so user 12 at time 1000 reads "duia_info_tk_cache_12_1000";
        // each saved time keeps its own entry, and null means nothing was stored for that pair.
        return prefs(context).getString("duia_info_tk_cache_" + userId + "_" + time, null);
    }

    public static void setCachedJson(Context context, long userId, long time, String json) {
        prefs(context).edit().putString("duia_info_tk_cache_" + userId + "_" + time, json).apply();
    }
}
