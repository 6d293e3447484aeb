package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;

import java.util.ArrayList;

import app.crashlog.LogUploader;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

/**
 * The shell's support actions shared by the "me" tab, the settings page and the poster jumps: the
 * user feedback page (the web page of wap url type "71") and submitting the app's logs
 * ({@link LogUploader}).
 */
public class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the feedback web page; with fromSetting the page is told it was opened from settings. */
    public void openFeedback(Context context, boolean fromSetting) {
        WapLoginFree free = new WapLoginFree();
        free.setUrlType("71");
        WapJumpUtils.jumpToWebView(context, free, fromSetting ? "setting" : "my_index");
    }

    /** Collects logcat, databases and prefs into a zip and uploads it (suffix "submit"). */
    public void submitLog(Context context) {
        LogUploader.getInstance().init(context, context.getPackageName(), "duia-android");
        LogUploader.getInstance().upload(null, null, "submit", new ArrayList<String>(), "");
    }
}
