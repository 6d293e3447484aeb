/*
 * Process-wide singleton holding app settings such as ids, version, secret, environment, server
 * and image hosts, cache folder, channel and device id. The one instance is created lazily on the
 * first getInstance call. init fills the context, app id and version; every other value comes from
 * its own setter. Until a setter runs, its getter returns null or 0. There is no locking, so
 * values written on one thread and read on another rely on the caller's ordering.
 */
package app.config;

import android.app.Application;
import android.content.Context;

public class AppConfig {
    private Application application;

    private Context appContext;

    private String appSecret;
    private String appId;
    private int versionCode;
    //环境常量，默认 debug
    private String environment = "debug";
    // 是否输出log
    private boolean logEnabled = true;
    //临时缓存文件目录
    private String cacheDir;
    //网络访问基础部分
    private String serverHost;
    private String schoolUrl;
    /**
     * Starts as an empty string rather than null, unlike the other string settings, so readers get
     * "" until setExtraInfo runs.
     */
    private String extraInfo = "";
    //图片服务器地址
    private String imageHost;
    //渠道id
    private int channelId;
    //渠道名称
    private String channelName;
    private String deviceId;

    public String getAppSecret() {
        return appSecret;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getSchoolUrl() {
        return schoolUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getImageHost() {
        return imageHost;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Private so the holder's field is the only instance.
     */
    private AppConfig() {
    }

    /**
     * The JVM initializes this nested class only when getInstance first reads it, so creation is
     * lazy and class-initialization rules make it happen once without explicit locks.
     */
    static class InstanceHolder {
        static final AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sets only context, app id and version; secret, hosts, cache folder, channel and device id
     * stay null or 0 until their setters are called.
     */
    public void init(Context context, String appId, int versionCode) {
        this.appContext = context;
        this.appId = appId;
        this.versionCode = versionCode;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public void setSchoolUrl(String schoolUrl) {
        this.schoolUrl = schoolUrl;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setImageHost(String imageHost) {
        this.imageHost = imageHost;
    }

    /**
     * Id and name are stored together so the two channel values always come from the same call.
     */
    public void setChannel(int channelId,String channelName) {
        this.channelName = channelName;
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
