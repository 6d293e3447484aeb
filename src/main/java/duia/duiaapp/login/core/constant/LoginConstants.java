package duia.duiaapp.login.core.constant;

/**
 * Login state shared by the login screens: one-key pre-login results, the one-key and face-check
 * switches, the SDK app ids set at start-up, and whether the last login also registered the user.
 */
public class LoginConstants {
    /** Carrier pre-login answer (JSON) of the second one-key SDK; "" when it failed. */
    public static String onekeySYResult = "";
    /** Result code of the first one-key SDK's pre-login. */
    public static String onekeyJGResult = "";
    /** Whether one-key login is offered at all (set from the login config). */
    public static boolean LOING_ONEKEYLOGIN = false;
    /** Whether face check is on for risky logins. */
    public static boolean FACE_CHECK_IS_OPEN = false;
    /** Whether the app runs as an internal build with extra permissions shown. */
    public static boolean Internal_permissions = false;
    /** Set when a code login also created the account. */
    public static boolean is_register_login = false;
    /** Login type sent with code login. */
    public static int LOGINTYPE = 2;
    /** One-key login SDK app id. */
    public static String APP_ID = "";
    /** App id of the WeChat open platform. */
    public static String WXOPENID = "";
}
