package controller;

import android.content.Context;

import config.AppConfig;

/**
 * The app-wide holder the modules' screens set up once a process ("初始化管家"): it keeps the
 * application context and the configuration the app started with. The app initialises it with
 * its configuration at start ({@code QbankAppInitializer.initCoreModules}); a screen that finds it
 * not yet initialised (a module screen started first) initialises it from its own context with
 * the plain configuration.
 */
public class ControllerFactory {

    /** What the app tells the modules at start: environment code, channel and debug build. */
    public static class Config {
        public final int environment;
        public final String channel;
        public final boolean debug;

        public Config(int environment, String channel, boolean debug) {
            this.environment = environment;
            this.channel = channel;
            this.debug = debug;
        }
    }

    private static Context appContext;
    private static Config startConfig;

    private ControllerFactory() {
    }

    public static synchronized void init(Context context, Config appConfig) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        startConfig = appConfig;
    }

    public static void init(Context context) {
        init(context, new Config(AppConfig.getEnvironment(), AppConfig.getChannel(), AppConfig.isDebug()));
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static boolean isInit() {
        return isInitialized();
    }
}
