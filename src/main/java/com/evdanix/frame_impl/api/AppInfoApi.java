package com.evdanix.frame_impl.api;

/**
 * What the app tells the shared modules about itself (name, launcher icon, device id, environment
 * code, channel, debug flag, app type). The app sets one at start through
 * {@code app.util.CommonUtils2.setValue}; {@code app.session.AppInfoHolder} keeps it. Every member has
 * a neutral default (null / 0 / false), so a provider answers only what it knows.
 */
public interface AppInfoApi {

    default String getAppName() {
        return null;
    }

    default int getAppIcon() {
        return 0;
    }

    default String getUniqueId() {
        return null;
    }

    /** 127474 test, 258546 release, 193010 rd. */
    default int getEnvType() {
        return 0;
    }

    default String getChannel() {
        return null;
    }

    default boolean isDebug() {
        return false;
    }

    default int getAppType() {
        return 0;
    }
}
