/*
 * Reads and writes app settings as typed key–value pairs through PreferenceUtils, almost all in
 * one shared preference file, mostly as matched set/get pairs on the same key. Per-class values
 * build their key by appending the class id or name to a fixed prefix. Each id therefore gets its
 * own entry, and a getter's default applies to any id never written. The update-agreement check
 * combines the update JSON saved by setLoginPrivateGuideUpdate, the acceptance time saved by
 * setLoginEffectiveDate (also written by setAppPrivateGuide489), and the device clock. Methods
 * that take a Context store through it; the rest use the application from ApplicationHolder.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import com.evdanix.tool_core.entity.UpdateAgreeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import util.PreferenceUtils;
import app.util.CommonUtils2;
import app.util.DateUtils;

/**
 * App偏好设置
 */
public class AppPrefs {

    /**
     * Held in memory only and not written to preferences by this class, so it starts false in each
     * new process.
     */
    public static boolean updateChecked;

    /**
     * Returns true only when three things hold: the stored update JSON parses to an entity with a
     * positive effective date, the device clock has reached that date, and no acceptance time at
     * or after it has been stored. Example: effective date 5000, stored acceptance 4000 and
     * current time 6000 give true; acceptance 5000 gives false. An empty value, unparsable JSON or
     * any other exception yields false.
     */
    public static boolean isUpdateAgreeEffective() {
        try {
            String sUpdate = getLoginPrivateGuideUpdate();

            // The anonymous TypeToken subclass supplies the target type for Gson; an empty stored
            // string parses to null, which the next check treats as no update.
            UpdateAgreeEntity updateAgreeEntity = new Gson().fromJson(sUpdate, new TypeToken<UpdateAgreeEntity>() {
            }.getType());
            if (updateAgreeEntity != null && updateAgreeEntity.getEffectiveDate() > 0) {
                if(!isLoginEffective(updateAgreeEntity.getEffectiveDate()) && System.currentTimeMillis() >= updateAgreeEntity.getEffectiveDate()){
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 设置登录更新生效时间
     */
    public static void setLoginEffectiveDate(long date) {
        // Stores the acceptance moment in epoch milliseconds; isLoginEffective and
        // isUpdateAgreeEffective compare update dates against it.
        PreferenceUtils.putLong(ApplicationHolder.getApplication(), "duia_share_common", "login_effectiveDate", date);
    }

    /**
     * 判断登录更新是否生效
     */
    public static boolean isLoginEffective(long newDate) {
        // True when an acceptance time is stored and is not earlier than newDate. For example,
        // stored 1000 with newDate 900 or 1000 gives true, and newDate 1200 gives false. Until
        // setLoginEffectiveDate runs, the default 0 makes every call false.
        long oldDate = PreferenceUtils.getLong(ApplicationHolder.getApplication(), "duia_share_common", "login_effectiveDate", 0L);
        return oldDate > 0 && oldDate >= newDate;
    }

    /**
     * 判断是否是第一次创建简历
     */
    public static boolean isBanjiFirstToCreateResume(Context context, int classId) {
        // The class id is appended without a separator, and the default true means any class not
        // yet recorded counts as a first creation.
        return PreferenceUtils.getBoolean(context, "duia_share_common", "banji_is_first_to_create_resume" + classId, true);
    }

    /**
     * Each class id gets its own key, e.g. classId 7 writes "banji_class_7_ChangeStatus"; the
     * drop-out and rebuild pairs below follow the same pattern, and their getters return 0 for ids
     * never written.
     */
    public static void setBanjiClassChangeStatus(int classId, int status) {
        PreferenceUtils.putInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_ChangeStatus", status);
    }

    public static int getBanjiClassChangeStatus(int classId) {
        return PreferenceUtils.getInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_ChangeStatus", 0);
    }

    public static void setBanjiClassDropOutStatus(int classId, int status) {
        PreferenceUtils.putInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_DropOutStatus", status);
    }

    public static int getBanjiClassDropOutStatus(int classId) {
        return PreferenceUtils.getInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_DropOutStatus", 0);
    }

    public static void setBanjiClassRebuildStatus(int classId, int status) {
        PreferenceUtils.putInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_RebuildStatus", status);
    }

    public static int getBanjiClassRebuildStatus(int classId) {
        return PreferenceUtils.getInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_RebuildStatus", 0);
    }

    /**
     * Reads a key ending in "_RebuildStatus_ByClassId", distinct from the one
     * setBanjiClassRebuildStatus writes, so the two values are independent.
     */
    public static int getBanjiClassRebuildStatusByClassId(int classId) {
        return PreferenceUtils.getInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_class_" + classId + "_RebuildStatus_ByClassId", 0);
    }

    /**
     * Defaults to true, so a prompt counts as pending until dismissBanjiPrompt stores false for
     * the same banji value.
     */
    public static boolean isBanjiPromptShown(Context context, int banji) {
        return PreferenceUtils.getBoolean(context, "duia_share_common", "banji_prompt_" + banji, true);
    }

    public static void dismissBanjiPrompt(Context context, int banji) {
        PreferenceUtils.putBoolean(context, "duia_share_common", "banji_prompt_" + banji, false);
    }

    /**
     * The banji string is appended with no separator, so "12" writes "banji_resume12";
     * isBanjiResume returns false for any value never set.
     */
    public static void setBanjiResume(String banji, boolean b) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "banji_resume" + banji, b);
    }

    public static boolean isBanjiResume(String banji) {
        return PreferenceUtils.getBoolean(ApplicationHolder.getApplication(), "duia_share_common", "banji_resume" + banji, false);
    }

    public static void setBanjiResumeTime(String banjiClassId, long time) {
        PreferenceUtils.putLong(ApplicationHolder.getApplication(), "duia_share_common", "banji_resume_time" + banjiClassId, time);
    }

    /**
     * Returns -1 when no time has been stored for this class id, which keeps an unset time apart
     * from a stored 0.
     */
    public static long getBanjiResumeTime(String banjiClassId) {
        return PreferenceUtils.getLong(ApplicationHolder.getApplication(), "duia_share_common", "banji_resume_time" + banjiClassId, -1l);
    }


    /**
     * Shares its key with setBanjiClickSendAddressTime, so that setter's time is what this
     * returns; classId 3 reads "banji_3click_activity_time", and 0 means nothing stored.
     */
    public static long getBanjiClickActivityTime(int banjiClassId) {
        return PreferenceUtils.getLong(ApplicationHolder.getApplication(), "duia_share_common", "banji_" + banjiClassId + "click_activity_time", 0l);
    }

    public static void setBanjiClickSendAddressTime(long time, int banjiClassId) {
        PreferenceUtils.putLong(ApplicationHolder.getApplication(), "duia_share_common", "banji_" + banjiClassId + "click_activity_time", time);
    }

    public static void setBanjiDownBook() {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "banji_down_book", true);
    }

    public static boolean isBanjiDownBook() {
        return PreferenceUtils.getBoolean(ApplicationHolder.getApplication(), "duia_share_common", "banji_down_book", false);
    }

    public static void setLoginPWAccount(String pwAccount) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_PWAccount", pwAccount);
    }

