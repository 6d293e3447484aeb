package com.evdanix.module_frame.living;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Bridge from the app to the live-class SDK ({@code duia.living.sdk}). The app reaches the SDK
 * only through this class: SDK entry points are looked up by name, so the app side does not
 * depend on the SDK's classes; the "next lesson" hand-over between the replay screen and the
 * course list goes through the two listeners kept here.
 */
public class APPReflect {

    private static final String TAG = "APPReflect";
    private static final String LIVING_CREATER = "duia.living.sdk.core.helper.init.LivingCreater";
    private static final String LIVING_JUMP_APP_UTILS = "duia.living.sdk.core.utils.LivingJumpAppUtils";
    private static final String LIVING_TONGJI_UTIL = "duia.living.sdk.core.utils.tongji.LivingTongjiUtil";
    private static final String LIVING_SHARE_CONTENT_UTILS = "duia.living.sdk.core.share.LivingShareContentUtils";
    private static final String LV_DATA_TRANSFER = "duia.living.sdk.core.helper.jump.LVDataTransfer";

    /** State of the data for the next lesson handed to the replay screen. */
    public enum TheNextDataState {
        SUCCESS, ERROR
    }

    /** Shares a live/replay to a WeChat mini program. */
    public interface IShareWachat {
        void onShreWachat(String content, String imageUrl, String path);
    }

    private static ReadyTheNextDataListener readyTheNextDataListener;
    private static PlayTheNextListener playTheNextListener;

    private static Object invokeStatic(String className, String methodName, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.e(TAG, methodName + ": " + e);
            return null;
        }
    }

    /** Lifecycle callbacks of the SDK; the launcher activity is named so the SDK can tell it apart. */
    public static Application.ActivityLifecycleCallbacks initLivingCycle(String launcherActivity) {
        return (Application.ActivityLifecycleCallbacks) invokeStatic(LIVING_JUMP_APP_UTILS, "reflectAppLifecycle",
                new Class<?>[]{String.class}, launcherActivity);
    }

    /** Starts the SDK with env, appType, channel (and ifHasIntgral). */
    public static void initLivingCreater(HashMap<String, Object> maps) {
        invokeStatic(LIVING_CREATER, "reflectInit", new Class<?>[]{HashMap.class}, maps);
    }

    /** Loads the skin and registers the app's receiver for the SDK's outside actions. */
    public static void initLivingLifecycle(Application application, BroadcastReceiver receiver) {
        invokeStatic(LIVING_JUMP_APP_UTILS, "reflectInit",
                new Class<?>[]{Application.class, BroadcastReceiver.class, String.class, String.class},
                application, receiver, "", "");
    }

    public static void shutLivingActivity() {
        invokeStatic(LIVING_JUMP_APP_UTILS, "shutLivingActivity", new Class<?>[0]);
    }

    public static void closeLivingAndRecord() {
        invokeStatic(LIVING_JUMP_APP_UTILS, "closeLivingAndRecord", new Class<?>[0]);
    }

    /** Register event key for the place in the live room where login was asked for. */
    public static String getLivingToLoginPos(String key) {
        Object pos = invokeStatic(LIVING_TONGJI_UTIL, "getLivingToLoginPos", new Class<?>[]{String.class}, key);
        return pos == null ? "" : pos.toString();
    }

    /**
     * The user logged in from the live room: the SDK's shared data gets the user and the flag that
     * the room reads on resume ({@code ifShowLoginSuccessLogic}).
     */
    public static void livingToLoginSuccess(Intent intent, boolean success, int userId, String userName, String picUrl) {
        try {
            Class<?> transfer = Class.forName(LV_DATA_TRANSFER);
            Object instance = transfer.getMethod("getInstance").invoke(null);
            Object dataBean = transfer.getMethod("getDataBean").invoke(instance);
            Object lvData = transfer.getMethod("getLvData").invoke(instance);
            if (lvData != null) {
                setField(lvData, "userID", userId);
                setField(lvData, "username", userName);
                setField(lvData, "picUrl", picUrl);
            }
            if (dataBean != null) {
                setField(dataBean, "ifShowLoginSuccessLogic", success ? 1 : -1);
            }
        } catch (Exception e) {
            Log.e(TAG, "livingToLoginSuccess: " + e);
        }
    }

    private static void setField(Object target, String name, Object value) {
        try {
            java.lang.reflect.Field field = target.getClass().getField(name);
            field.set(target, value);
        } catch (Exception e) {
            Log.e(TAG, "setField " + name + ": " + e);
        }
    }

    /** WeChat share of the room as a mini program: the SDK fetches the content and calls back. */
    public static void onLivingShareXCX(Intent intent, String platName, IShareWachat iShareWachat) {
        invokeStatic(LIVING_SHARE_CONTENT_UTILS, "onLivingShare",
                new Class<?>[]{Intent.class, String.class, IShareWachat.class}, intent, platName, iShareWachat);
    }

    /** Replay screen side: who wants the next lesson's data. */
    public static void setReadyTheNextDataListener(ReadyTheNextDataListener listener) {
        readyTheNextDataListener = listener;
    }

    /** Course side: the next lesson's data is ready (or failed). */
    public static void readyTheNextData(APPLivingVodBean bean, TheNextDataState state) {
        if (readyTheNextDataListener != null) {
            readyTheNextDataListener.theNextData(bean, state);
        }
    }

    /** Course side: who plays the next lesson. */
    public static void setPlayTheNextListener(PlayTheNextListener listener) {
        playTheNextListener = listener;
    }

    /** Replay screen side: asks the course side for the next lesson. */
    public static void playTheNext() {
        if (playTheNextListener != null) {
            playTheNextListener.playTheNext();
        }
    }

    public static void releasePlayTheNextListener() {
        playTheNextListener = null;
        readyTheNextDataListener = null;
    }
}
