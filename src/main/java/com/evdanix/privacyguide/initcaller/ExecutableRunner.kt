/*
 * Runs every registered Executable in the queue's iteration order, highest priority first. Those
 * whose isAsync() lambda yields true go to one background thread, which runs them one after
 * another. All others run on the caller's thread.
 */
package com.evdanix.privacyguide.initcaller

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ExecutableRunner : ExecutableQueue() {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun runAll() {
        for (executable in getExecutables()) {
            if (executable is AsyncExecutable && executable.isAsync().invoke()) {
                executor.submit(ExecutableTask(executable))
            } else {
                executable.execute()
            }
        }
    }

    private class ExecutableTask internal constructor(private val executable: Executable) :
        Runnable {
        override fun run() {
            executable.execute()
        }
    }
}