    public static void setBanjiLastWatchIdCourse(int banjiClassId, int courseId) {
        PreferenceUtils.putInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_LastWatchId_course_" + banjiClassId, courseId);
    }

    /**
     * Writes two keys in turn: the last watched id, then, through setBanjiLastWatchIdCourse, its
     * course id.
     */
    public static void setBanjiLastWatchId(int banjiClassId, int lastWatchId, int courseId) {
        PreferenceUtils.putInt(ApplicationHolder.getApplication(), "duia_share_common", "banji_LastWatchId_" + banjiClassId, lastWatchId);
        setBanjiLastWatchIdCourse(banjiClassId, courseId);
    }

    public static void setRecruitOfflineClassInfo(String json, int classId) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "recruit_offline_class_info_" + classId, json);
    }

    /**
     * The default comes from the caller, and the key is shared by all classes rather than suffixed
     * with an id.
     */
    public static String getBanjiResumeProgress(Context context, String defValue) {
        return PreferenceUtils.getString(context, "duia_share_common", "banji_resume_progress", defValue);
    }

    public static void setLoginIsOpenAppAutoCache(boolean b) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "login_IsOpenAppAutoCache", b);
    }

    /**
     * Automatic caching on app open defaults to on, while the 234G cache flag below defaults to
     * off.
     */
    public static boolean isLoginIsOpenAppAutoCache() {
        return PreferenceUtils.getBoolean(ApplicationHolder.getApplication(), "duia_share_common", "login_IsOpenAppAutoCache", true);
    }

    public static void setLoginIsOpen234GCache(boolean b) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "login_IsOpen234GCache", b);
    }

    public static boolean isLoginIsOpen234GCache() {
        return PreferenceUtils.getBoolean(ApplicationHolder.getApplication(), "duia_share_common", "login_IsOpen234GCache", false);
    }

    public static void setLoginStorageLocation(String location) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_StorageLocation", location);
    }

    /**
     * Falls back to "PHONE_STORAGE" when no location has been stored.
     */
    public static String getLoginStorageLocation() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_StorageLocation", "PHONE_STORAGE");
    }

    public static void setLoginDownTime(int downTime) {
        PreferenceUtils.putInt(ApplicationHolder.getApplication(), "duia_share_common", "login_downTime", downTime);
    }

    /**
     * Returns -1 when no value has been stored.
     */
    public static int getLoginDownTime() {
        return PreferenceUtils.getInt(ApplicationHolder.getApplication(), "duia_share_common", "login_downTime", -1);
    }

    public static void setLoginWeixin(String weixin) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_weixin", weixin);
    }

    public static String getLoginWeixin() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_weixin", "");
    }

    public static void setLoginLoginPhone(String loginPhone) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_LoginPhone", loginPhone);
    }

    /**
     * Unlike the other string getters here, which default to an empty string, this returns null
     * when no phone is stored, so callers must check for null.
     */
    public static String getLoginLoginPhone() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_LoginPhone", null);
    }

    public static void setLoginTongjiParams(String TongjiParams) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_TongjiParams", TongjiParams);
    }

    public static String getLoginTongjiParams() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_TongjiParams", "");
    }

    public static void setLoginExemptToken(String ExemptToken) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_ExemptToken", ExemptToken);
    }

    public static String getLoginExemptToken() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_ExemptToken", "");
    }

    public static void setLoginUserInfoSid(String sid) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_UserInfoSid", sid);
    }

    public static String getLoginUserInfoSid() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_UserInfoSid", "");
    }

    public static void setLoginFirstSendCode(boolean isFirst) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "login_firstSendCode", isFirst);
    }

    public static void setIntegralVipComm(int vipsquare, String comment) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "integral_" + vipsquare + "vipcomm", comment);
    }

    public static String getIntegralVipComm(int vipsquare) {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "integral_" + vipsquare + "vipcomm", "");
    }

    /**
     * Writes to the "app_" preference file rather than the shared one, storing today's time from
     * DateUtils next to the state so the state can be matched to the day it was set.
     */
    public static void setIntegralDakaState(Context context, boolean state) {
        PreferenceUtils.putLong(context, "app_", "integral_daka_state_time", DateUtils.getTodayTime());
        PreferenceUtils.putBoolean(context, "app_", "integral_daka_state", state);
    }

    public static void setIntegralShowGift(boolean isShow) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "integral_ShowIntegralGift", isShow);
    }

    public static void setTormeVelTopIds(List<Integer> topIds) {
        String result = "";
        if (CommonUtils2.isListNotEmpty(topIds)) {
            StringBuffer sb = new StringBuffer();
            for (Integer temp : topIds) {
                sb.append(temp.intValue());
                sb.append("#@LG@#");
            }
            result = sb.toString();
        }
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "cyleria_classes_top_ids", result);
    }

    public static List<Integer> getTormeVelTopIds() {
        String result = PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "cyleria_classes_top_ids", "");
        if (CommonUtils2.isValidString(result)) {
            // String.split drops trailing empty strings, so the separator after the last id adds
            // no empty element: "5#@LG@#12#@LG@#" gives ["5", "12"].
            String[] split = result.split("#@LG@#");
            List<Integer> topIds = new ArrayList<Integer>();
            for (String temp : split) {
                // A segment that is not an integer throws NumberFormatException out of this
                // method.
                topIds.add(Integer.parseInt(temp));
            }
            return topIds;
        }
        return new ArrayList<Integer>();
    }

    /**
     * The caller's isTip is the default, returned when the key has never been stored.
     */
    public static boolean isAppClassTip(Context context, boolean isTip) {
        return PreferenceUtils.getBoolean(context, "duia_share_common", "app_class_tip", isTip);
    }

    /**
     * Storing true also records the current time as the acceptance time, so isUpdateAgreeEffective
     * returns false for any update whose effective date is not later than this moment.
     */
    public static void setAppPrivateGuide489(boolean isPrivateGuide489) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "app_private_guide_489", isPrivateGuide489);
        // 设置完成后，顺便把时间设置了
        if (isPrivateGuide489) {
            setLoginEffectiveDate(System.currentTimeMillis());
        }
    }

    public static boolean isAppPrivateGuide489() {
        return PreferenceUtils.getBoolean(ApplicationHolder.getApplication(), "duia_share_common", "app_private_guide_489", false);
    }

    /**
     * Holds the JSON that isUpdateAgreeEffective parses into an UpdateAgreeEntity.
     */
    public static void setLoginPrivateGuideUpdate(String data) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "login_private_guide_update", data);
    }

    public static String getLoginPrivateGuideUpdate() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "login_private_guide_update", "");
    }

    public static void setTormeVelSearchTag(String search) {
        PreferenceUtils.putString(ApplicationHolder.getApplication(), "duia_share_common", "cyleria_search_tag", search);
    }

    public static String getTormeVelSearchTag() {
        return PreferenceUtils.getString(ApplicationHolder.getApplication(), "duia_share_common", "cyleria_search_tag", "");
    }

    public static void setClassReportRankJpush(boolean isCanShow) {
        PreferenceUtils.putBoolean(ApplicationHolder.getApplication(), "duia_share_common", "app_classReportRank_jpush", isCanShow);
    }

    public static boolean isClassReportRankJpush() {
        return PreferenceUtils.getBoolean(ApplicationHolder.getApplication(), "duia_share_common", "app_classReportRank_jpush", false);
    }

    /**
     * Keys are "app_" plus the flag name, so setAppFlag(ctx, "x", true) and getAppFlag(ctx, "x",
     * false) use the same entry "app_x".
     */
    public static void setAppFlag(Context context, String flag, boolean state) {
        PreferenceUtils.putBoolean(context, "duia_share_common", "app_" + flag, state);
    }

    public static boolean getAppFlag(Context context, String flag, boolean defValue) {
        return PreferenceUtils.getBoolean(context, "duia_share_common", "app_" + flag, defValue);
    }

    public static void setAppJson(Context context, String data) {
        PreferenceUtils.putString(context, "duia_share_common", "app_app_json", data);
    }

    public static String getAppJson(Context context, String value) {
        return PreferenceUtils.getString(context, "duia_share_common", "app_app_json", value);
    }

    public static void setAppMapJson(Context context, String data) {
        PreferenceUtils.putString(context, "duia_share_common", "app_app_map_json", data);
    }

    public static String getAppMapJson(Context context, String defValue) {
        return PreferenceUtils.getString(context, "duia_share_common", "app_app_map_json", defValue);
    }

    /**
     * Stores the id of the background job that TimerManager cancels and then resets to 0 after
     * handling a due entry.
     */
    public static void setAppJobId(Context context, int jobId) {
        PreferenceUtils.putInt(context, "duia_share_common", "app_job_id", jobId);
    }

    public static int getAppJobId(Context context, int defValue) {
        return PreferenceUtils.getInt(context, "duia_share_common", "app_job_id", defValue);
    }

}
