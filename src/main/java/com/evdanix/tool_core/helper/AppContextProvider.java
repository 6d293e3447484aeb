package com.evdanix.tool_core.helper;

import android.app.Application;

/** The application object, as {@link ApplicationHolder} finds it. */
public class AppContextProvider {

    public static Application getApplication() {
        return ApplicationHolder.getApplication();
    }
}
