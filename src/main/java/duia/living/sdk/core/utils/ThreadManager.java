/*
 * Lazily builds one shared pool of three threads with an unbounded queue, so extra tasks wait
 * instead of being rejected.
 */
package duia.living.sdk.core.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background thread pool of the live room.
 */
public class ThreadManager {

    private static ThreadPoolExecutor normalPool;

    public static synchronized ThreadPoolExecutor getNormalPool() {
        if (normalPool == null) {
            normalPool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            // Core threads also end after 30 idle seconds.
            normalPool.allowCoreThreadTimeOut(true);
        }
        return normalPool;
    }
}
