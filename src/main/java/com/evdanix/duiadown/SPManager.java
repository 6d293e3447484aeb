/*
 * Reads and writes boolean preferences through PreferenceUtils behind a lazily created singleton,
 * and mirrors the NET_ALLOW setting into AppPrefs when it is written.
 */
package com.evdanix.duiadown;

import android.content.Context;

import com.evdanix.tool_core.helper.AppPrefs;

import util.PreferenceUtils;

public class SPManager {
    private static SPManager mInstance;

    public static SPManager getInstance() {
        if (mInstance == null) {
            mInstance = new SPManager();
        }
        return mInstance;
    }


    public boolean getBooleanData(Context context, String key, boolean defaultValue) {
        return PreferenceUtils.getBooleanDefault(context,key,defaultValue);
    }

    /**
     * The preference is written first; for "NET_ALLOW" the same value is also cached in AppPrefs.
     */
    public void putBooleanData(Context context, String key, boolean value) {
        PreferenceUtils.putBooleanDefault(context,key,value);
        if (key.equals("NET_ALLOW")) {
            AppPrefs.setLoginIsOpen234GCache(value);
        }
    }



}
