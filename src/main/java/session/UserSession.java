package session;

import java.lang.reflect.Method;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The logged-in user, read from the login module's store
 * ({@code duia.duiaapp.login.core.helper.LoginUserInfoHelper}): one class for every {@code UserSession}
 * import. Logged out, the values are 0 / "" / false.
 * <p>
 * The store is reached by its class name at run time, as the app's module bridges reach the login
 * module ({@code app.session.LoginFrameProvider}): the login helper stands on the token check, the
 * server clock and the points module, which in turn open the question bank's screens, and those read
 * the user here; a compile-time link would make all of them one block. While the login module is not
 * in the app, every value reads as logged out.
 */
public class UserSession {

    /** android */
    private static final int DEVICE_TYPE = 1;

    private static final String STORE_CLASS = "duia.duiaapp.login.core.helper.LoginUserInfoHelper";

    private UserSession() {
    }

    private static Store helper() {
        return Store.INSTANCE;
    }

    /** The calls made on the login module's helper (same names, same results). */
    private static final class Store {
        static final Store INSTANCE = new Store();

        private Method getInstance;

        Object target() {
            try {
                if (getInstance == null) {
                    getInstance = Class.forName(STORE_CLASS).getMethod("getInstance");
                }
                return getInstance.invoke(null);
            } catch (ReflectiveOperationException | LinkageError e) {
                return null;
            }
        }

        private Object call(String name, Class<?>[] types, Object... args) {
            Object target = target();
            if (target == null) {
                return null;
            }
            try {
                return target.getClass().getMethod(name, types).invoke(target, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("login store has no " + name, e);
            }
        }

        private Object call(String name) {
            return call(name, new Class<?>[0]);
        }

        private static final Class<?>[] LONG = {long.class};

        boolean isLogin() {
            return Boolean.TRUE.equals(call("isLogin"));
        }

        int getUserId() {
            Object id = call("getUserId");
            return id == null ? 0 : (Integer) id;
        }

        int getStudentId() {
            Object id = call("getStudentId");
            return id == null ? 0 : (Integer) id;
        }

        String getStudentName() {
            return (String) call("getStudentName");
        }

        String getSid() {
            return (String) call("getSid");
        }

        String getUserName() {
            return (String) call("getUserName");
        }

        String getUserPic() {
            return (String) call("getUserPic");
        }

        String getUserMobile() {
            return (String) call("getUserMobile");
        }

        String getUserPassWord() {
            return (String) call("getUserPassWord");
        }

        String getLoginToken() {
            return (String) call("getLoginToken");
        }

        boolean isVip() {
            return Boolean.TRUE.equals(call("isVip"));
        }

        boolean isVipSku(long skuId) {
            return Boolean.TRUE.equals(call("isVipSku", LONG, skuId));
        }

        UserInfoEntity getUserInfo() {
            return (UserInfoEntity) call("getUserInfo");
        }
    }

    private static UserInfoEntity user() {
        UserInfoEntity user = helper().getUserInfo();
        return user != null && user.getId() != 0 ? user : null;
    }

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
        return getUserName();
    }

    public static int getAdminRole() {
        UserInfoEntity user = user();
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
        return isLogin() && helper().isVip();
    }

    public static boolean isVipUser() {
        return isVip();
    }

    public static boolean appVip() {
        return isVip();
    }

    public static boolean isVip(long skuId) {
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
        return isVip(skuCode);
    }

    /** 1 when the user is VIP of the SKU, else 0. */
    public static int getVipStatus(long skuId) {
        return isVip(skuId) ? 1 : 0;
    }

    public static boolean isMiniProgramEnabled() {
        return isLogin();
    }
}
