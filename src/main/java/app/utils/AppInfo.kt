/*
 * Reads the app's display label from its own package info, returning null when the context is null
 * or any lookup throws.
 */
package app.utils

import android.content.Context

class AppInfo {
    companion object {
        /**
         * 获取APP的名称
         */
        fun getAppName(context: Context?): String? {
            if (context == null) {
                return null
            }
            var appName: String? = null
            try {
                val packageManager = context.packageManager
                val info = packageManager.getPackageInfo(context.packageName, 0)
                val labelRes = info.applicationInfo!!.labelRes
                // A non-zero labelRes is resolved as a string resource; otherwise loadLabel
                // supplies the label text.
                appName = if (labelRes != 0) context.resources.getString(labelRes)
                else info.applicationInfo!!.loadLabel(packageManager).toString()
            } catch (e: Exception) {
            }

            return appName
        }
    }
}
