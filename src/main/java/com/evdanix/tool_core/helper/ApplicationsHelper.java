package com.evdanix.tool_core.helper;

import android.app.Application;

/** The application context, as {@link ApplicationHolder} finds it. */
public class ApplicationsHelper {

    public static Application context() {
        return ApplicationHolder.getApplication();
    }
}
