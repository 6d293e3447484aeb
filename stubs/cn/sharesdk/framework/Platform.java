// Stand-in for the share SDK (cn.sharesdk.framework.Platform): a share/sign-in platform. There is no
// platform client or service here: isClientValid() and isAuthValid() answer false, and share() and
// showUser() answer the listener with onError (never with a success).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_APPS = 7;
    public static final int SHARE_FILE = 8;
    public static final int SHARE_EMOJI = 9;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb(getName());
    private boolean sso = true;

    public abstract String getName();

    public abstract int getSortId();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** Whether the platform's app is installed: never here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * The share SDK also clears the platform's web cookies when removeCookie is true, but this
     * ignores the flag and only calls db.removeAccount().
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    /**
     * Unlike the share SDK, where authorize() runs the platform's sign-in and reports success
     * through onComplete, this only posts onError with ACTION_AUTHORIZING and writes nothing to
     * the PlatformDb.
     */
    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action,
                        new Throwable(getName() + ": the platform service is not available in this build"));
            }
        });
    }

    /** What to share. */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public ShareParams(HashMap<String, Object> params) {
            this.params.putAll(params);
        }

        public void set(String key, Object value) {
            params.put(key, value);
        }

        public <T> T get(String key, Class<T> type) {
            Object value = params.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(params);
        }

        public void setTitle(String title) { set("title", title); }

        public String getTitle() { return get("title", String.class); }

        public void setTitleUrl(String titleUrl) { set("titleUrl", titleUrl); }

        public String getTitleUrl() { return get("titleUrl", String.class); }

        public void setText(String text) { set("text", text); }

        public String getText() { return get("text", String.class); }

        public void setUrl(String url) { set("url", url); }

        public String getUrl() { return get("url", String.class); }

        public void setImageUrl(String imageUrl) { set("imageUrl", imageUrl); }

        public String getImageUrl() { return get("imageUrl", String.class); }

        public void setImagePath(String imagePath) { set("imagePath", imagePath); }

        public String getImagePath() { return get("imagePath", String.class); }

        public void setImageData(Bitmap imageData) { set("imageData", imageData); }

        public Bitmap getImageData() { return get("imageData", Bitmap.class); }

        public void setShareType(int shareType) { set("shareType", shareType); }

        public int getShareType() {
            Integer type = get("shareType", Integer.class);
            return type == null ? 0 : type;
        }

        public void setWxUserName(String userName) { set("wxUserName", userName); }

        public String getWxUserName() { return get("wxUserName", String.class); }

        public void setWxPath(String path) { set("wxPath", path); }

        public String getWxPath() { return get("wxPath", String.class); }

        public void setWxMiniProgramType(int type) { set("wxMiniProgramType", type); }

        public void setSite(String site) { set("site", site); }

        public void setSiteUrl(String siteUrl) { set("siteUrl", siteUrl); }

        public void setComment(String comment) { set("comment", comment); }
    }
}
