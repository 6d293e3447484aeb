// Stand-in for the carrier one-tap login SDK's crash hook: the registered handler becomes the
// uncaught-exception handler of the SDK's worker threads, which the stand-in does not start, so it is
// only kept.
package error;

public class UserHelper {

    private static final UserHelper INSTANCE = new UserHelper();
    private Thread.UncaughtExceptionHandler handler;

    public static UserHelper getInstance() {
        return INSTANCE;
    }

    public void register(Thread.UncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    public Thread.UncaughtExceptionHandler getHandler() {
        return handler;
    }
}
