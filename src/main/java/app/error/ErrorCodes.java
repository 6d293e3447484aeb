/*
 * Holds one shared AppException per result code of the login flow. AppException's fields are
 * final, so callers pass these objects along as they are, or use withMessage to get a copy that
 * keeps the code and changes the text.
 */
package app.error;

/**
 * The result codes of the one-tap login flow.
 */
public final class ErrorCodes {

    /**
     * The class only holds constants, so nothing constructs it.
     */
    private ErrorCodes() {
    }

    /**
     * Success is an AppException too, with code 0, so every outcome of the flow travels as the
     * same type.
     */
    public static final AppException SUCCESS = new AppException(0, "成功");
    public static final AppException UNKNOWN = new AppException(-1, "未知错误");
    /**
     * This is the same object as UNKNOWN, so code -1 either way.
     */
    public static final AppException unknown = UNKNOWN;
    public static final AppException UNKNOWN_FAILURE = new AppException(-2, "未知失败");
    /**
     * The codes fall into groups of ten by stage: -10s for pre-login and token, -20s for config
     * and SDK, -30 for permission, -40s for Unicom auth and -50s for network.
     */
    public static final AppException PRE_AUTH_FAILED = new AppException(-10, "预取号失败");
    public static final AppException TOKEN_FAILED = new AppException(-11, "获取token失败");
    public static final AppException PRE_LOGIN_TIMEOUT = new AppException(-12, "预取号超时");
    public static final AppException CONFIG_FAILED = new AppException(-20, "获取配置失败");
    public static final AppException CONFIG_NOT_FOUND = new AppException(-21, "未找到配置");
    public static final AppException SIGN_ERROR = new AppException(-22, "签名错误");
    public static final AppException SDK_NOT_FOUND = new AppException(-23, "未找到运营商SDK");
    public static final AppException APP_ID_EMPTY = new AppException(-24, "appId为空");
    public static final AppException NO_PERMISSION = new AppException(-30, "没有权限");
    public static final AppException CUCC_FAILED = new AppException(-40, "联通认证失败");
    public static final AppException CUCC_TIMEOUT = new AppException(-41, "联通认证超时");
    public static final AppException NETWORK_ERROR = new AppException(-50, "网络错误");
    public static final AppException NETWORK_UNAVAILABLE = new AppException(-51, "网络不可用");
    public static final AppException DATA_DISABLED = new AppException(-52, "移动数据未开启");
}
