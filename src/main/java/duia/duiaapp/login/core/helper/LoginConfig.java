package duia.duiaapp.login.core.helper;

/** Environment of the login servers ("release", "test", "rdtest") and the forced-logout switch. */
public class LoginConfig {
    public static String api_env = "release";
    public static boolean ifShouldLogout = false;
}
