/*
 * Holds the app's build and environment settings as static fields, plus one shared instance for
 * per-app strings. Callers read the values from anywhere, and Application start writes them
 * through the setters. setEnvironment keeps environment, environmentCode and apiEnv in step, and
 * setDeviceId copies its value into the instance's public deviceId. Static initialisers run in
 * textual order, so the host setting is installed before INSTANCE exists and before any getter can
 * return. Many getters are aliases that return the same field.
 */
package config;

import com.evdanix.tool_core.net.LocalServer;

/**
 * Build and environment values of the app (one class for every {@code AppConfig} import variant that
 * is called statically). The environment code picks the hosts in ApiUrls and the other host switches:
 * 127474 test, 258546 release, 193010 rd, 324082 local. The values are set by the Application at
 * start; the defaults are the test environment with a debug channel. Loading this class installs the
 * host setting ({@link LocalServer}): every host of the app is answered by the local server.
 */
public class AppConfig {

    public static final int ENV_TEST = 127474;
    public static final int ENV_RELEASE = 258546;
    public static final int ENV_RD = 193010;
    public static final int ENV_LOCAL = 324082;

    static {
        // Runs once, when the class is first initialised, so any first use of AppConfig installs
        // the host setting.
        LocalServer.install();
    }

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final AppConfig INSTANCE = new AppConfig();

    // ---- values (static, as most callers read them) ----
    public static int environment = ENV_TEST;
    /**
     * setEnvironment keeps this equal to environment. Both are public, so a direct write to either
     * one breaks that link. getEnvironmentCode reads environment, not this field.
     */
    public static int environmentCode = ENV_TEST;
    private static String channel = "debug";
    /**
     * The default "test" matches what setEnvironment derives for the default ENV_TEST.
     */
    private static String apiEnv = "test";
    private static String buildType = "debug";
    public static int appType = 1;
    public static int appId = ENV_TEST;
    private static boolean debug = true;
    private static boolean logEnabled = true;
    /**
     * Zero until setSkuId runs. productType below also stays zero, because nothing in this class
     * writes it.
     */
    private static long skuId;
    private static int productType;
    private static int productId = ENV_TEST;
    private static String version = "1.0.0";
    private static int versionCodeValue = 1;
    private static String secret = "";
    /**
     * token and serverUrl start as null, and their getters return null until set.
     */
    private static String token;
    private static String serverUrl;
    /**
     * Never null once set, because setDeviceId turns a null into "".
     */
    private static String deviceIdValue = "";
    /**
     * No setter exists, so getLauncherResId and getShareIconRes both return the platform's stock
     * icon.
     */
    private static int launcherResId = android.R.drawable.sym_def_app_icon;

    // read and written by the video screens
    public static int serverType = 1;
    public static int buttonMode = 1;
    public static int courseMode = 1;
    public static int videoEnv = 3;
    public static int imageHostType = 1;
    public static int imageHostMode = 1;
    public static int timeUnit = 1;
    public static int shareTimeType = 1;

    // video screen tags, compared with the {@code content} strings the server sends
    public static final String CONTENT_BOOK = "book";
    public static final String CONTENT_REG_VIP = "regvip";
    public static final String CONTENT_VIP = "vip";
    public static final String CONTENT_LECTURE = "lecture";
    public static final String CONTENT_NAVIGATOR = "navigator";
    public static final String CONTENT_XN = "xn";
    public static final String CONSULT_BUTTON = "104";
    public static final String BUY_VIP_BUTTON = "103";
    public static final String COMPLAIN_BUTTON = "105";
    public static final String REPROT_BUTTON = "report";
    public static final String SHARE_BUTTON = "107";
    public static final String WX_SUBSCR_BUTTON = "wxsubscribe";
    public static final String SHARE_COURSE = "share_course";
    public static final String SHARE_VIDEO = "share_video";
    public static final String SHARE_LIVE = "share_live";
    public static final String LIVE_SHARE_TAG = "live_share";
    public static final String COMPLAIN = "complain";
    public static final String FOLLOW_WECHAT = "follow_wechat";
    public static final String CONSULT_SOURCE = "video_consult";
    public static final String TOP_NAVIGATOR_KEY = "top_navigator_";
    public static final String BOTTOM_NAVIGATOR_KEY = "bottom_navigator_";
    public static final String SIDE_NAVIGATOR_KEY = "side_navigator_";
    public static final String AD_NAVIGATOR_KEY = "ad_navigator_";
    public static final String AD_ENTITY_KEY = "ad_entity_";
    public static final String NAVIGATION_CACHE_PREFIX = "navigation_";
    /**
     * Unlike the final tags above, these four are plain public fields, so any screen can reassign
     * them and later readers see the change.
     */
    public static String xnClickTag = "video_xn";
    public static String consultSource = CONSULT_SOURCE;
    public static String exportMode = "export";
    public static String currentPage = "current";

