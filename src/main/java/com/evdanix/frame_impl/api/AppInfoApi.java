package com.evdanix.frame_impl.api;

/**
 * What the app tells the shared modules about itself (name, launcher icon, device id, environment
 * code, channel, debug flag, app type). The app sets one at start through
 * {@code app.util.CommonUtils2.setValue}; {@code app.session.AppInfoHolder} keeps it.
 */
public interface AppInfoApi {

    String getAppName();

    int getAppIcon();

    String getUniqueId();

    /** 127474 test, 258546 release, 193010 rd. */
    int getEnvType();

    String getChannel();

    boolean isDebug();

    int getAppType();
}
