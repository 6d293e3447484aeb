package duia.duiaapp.login.core.constant;

/** The app type the login requests send (set from the login config at start-up). */
public class Constants {
    public static int APPTYPE = 1;

    public static int getAPPTYPE() {
        return APPTYPE;
    }
}