    // ---- instance values (read through getInstance()) ----
    public String deviceId = "";
    /**
     * Not linked to versionCodeValue: the static getVersionCode returns that field, never this
     * one.
     */
    public int versionCode = 1;
    private String wxAppId = "";
    private String appTitle = "题库";
    private String cacheDir = "";
    private String appName = "题库";
    private String scene = "";
    private String registerSource = "";
    private String oneKeyLoginAppId = "";
    private String oneKeyLoginAppSecret = "";

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    // ---- environment code, under its several names ----
    public static int getEnvironment() {
        // getEnvironment, getEnv, getEnvCode, getEnvType, getEnvironmentCode, environment(),
        // getRequestMode and getServerType all return this same field.
        return environment;
    }

    public static int getEnv() {
        return environment;
    }

    public static int getEnvCode() {
        return environment;
    }

    public static int getEnvType() {
        return environment;
    }

    public static int getEnvironmentCode() {
        return environment;
    }

    public static int environment() {
        return environment;
    }

    public static int getRequestMode() {
        return environment;
    }

    /**
     * Returns the environment code, not the public serverType field the video screens use.
     */
    public static int getServerType() {
        return environment;
    }

    public static void setEnvironment(int code) {
        environment = code;
        environmentCode = code;
        // ENV_RELEASE gives "release", ENV_RD gives "rdtest" and ENV_TEST gives "test". Any other
        // code gives "debug", so setEnvironment(ENV_LOCAL) sets "debug".
        apiEnv = code == ENV_RELEASE ? "release" : code == ENV_RD ? "rdtest" : code == ENV_TEST ? "test" : "debug";
    }

    /** "rdtest", "test", "release" or "debug". */
    public static String getApiEnv() {
        return apiEnv;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getBuildType() {
        return buildType;
    }

    /**
     * Alias of getBuildType.
     */
    public static String getBuildMode() {
        return buildType;
    }

    public static void setBuildType(String value) {
        buildType = value;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean value) {
        logEnabled = value;
    }

    // ---- app identity ----
    public static int getAppType() {
        return appType;
    }

    public static int getType() {
        return appType;
    }

    /**
     * Returns appId, the same value as getAppId and appId().
     */
    public static int getAppCode() {
        return appId;
    }

    public static int getAppId() {
        return appId;
    }

    public static int appId() {
        return appId;
    }

    public static long getSkuId() {
        return skuId;
    }

    public static void setSkuId(long value) {
        skuId = value;
    }

    public static int getProductType() {
        return productType;
    }

    public static int getProductId() {
        return productId;
    }

    public static String getVersion() {
        return version;
    }

    public static String getVersionName() {
        return version;
    }

    public static int getVersionCode() {
        return versionCodeValue;
    }

    public static String appSecret() {
        return secret;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }

    /** The server address the Application set (null when unset). */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String value) {
        serverUrl = value;
    }

    public static String getDeviceId() {
        return deviceIdValue;
    }

    public static void setDeviceId(String value) {
        deviceIdValue = value == null ? "" : value;
        // Keeps getInstance().deviceId equal to getDeviceId(). A direct write to the instance
        // field is not copied back.
        INSTANCE.deviceId = deviceIdValue;
    }

    public static int getLauncherResId() {
        return launcherResId;
    }

    public static int getShareIconRes() {
        return launcherResId;
    }

    // ---- instance getters ----
    public String getWxAppId() {
        // The instance fields have no setters in this class, so each of these getters returns the
        // initial value shown above.
        return wxAppId;
    }

    /** The app's name: the callers put it into sentences and share titles. */
    public String getAppSecret() {
        return appName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getAppName() {
        return appName;
    }

    public String getScene() {
        return scene;
    }

    public String getRegisterSource() {
        return registerSource;
    }

    public String getOneKeyLoginAppId() {
        return oneKeyLoginAppId;
    }

    public String getOneKeyLoginAppSecret() {
        return oneKeyLoginAppSecret;
    }
}
