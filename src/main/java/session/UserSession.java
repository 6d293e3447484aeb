/*
 * Answers questions about the logged-in user from the login helper through static methods. Most
 * values are gated on isLogin and fall back to 0, "" or false when it is false. The admin and type
 * values are gated instead on the stored user having a nonzero id. Many methods are aliases that
 * return another method's value, so changing a base method also changes all of its aliases.
 */
package session;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The logged-in user, read from the login module's store
 * ({@code duia.duiaapp.login.core.helper.LoginUserInfoHelper}): one class for every {@code UserSession}
 * import. Logged out, the values are 0 / "" / false.
 */
public class UserSession {

    /** android */
    private static final int DEVICE_TYPE = 1;

    /**
     * Static access only.
     */
    private UserSession() {
    }

    private static LoginUserInfoHelper helper() {
        return LoginUserInfoHelper.getInstance();
    }

    /**
     * A stored user with id 0 counts as absent, so the role, org and type readers return 0 for it.
     */
    private static UserInfoEntity user() {
        UserInfoEntity user = helper().getUserInfo();
        return user != null && user.getId() != 0 ? user : null;
    }

    /**
     * Maps null to "", so the string readers never return null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    // ---- login state ----
    public static boolean isLogin() {
        return helper().isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean appLogin() {
        return isLogin();
    }

    public static boolean isEnabled() {
        return isLogin();
    }

    // ---- ids ----
    public static long getUserId() {
        // Returns 0 when logged out. getClientId, getShareUserId, userId and current all return
        // this value.
        return isLogin() ? helper().getUserId() : 0L;
    }

    public static long userId() {
        return getUserId();
    }

    public static long current() {
        return getUserId();
    }

    public static long getClientId() {
        return getUserId();
    }

    public static long getShareUserId() {
        return getUserId();
    }

    public static long getStudentId() {
        return isLogin() ? helper().getStudentId() : 0L;
    }

    public static String getStudentNumber() {
        // Zero or negative ids give "" rather than "0".
        long id = getStudentId();
        return id > 0 ? String.valueOf(id) : "";
    }

    public static String getStudentName() {
        return isLogin() ? text(helper().getStudentName()) : "";
    }

    public static String getSid() {
        return isLogin() ? text(helper().getSid()) : "";
    }

    public static String getSkuId() {
        return getSid();
    }

    /** The wallet account: the user's name. */
    public static String getAccountId() {
        // Returns the user name, so it is "" when logged out.
        return getUserName();
    }

    public static int getAdminRole() {
        UserInfoEntity user = user();
        // getUserOrgId reads the same adminId field, widened to long.
        return user == null ? 0 : user.adminId;
    }

    public static long getUserOrgId() {
        UserInfoEntity user = user();
        return user == null ? 0L : user.adminId;
    }

    public static int getClassType() {
        UserInfoEntity user = user();
        return user == null ? 0 : user.getType();
    }

    public static int getAppType() {
        // Comes from the app configuration, not from the user, so it does not depend on login.
        return config.AppConfig.getAppType();
    }

    public static int getDeviceType() {
        return DEVICE_TYPE;
    }

    // ---- names and pictures ----
    public static String getUserName() {
        return isLogin() ? text(helper().getUserName()) : "";
    }

    public static String getUsername() {
        return getUserName();
    }

    public static String getNickName() {
        return getUserName();
    }

    public static String getUserPic() {
        return isLogin() ? text(helper().getUserPic()) : "";
    }

    public static String getPicUrl() {
        return getUserPic();
    }

    public static String getAvatar() {
        return getUserPic();
    }

    public static String getAvatarUrl() {
        return getUserPic();
    }

    public static String getHeadUrl() {
        return getUserPic();
    }

    public static String getMobile() {
        return isLogin() ? text(helper().getUserMobile()) : "";
    }

    public static String getUserMobile() {
        return getMobile();
    }

    public static String getPhone() {
        return getMobile();
    }

    public static String getPassword() {
        return isLogin() ? text(helper().getUserPassWord()) : "";
    }

    // ---- tokens ----
    public static String getLoginToken() {
        return isLogin() ? text(helper().getLoginToken()) : "";
    }

    public static String getUserToken() {
        return getLoginToken();
    }

    public static String getToken() {
        return getLoginToken();
    }

    public static String getTicket() {
        return getLoginToken();
    }

    public static String getCredential() {
        return getLoginToken();
    }

    // ---- VIP ----
    public static boolean isVip() {
        // The helper's flag is read only when logged in.
        return isLogin() && helper().isVip();
    }

    public static boolean isVipUser() {
        return isVip();
    }

    public static boolean appVip() {
        return isVip();
    }

    public static boolean isVip(long skuId) {
        // Holds per SKU. The SKU overloads below all delegate here.
        return isLogin() && helper().isVipSku(skuId);
    }

    public static boolean isSkuVip(long skuId) {
        return isVip(skuId);
    }

    public static boolean isVipForSku(long skuId) {
        return isVip(skuId);
    }

    public static boolean isSkuPurchased(long skuId) {
        return isVip(skuId);
    }

    public static boolean hasSkuPermission(int skuCode) {
        // The int code is widened to long and checked as a SKU id.
        return isVip(skuCode);
    }

    /** 1 when the user is VIP of the SKU, else 0. */
    public static int getVipStatus(long skuId) {
        // For example, 1 when logged in and VIP of the SKU, 0 when logged out.
        return isVip(skuId) ? 1 : 0;
    }

    public static boolean isMiniProgramEnabled() {
        return isLogin();
    }
}
