package com.evdanix.privacyguide.initcaller

/**
 * One start-up job.
 */
interface Executable {
    fun execute()
}

/**
 * A job that may run on the background thread.
 */
interface AsyncExecutable : Executable {
    fun isAsync(): () -> Boolean
}

/**
 * A job with a priority (higher runs first).
 */
interface PriorityExecutable : Executable {
    fun priority(): () -> Int
}
