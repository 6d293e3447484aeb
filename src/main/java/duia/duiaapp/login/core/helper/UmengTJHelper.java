/*
 * Sends login and registration outcome events to the Umeng analytics SDK through reflection. Each
 * tj method builds a two-entry map holding a fixed label and the given type, then passes it with
 * an event id to UmengEvent. UmengEvent looks up MobclickAgent.onEvent by name, so the SDK does
 * not have to be on the classpath at compile time. Any lookup or call failure is only printed and
 * logged.
 */
package duia.duiaapp.login.core.helper;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.helper.ApplicationHolder;

import app.util.AppLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UmengTJHelper {
    public static void UmengEvent(String keyId, Map<String, String> dataMap) {
        // Returns early only when both the key and the map are null; one null alone is still sent.
        if (keyId == null && dataMap == null) return;
        Application ctx = ApplicationHolder.getApplication();
        try {
            // Loading the class by name means a build without the Umeng SDK throws
            // ClassNotFoundException here, which is logged instead of crashing.
            Class MobclickAgentClass = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = MobclickAgentClass.getMethod("onEvent", Context.class, String.class, Map.class);
            if (method != null) {
                // The Class object is passed as the first argument to invoke, together with the
                // application context, the key and the map.
                method.invoke(MobclickAgentClass, ctx, keyId, dataMap);
            }
        } catch (ClassNotFoundException e) {
            // Each reflection failure is handled the same way: it is printed and sent to the debug
            // log, and the event is dropped.
            e.printStackTrace();
            AppLog.XLogPrinter.debug("Umeng:" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AppLog.XLogPrinter.debug("Umeng:" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            AppLog.XLogPrinter.debug("Umeng:" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            AppLog.XLogPrinter.debug("Umeng:" + e.getLocalizedMessage());
        }

    }

    public static void tjLoginErrorUmg(@Nullable String type) {
        // The map has two entries: a fixed label covering all failure types and the type passed
        // in, which may be null.
        Map<String, String> loginErrorMap = new HashMap<String, String>();
        loginErrorMap.put("v4_0_login_fail_all", "登录失败全部类型");
        loginErrorMap.put("v4_0_login_fail_type", type);
        UmengEvent("v4_0_login_fail", loginErrorMap);

    }

    public static void tjLoginSuccessUmg(@Nullable String type) {
        // Same shape as the failure event: a fixed all-types label and the caller's type.
        Map<String, String> loginSuccessMap = new HashMap<String, String>();
        loginSuccessMap.put("v4_0_login_success", "登录成功全部类型");
        loginSuccessMap.put("v4_0_login_success_type", type);
        UmengEvent("v4_0_login_success", loginSuccessMap);

    }

    public static void tjRegisterErrorUmg(@Nullable String type) {
        // Registration failure uses its own event id and keys, with the same two-entry layout.
        Map<String, String> registerErrorMap = new HashMap<String, String>();
        registerErrorMap.put("v4_0_register_fail", "注册失败全部类型");
        registerErrorMap.put("v4_0_register_fail_type", type);
        UmengEvent("v4_0_register_fail", registerErrorMap);

    }

    public static void tjRegisterSuccessUmg(@Nullable String type) {
        // The all-types key here ends in "_all", unlike the key in the registration failure map.
        Map<String, String> registerSuccessMap = new HashMap<String, String>();
        registerSuccessMap.put("v4_0_register_success_all", "注册成功全部类型");
        registerSuccessMap.put("v4_0_register_success_type", type);
        UmengEvent("v4_0_register_success", registerSuccessMap);
    }
}
