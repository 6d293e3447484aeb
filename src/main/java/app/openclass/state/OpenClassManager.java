/*
 * Lazily creates one manager using double-checked locking on a volatile field, and holds a single
 * OpenClassHandler that register replaces on each call.
 */
package app.openclass.state;

/**
 * 单例，持有当前注册的 OpenClassHandler
 */
public class OpenClassManager {
    private volatile static OpenClassManager instance;
    private OpenClassHandler listener;

    private OpenClassManager() {

    }

    public static OpenClassManager getInstance() {
        if (instance == null) {
            synchronized (OpenClassManager.class) {
                if (instance == null) {
                    instance = new OpenClassManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls getInstance when needed, so it can run before anything else. A later call replaces the
     * earlier handler, and getListener returns null until the first call.
     */
    public static void register(OpenClassHandler listener) {
        if (instance == null) {
            getInstance();
        }
        instance.setListener(listener);
    }

    public OpenClassHandler getListener() {
        return listener;
    }

    public void setListener(OpenClassHandler listener) {
        this.listener = listener;
    }
}
