/*
 * Sends Umeng analytics events through MobclickAgent.onEvent, using the application from
 * AppContextProvider. Each public method fires one fixed event id, either with a plain label
 * string or with a property map whose keys name the detail being recorded. Several methods share
 * one event id and differ only in the property key, so their counts sit under that one event.
 * Methods taking a nullable sku or user type fill blanks from the current course and login state
 * through the two private resolvers before building the map. Nothing is kept between calls.
 */
package com.evdanix.tool_core.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.CourseHelper;
import session.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Returns sku unchanged when it has text; null or empty falls back to the sku name
     * CourseHelper reads for the current application, so the property is filled from the active
     * course.
     */
    @NonNull
    private static String resolveSku(@Nullable String sku) {
        return TextUtils.isEmpty(sku) ? CourseHelper.getSkuName(AppContextProvider.getApplication()) : sku;
    }

    /**
     * A null or empty userType is replaced by a label taken from the session: "VIP" only when a
     * user is logged in and holds VIP for the sku id of the current course, otherwise "免费". For
     * example, a logged-out user gives "免费" whatever the course, while a non-empty argument is
     * returned as passed.
     */
    @NonNull
    private static String resolveUserType(@Nullable String userType) {
        if (TextUtils.isEmpty(userType)) {
            userType = (UserSession.isLogin() &&
                    UserSession.isSkuVip(CourseHelper.getSkuId(AppContextProvider.getApplication())))
                    ? "VIP" : "免费";
        }
        return userType;
    }

    /**
     * 每日进入课间活动的次数
     */
    public static void trackActivityCount() {
        // Uses the label overload of onEvent: the third argument is sent as the event label, not
        // as a property map.
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_5_activity_count", "每日进入课间活动的次数");
    }

    /**
     * 每日进入课间活动的独立人数
     */
    public static void trackActivityPerson() {
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_5_activity_person", "每日进入课间活动的独立人数");
    }

    /**
     * 微信公众号个数   v4_0_video_wxgzh_count
     */
    public static void trackVideoWxgzhCount() {
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_video_wxgzh_count", "微信公众号个数");
    }

    /**
     * 使用指南的日点击量
     */
    public static void trackUseIntroductionsClick() {
        Map<String, String> properties = new HashMap<String, String>();
        // The key names which detail is counted and the value is the label sent for it; the event
        // id itself is the prefix of the key.
        properties.put("v4_0_use_introductions_click","使用指南的日点击量");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_use_introductions", properties);
    }

    /**
     * v4_0_insurance_deal 点击
     */
    public static void trackInsuranceDealClick() {
        // Click and success share the event id v4_0_insurance_deal and are told apart only by the
        // property key, so both methods must keep the same id for their counts to be grouped.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_insurance_deal_click","点击");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_insurance_deal", properties);
    }

    /**
     * v4_0_insurance_deal 签署成功
     */
    public static void trackInsuranceDealSuccess() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_insurance_deal_success","签署成功");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_insurance_deal", properties);
    }

    /**
     *  v4_0_sure_pass_deal 点击
     */
    public static void trackSurePassDealClick() {
        // Paired with trackSurePassDealSuccess in the same way: one event id, with the click or
        // success told apart by the property key.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_sure_pass_deal_click","点击");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_sure_pass_deal", properties);
    }

    /**
     *  v4_0_sure_pass_deal 签署成功
     */
    public static void trackSurePassDealSuccess() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_sure_pass_deal_success","签署成功");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_sure_pass_deal", properties);
    }

    /**
     * 进入视频
     */
    public static void trackEnterVideo(@NonNull String position, @Nullable String userType) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_enter_video_position",position);
        //用户类型
        userType = resolveUserType(userType);
        // After resolution the user type is never null or empty, because a blank argument becomes
        // "VIP" or "免费".
        properties.put("v4_0_enter_video_user",userType);
        // The joined value lets position and user type be counted together; e.g. position "home"
        // with a null userType for a logged-in VIP gives "home@VIP".
        properties.put("v4_0_enter_video_position_user", position+"@"+userType);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_enter_video", properties);
    }

    /**
     * 进入班级视频
     */
    public static void trackClassHomeVideo(@Nullable String sku) {
        Map<String, String> properties = new HashMap<String, String>();
        //sku标识
        sku = resolveSku(sku);
        // sku was resolved above, so a null or empty argument is sent as the current course's sku
        // name.
        properties.put("v4_0_class_home_video_sku",sku);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_class_home_video", properties);
    }

    /**
     * 进入班级题库
     */
    public static void trackClassHomeTiku(@Nullable String sku) {
        Map<String, String> properties = new HashMap<String, String>();
        //sku标识
        sku = resolveSku(sku);
        properties.put("v4_0_class_home_tiku_sku",sku);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_class_home_tiku", properties);
    }

    /**
     * 进入班级教材库
     */
    public static void trackClassHomeTextbook(@Nullable String sku) {
        Map<String, String> properties = new HashMap<String, String>();
        //sku标识
        sku = resolveSku(sku);
        properties.put("v4_0_class_home_textbook_sku",sku);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_class_home_textbook", properties);
    }

    /**
     * 班级页面的学习记录
     */
    public static void trackClassStudyRecordCount() {
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_class_studyrecord_count", "班级页面的学习记录");
    }

    /**
     * 关闭重报成功弹窗
     */
    public static void trackRebuildSuccessDialog() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_rebuild_success_dialog_close","关闭");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_rebuild_success_dialog", properties);
    }

    /**
     * 点击重报
     */
    public static void trackRebuild() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_rebuild_click","点击");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_rebuild", properties);
    }

    /**
     * 进入课程直播
     */
    public static void trackEnterCourseLiving(@NonNull String position, String userType) {
        // Unlike trackEnterVideo, userType is put into the map as given, without resolveUserType,
        // so the caller supplies the label.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_enter_course_living_position",position);
        properties.put("v4_0_enter_course_living_type",userType);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_enter_course_living", properties);
    }

    /**
     * 进入公开课直播
     */
    public static void trackEnterOpenclassLiving(@NonNull String position, String userType) {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_enter_openclass_living_position",position);
        // userType is passed through unresolved here as well.
        properties.put("v4_0_enter_openclass_living_type",userType);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_enter_openclass_living", properties);
    }

    /**
     * 作答量 v4_0_do_exercise_type
     */
    public static void trackDoExercise(String type){
        Map<String, String> properties = new HashMap<String, String>();
        // type is stored exactly as the caller passes it; this method adds no default.
        properties.put("v4_0_do_exercise_type",type);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_do_exercise",properties);
    }

    /**
     * 点击切换班级
     */
    public static void trackChangeClass() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_change_class_click","点击");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_change_class", properties);
    }

    /**
     *  v4_0_stop_class_click 点击停课
     */
    public static void trackStopClass() {
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("v4_0_stop_class_click","点击");
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_stop_class", properties);
    }

    /**
     * Sends v4_0_class_home_comm with the sku under v4_0_class_home_comm_sku; a blank sku is
     * filled by resolveSku, as in the other class-home methods.
     */
    public static void trackClassHomeCommSku(@Nullable String sku) {
        Map<String, String> properties = new HashMap<String, String>();
        sku = resolveSku(sku);
        properties.put("v4_0_class_home_comm_sku",sku);
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_class_home_comm", properties);
    }

    /**
     *  v4_0_dakashare_count 打卡分享次数
     */
    public static void trackDakaShareCount() {
        MobclickAgent.onEvent(AppContextProvider.getApplication(), "v4_0_dakashare_count", "打卡分享次数");
    }
}
