package media;

import app.util.UrlUtils;
import session.UserSession;

/**
 * Avatar addresses of users.
 */
public class AvatarUrls {

    /**
     * The avatar of the given user: the signed-in user's stored picture (a relative path is put on
     * the image host); "" for anyone else or when no one is signed in.
     */
    public static String userAvatar(long userId) {
        if (!UserSession.isLogin() || UserSession.getUserId() != userId) {
            return "";
        }
        return UrlUtils.buildEncodedUrl(UserSession.getAvatarUrl());
    }
}
