package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储管理器。
 *
 * <p>基于 SharedPreferences 封装，提供字符串类型的配置读写，
 * 内部维护一个名为 "config" 的独立配置文件。
 */
public class ConfigStore {

    private static SharedPreferences prefs;
    private static String prefsName = "config";

    /**
     * 读取字符串配置值。
     *
     * @param context      上下文
     * @param key          配置键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defaultValue);
    }

    /**
     * 保存字符串配置值。
     *
     * @param context 上下文
     * @param key     配置键
     * @param value   配置值
     */
    public static void putString(Context context, String key, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        prefs.edit().putString(key, value).commit();
    }

}
