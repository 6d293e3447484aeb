/*
 * Sends analytics events by looking up a static onEvent(Context, String, Map) method on an
 * analytics agent class that is loaded by name at run time. This lets the module compile without
 * that library present. tjShowFloatWindow is one fixed event built on that call.
 */
package duia.living.sdk.core.utils.tongji;

import android.content.Context;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 有盟统计工具类
 */
public class UmengTJHelper {



    public static void tjShowFloatWindow(){
        Map<String, String> params = new HashMap<>();
        params.put("show_float_window_success" , "直播退出展示小窗口");
        UmengEvent("living_float_window", params);
    }


    /**
     * Returns early only when both id and params are null. A missing class or method, or an
     * exception thrown inside onEvent and wrapped as InvocationTargetException, is printed and
     * logged rather than rethrown. The class object is passed as the receiver, which invoke
     * ignores for a static method.
     */
    public static void UmengEvent(String id, Map<String, String> params) {
        if (id == null && params == null) {
            return;
        }
        Context context = ApplicationHolder.getApplication();
        try {
            Class UMengClass = Class.forName("com.umeng.analytics.MobclickAgent");// 你所要调用的类的完整路径
            Method method = UMengClass.getMethod("onEvent", Context.class, String.class, Map.class);//你所要调用的方法
            if (method != null) {
                method.invoke(UMengClass, context, id, params); //调用此方法
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.X.e("Umeng:" + e.getLocalizedMessage());
        }
    }

}
