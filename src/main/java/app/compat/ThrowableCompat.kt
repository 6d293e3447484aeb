/*
 * Attaches a suppressed exception through Throwable.addSuppressed when the SDK level read by
 * reflection is 19 or higher, or when no level can be read, and otherwise defers to
 * PlatformSupport.
 */
package app.compat

import platform.PlatformSupport

open class ThrowableCompat : PlatformSupport() {
	override fun addSuppressed(cause: Throwable, exception: Throwable) {
		if (SdkVersion.isSdkAtLeast(19)) {
			cause.addSuppressed(exception)
		} else {
			super.addSuppressed(cause, exception)
		}
	}

	private object SdkVersion {
		@JvmField
		val sdkInt: Int? = run {
			val integer = try {
				Class.forName("android.os.Build\$VERSION")
					.getField("SDK_INT").get(null) as? Int?
			} catch (e: Throwable) {
				null
			}
			integer?.takeIf { it > 0 }
		}

		fun isSdkAtLeast(version: Int): Boolean {
			return sdkInt.let { it == null || it >= version }
		}
	}
}
