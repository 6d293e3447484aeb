/*
 * Lazily creates one shared holder of executors: a single-thread pool, a fixed pool of three, a
 * cached pool, a scheduled pool with five core threads, and one that posts to the Android main
 * looper. Callers get the holder through instance and then pick an executor, while
 * scheduleMainThread chains the scheduled pool into the main-thread executor so that delayed work
 * runs on the UI thread.
 */
package duia.living.sdk.core.helper.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolHelper private constructor() {

    inner class MyThreadFactory(private val name: String) :
        ThreadFactory {

        /**
         * Counts per factory, so the second fixed-pool thread is named
         * duia_thread_pool_fixed-2-Thread.
         */
        private var count: Int = 0

        override fun newThread(r: Runnable): Thread {
            count++
            return Thread(r, "$name-$count-Thread")
        }
    }

    companion object {
        private var instanceField: ThreadPoolHelper? = null
        private val lock = Any()

        private fun setInstance(helper: ThreadPoolHelper?) {
            instanceField = helper
        }

        val instance: ThreadPoolHelper?
            get() {
                // The unlocked check skips the lock once the instance is set, and the recheck
                // inside the lock stops a second waiting thread from creating another instance.
                if (instanceField == null) {
                    synchronized(lock) {
                        if (instanceField == null) {
                            setInstance(ThreadPoolHelper())
                        }
                    }
                }
                return instanceField
            }
    }

    private val mDiskIO: Executor = Executors.newSingleThreadExecutor(MyThreadFactory("duia_thread_pool_single"))
    private val mNetworkIO: Executor = Executors.newFixedThreadPool(3, MyThreadFactory("duia_thread_pool_fixed"))
    private val mMainThread: Executor = MainThreadExecutor()
    /**
     * AbortPolicy throws RejectedExecutionException for tasks the executor cannot accept, such as
     * after shutdown.
     */
    private val schedule = ScheduledThreadPoolExecutor(
        5,
        MyThreadFactory("duia_thread_pool_sc"),
        ThreadPoolExecutor.AbortPolicy()
    )
    private val cachedThread: Executor = Executors.newCachedThreadPool()


    fun cached(): Executor {
        return cachedThread
    }

    fun diskIO(): Executor {
        return mDiskIO
    }

    fun mainThread(): Executor {
        return mMainThread
    }

    fun networkIO(): Executor {
        return mNetworkIO
    }

    fun schedule(): ScheduledThreadPoolExecutor {
        return schedule
    }

    fun scheduleMainThread(command: Runnable, delay: Long, unit: TimeUnit) {
        // The scheduler thread only waits out the delay and then posts the command to the main
        // looper, where it runs.
        schedule().schedule({
            mMainThread.execute {
                command.run()
            }
        }, delay, unit)
    }


    private class MainThreadExecutor : Executor {

        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
