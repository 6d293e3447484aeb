/*
 * Thin wrappers over the SharedPreferences file "config". The file is opened from the first
 * context passed in and then kept in a static field for all later calls. Each put writes one key
 * with commit, which blocks until the write finishes, and getInt returns the stored value or the
 * caller's default.
 */
package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sp 工具类
 */

public class SpUtils {
	// 存放sp配置文件的名字
	private static String prefsName = "config";
	/**
	 * Null until the first call of any method; each method fills it before use.
	 */
	private static SharedPreferences prefs;
	
	public static int getInt(Context context, String name, int defaultValue) {
		if(prefs == null) {
			prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
		}
		return prefs.getInt(name, defaultValue);
	}

	public static void putBoolean(Context context, String name, boolean value) {
		if(prefs == null) {
			prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(name, value).commit();
	}
	
	public static void putInt(Context context, String name, int value) {
		if(prefs == null) {
			prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
		}
		prefs.edit().putInt(name, value).commit();
	}

	public static void putString(Context context, String name, String value) {
		if(prefs == null) {
			prefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
		}
		prefs.edit().putString(name, value).commit();
	}

}
