package com.evdanix.qbankapp.appqbank.utils;

import android.app.Application;

import config.AppConfig;
import controller.ControllerFactory;

/** The configuration the app hands to {@link ControllerFactory} at start. */
public class ControllerConfigProvider {

    private ControllerConfigProvider() {
    }

    public static ControllerFactory.Config createConfig(Application application) {
        return new ControllerFactory.Config(AppConfig.getEnvironment(), AppConfig.getChannel(), AppConfig.isDebug());
    }
}
