package com.evdanix.unique_id

/**
 * Lowercase hex by default; empty if MD5 is unavailable.
 */
internal fun String.MD5(upperCase: Boolean = false) = DeviceIdBackup.computeMd5(this, upperCase)
