/*
 * Holds process-wide static values for the SKU, environment name and Context behind plain getters
 * and setters; the fields are public, so direct writes bypass the setters, and before any set the
 * getters return 0, null and null.
 */
package app.common;

import android.content.Context;

/**
 * 应用全局状态管理器。
 *
 * <p>集中管理静态字段，包括 Context、运行时环境和 SKU 编号。
 */
public class AppGlobals {

    /**
     * 应用 SKU（产品科目编号）。
     */
    public static int sku;

    /**
     * 当前运行环境标识：test、rdtest、rd 等。
     */
    public static String env;

    /**
     * 应用 Context。
     */
    public static Context appContext;

    public static int getSku() {
        return sku;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getEnv() {
        return env;
    }

    public static void setSku(int sku) {
        AppGlobals.sku = sku;
    }

    public static void setContext(Context appContext) {
        AppGlobals.appContext = appContext;
    }

    public static void setEnv(String env) {
        AppGlobals.env = env;
    }

}
