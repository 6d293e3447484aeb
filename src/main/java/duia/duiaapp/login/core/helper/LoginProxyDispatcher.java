/*
 * Runs a caller's post-login methods after a login or register screen reports success. toLogin and
 * toRegister store the caller, bundle and tag in static fields, register a fresh dispatcher on
 * EventBus, then open a scheme screen. When a LoginSuccessEvent arrives on the main thread, the
 * dispatcher reflects over the stored object's declared methods and invokes each SuccessLoginAfter
 * method whose loginPosition equals the tag. It then unregisters, so each call serves one success
 * event.
 */
package duia.duiaapp.login.core.helper;

import android.os.Bundle;

import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginSuccessEvent;

/**
 * 登录
 * 代理分发器
 */

public class LoginProxyDispatcher {
    private static volatile LoginProxyDispatcher loginProxyDispatcher;
    private static Object targetObject;
    private static Bundle bundle;
    static String posTag;

    private static void initProxyDispatcher(Object object, Bundle Bundle,String tag) {
        targetObject = object;
        bundle = Bundle;
        posTag=tag;
        // Drops any earlier dispatcher first, so only one listener exists and a newer call
        // replaces the pending target and tag.
        if (loginProxyDispatcher != null) {
            EventBusHelper.unregister(loginProxyDispatcher);
            loginProxyDispatcher = null;
        }
        loginProxyDispatcher = new LoginProxyDispatcher();
        EventBusHelper.registerIfAbsent(loginProxyDispatcher);
    }

    public static void toLogin(Object object, Bundle bd, String tag) {
        initProxyDispatcher(object, bd,tag);
        // The scheme receives the same Bundle reference stored in the static field.
        SchemeHelper.openScheme(61591, bundle);
    }

    public static void toRegister(Object object, Bundle bd, String tag){
        initProxyDispatcher(object, bd,tag);
        SchemeHelper.openScheme(61561, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBackEvent(LoginSuccessEvent Event) {
        // A null dispatcher means this success was already handled, so a repeated event does
        // nothing.
        if (targetObject != null && loginProxyDispatcher != null) {
            try {
                try {
                    Class clz = targetObject.getClass();// 反射出对象中所包含的所有方法
                    // getDeclaredMethods covers only methods declared on the target's own class,
                    // including private ones, which setAccessible opens; inherited annotated
                    // methods are not found.
                    Method[] methods = clz.getDeclaredMethods();
                    for (Method method : methods) {
                        method.setAccessible(true);
                        boolean isSuccessCallback = method.isAnnotationPresent(SuccessLoginAfter.class);
                        if (isSuccessCallback) {// 判断方法是否带有该注解
                            SuccessLoginAfter annotation = method.getAnnotation(SuccessLoginAfter.class);
                            String loginPosition = annotation.loginPosition();
                            // Exact string match: with tag "home", a method marked loginPosition
                            // "home" runs but one marked "mine" does not.
                            if (posTag.equals(loginPosition)) {
                                // The position string is the only argument, so annotated methods
                                // must take a single String. Otherwise invoke throws, the catch
                                // prints the error, and the loop stops.
                                method.invoke(targetObject, loginPosition);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Reached even when reflection fails, so the listener is always removed after one
            // handled event.
            EventBusHelper.unregister(this);
            loginProxyDispatcher = null;
        }
    }
}
