package app.download7;

/**
 * A live class's settings for the real-time engine: app id, user id and token, and the CDN push
 * (switch 1 pushes to rtmpCdn; updateRtmpLayout shrinks the other users' tiles).
 */
public class AgoraConfig {

    private String appId;
    private int uid;
    private String token;
    private int pubCdnSwitch;
    private String rtmpCdn;
    private boolean updateRtmpLayout;

    public String getAppId() {
        return appId;
    }

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public String getRtmpCdn() {
        return rtmpCdn;
    }

    public boolean isUpdateRtmpLayout() {
        return updateRtmpLayout;
    }
}
