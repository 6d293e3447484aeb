package videoenv;

/**
 * The video module's environment as the facade sets it at start: the server environment
 * (1 release, 2 rd, 3 test) and the app type.
 */
public final class VideoEnv {

    public static int appEnv = 1;
    public static int appType;

    private VideoEnv() {
    }
}
