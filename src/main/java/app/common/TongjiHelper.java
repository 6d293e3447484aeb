package app.common;

import android.content.Context;

import com.evdanix.xntongji.XnTongjiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 统计辅助工具类。
 *
 * <p>通过反射调用统计组件，调用失败时打印异常。
 */
public class TongjiHelper {

    /**
     * 设置统计 SKU 信息。
     *
     * <p>通过反射调用 {@code XnTongjiUtils.setSku}。
     *
     * @param context 应用 Context
     * @param sku     产品科目编号
     */
    public static void applySku(Context context, int sku) {
        try {
            Method method = XnTongjiUtils.class.getDeclaredMethod("setSku", Context.class, int.class);
            method.invoke(null, context, sku);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
