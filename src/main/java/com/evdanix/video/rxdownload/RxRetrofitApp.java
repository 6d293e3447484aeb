package com.evdanix.video.rxdownload;

import android.app.Application;

import com.evdanix.tool_core.helper.ApplicationHolder;

/** The application the video download client works in (its preferences, its database). */
public class RxRetrofitApp {

    public static Application getApplication() {
        return ApplicationHolder.getApplication();
    }
}
