package com.evdanix.qbankapp.appqbank.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank_transfer.QbankServerConfig;

import app.customerservice.CustomerServiceManager;
import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import session.UserSession;

/**
 * The shell's routes into the login module and the consult screens, and the SKU the login module
 * reports with its statistics.
 *
 * The login screens are started by class name: the login module is a module of its own that the
 * shell reaches only through its screens (as the other modules are reached through their frame
 * helpers). The "scheme" bundle ({@code sku}, {@code scene}, {@code position}) is what
 * {@code LoginActivity} reads; {@link LoginIntentHelper} keeps the same bundle for the login
 * statistics, so {@link #initRoute} and the SKU changes keep its {@code sku} current.
 */
public class LoginRouteHelper {

    static final String LOGIN_ACTIVITY = "duia.duiaapp.login.ui.userlogin.login.view.LoginActivity";
    static final String USER_INFO_ACTIVITY = "duia.duiaapp.login.ui.userinfo.view.UserInfoActivity";

    private LoginRouteHelper() {
    }

    public static boolean isLogin() {
        return UserSession.isLogin();
    }

    /** Opens the login screen for the SKU; scene and position name the place the user came from. */
    public static void toLogin(Context context, int sku, String scene, String position) {
        Bundle bundle = new Bundle();
        bundle.putInt("sku", sku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        start(context, LOGIN_ACTIVITY, bundle);
    }

    public static void routeToLogin(Context context, int sku, String scene, String position) {
        toLogin(context, sku, scene, position);
    }

    public static void goLogin(Context context, int sku, String scene, String position) {
        toLogin(context, sku, scene, position);
    }

    /** Registration goes through the login screen (its verify-code login registers a new mobile). */
    public static void toRegister(Context context, String scene, String position) {
        toLogin(context, (int) CourseHelper.getSkuId(context), scene, position);
    }

    public static void routeToUserCenter(Context context) {
        start(context, USER_INFO_ACTIVITY, null);
    }

    /** The login statistics bundle of the login module, for the current SKU. */
    public static void initRoute(Context context) {
        syncSku(context, CourseHelper.getSkuId(context));
    }

    /** Tells the login module the SKU the shell now shows (the shell has stored it already). */
    public static void syncSku(Context context, long skuId) {
        Bundle bundle = new Bundle(LoginIntentHelper.getInstance().getBundle());
        bundle.putInt("sku", (int) skuId);
        LoginIntentHelper.getInstance().setBundle(bundle);
    }

    public static void updateSku(Context context, long skuId) {
        syncSku(context, skuId);
    }

    public static void switchSku(Context context, long skuId) {
        syncSku(context, skuId);
    }

    public static void onLoginSuccess(Context context) {
        initRoute(context);
    }

    public static void onLogout(Context context) {
        initRoute(context);
    }

    public static void onLogoutSuccess(Context context) {
        initRoute(context);
    }

    /** Consult: the customer-service screen for the current SKU; code is its entry code. */
    public static void toConsult(Context context, String scene, String position, int code) {
        CustomerServiceManager.INSTANCE.startCustomerService(context, code, scene,
                String.valueOf(CourseHelper.getSkuId(context)), null);
    }

    public static void openConsultation(Context context, String scene, String position, int code) {
        toConsult(context, scene, position, code);
    }

    public static void jumpToCustomerService(Context context, String scene, String position, int code) {
        toConsult(context, scene, position, code);
    }

    /** Whether the SKU has a points shop, as the question bank home recorded it. */
    public static boolean hasIntegral(Context context, long skuId) {
        return SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false);
    }

    /**
     * The consult robot follows the app's consult switch (set on at start). The classroom (ketang)
     * push topics have no setting or server value that turns them on, so they stay off (no robot
     * id, no classroom id).
     */
    public static boolean isRobotEnabled(Context context, long skuId) {
        return QbankServerConfig.getInstance(context).isShowConsult();
    }

    public static int getRobotIdPrimary() {
        return 0;
    }

    public static int getRobotIdSecondary() {
        return 0;
    }

    public static void openChatRobot(Context context, String scene, String position, int robotId) {
        toConsult(context, scene, position, robotId);
    }

    public static boolean isKetangEnabled() {
        return false;
    }

    public static long getKetangId() {
        return 0;
    }

    /** The class list is the course tab of the main screen. */
    public static void openClassList(Context context) {
        AppNavigator.openTab(1);
    }

    private static void start(Context context, String className, Bundle scheme) {
        Intent intent = new Intent().setClassName(context.getPackageName(), className);
        if (scheme != null) {
            intent.putExtra("scheme", scheme);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
