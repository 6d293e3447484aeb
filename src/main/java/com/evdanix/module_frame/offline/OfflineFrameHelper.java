/*
 * Gives the offline module one shared holder for the host's OfflineCallBack, the current
 * OffLineClassInfo and a special-class flag. Static entry points forward download settings and
 * lifecycle calls into the download library by reflection. Each reflective call looks the method
 * up by name at run time and swallows any Throwable after logging it, so a lookup or invocation
 * failure leaves the app running with the call not applied. Call init with a callback before
 * reading getCallBack; destroy drops the callback, tears down downloads and clears the singleton.
 */
package com.evdanix.module_frame.offline;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.duia_offline.OfflineHelper;
import com.evdanix.tool_core.helper.SchemeHelper;

import java.lang.reflect.Method;

public class OfflineFrameHelper {

    private static volatile OfflineFrameHelper mInstance;
    private OfflineCallBack callBack;
    private OffLineClassInfo classInfo;
    private boolean isSpecialClass = false;

    // 通过 scheme 打开离线缓存
    public static void startOfflineCache(){
        // Opens the offline cache screen through the scheme helper with no extra arguments.
        SchemeHelper.openScheme(61556, null);
    }

    /**
     * 反射调用 changeAllow234GDown方法
     * @param allow234GDown 是否允许在2,3,4g下下载
     */
    public static void changeAllow234GDown(boolean allow234GDown) {
        try {
            Class cls = OfflineHelper.class;
            Method method = cls.getMethod("changeAllow234GDown", boolean.class);
            // Passes the Class object as the receiver; Java ignores the receiver for a static
            // method, so this call succeeds only when the target method is static.
            method.invoke(cls, allow234GDown);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射changeAllow234GDown失败:" + e.getMessage());
        }
    }

    /**
     * 反射调用 changeAllowDownAuto方法
     * @param allowDownAuto 是否允许自动下载
     */
    public static void changeAllowDownAuto(boolean allowDownAuto) {
        try {
            Class cls = OfflineHelper.class;
            Method method = cls.getMethod("changeAllowDownAuto", boolean.class);
            method.invoke(cls, allowDownAuto);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射changeAllowDownAuto失败:" + e.getMessage());
        }
    }

    public static void initDown(){
        try {
            Class cls = OfflineHelper.class;
            Method method = cls.getMethod("initDown");
            method.invoke(cls);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射initDown失败:" + e.getMessage());
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static OfflineFrameHelper getInstance() {
        if (mInstance == null){
            synchronized (OfflineFrameHelper.class){
                if (mInstance == null){
                    mInstance = new OfflineFrameHelper();
                }
            }
        }
        return mInstance;
    }

    private OfflineFrameHelper() {
    }

    public void init(@NonNull OfflineCallBack back){
        setCallBack(back);
    }


    public void setClassInfo(OffLineClassInfo classInfo) {
        mInstance.classInfo = classInfo;
    }

    public void setCallBack(OfflineCallBack callBack) {
        mInstance.callBack = callBack;
    }

    public OffLineClassInfo getClassInfo() {
        return mInstance.classInfo;
    }

    public OfflineCallBack getCallBack() {
        return mInstance.callBack;
    }

    /**
     * 释放回调、销毁下载服务并清除单例
     */
    public void destroy() {
        // Order matters here: the callback is dropped and downloads are stopped before the
        // singleton is cleared, so the next getInstance starts with no callback or class info.
        if (null != this.callBack){
            this.callBack = null;
        }
        downDestroy() ;
        mInstance = null;
    }

    /**
     * 切換網絡
     */
    public static void downNetChange() {
        try {
            Class cls = OfflineHelper.class;
            Method method = cls.getMethod("downNetChange");
            method.invoke(cls);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射downNetChange失败:" + e.getMessage());
        }
    }

    /**
     * 销毁相关下载服务
     */
    public static void downDestroy() {
        try {
            Class cls = OfflineHelper.class;
            Method method = cls.getMethod("downDestroy");
            method.invoke(cls);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射downDestroy失败:" + e.getMessage());
        }

    }
    /***
     * 根据ccLiveId获取音频文件路径
     * @param ccLiveId
     * @return 文件路径，失败时为空字符串
     */
    public static String getAudioFilePathByCCId(String ccLiveId){
        String returnValue = "";
        try {
            //使用反射的方式解决
            Class<?> cls = Class.forName("com.evdanix.duiadown.DuiaDownHelper");
            Method method = cls.getMethod("getAudioFilePathByCCId",String.class);
            // Loads the helper class by name, so this module needs no compile-time link to it. A
            // ClassNotFoundException or any other failure returns an empty string, while a null
            // from the target passes through as null.
            returnValue = (String) method.invoke(cls,ccLiveId);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射getAudioFilePathByCCId失败:" + e.getMessage());
        }
        return returnValue;
    }


    public boolean isSpecialClass() {
        return isSpecialClass;
    }

    public void setSpecialClass(boolean specialClass) {
        isSpecialClass = specialClass;
    }
}
