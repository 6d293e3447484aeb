package platform

/**
 * Platform-dependent helpers with a plain JVM fallback; [app.compat.ThrowableCompat] overrides
 * [addSuppressed] to use the runtime's own method where the SDK level allows it.
 */
open class PlatformSupport {

    /** Fallback for runtimes without Throwable.addSuppressed: the suppressed exception is dropped. */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
    }
}
