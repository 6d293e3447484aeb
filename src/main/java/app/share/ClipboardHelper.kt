/*
 * Copies a string to the primary clipboard as plain text, then starts the launch activity of
 * package com.taobao.taobao if it is installed, or shows a short toast otherwise; the clipboard is
 * written first in both cases.
 */
package app.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.evdanix.tool_core.helper.ToastUtils

object ClipboardHelper {
    // 复制口令到剪贴板，已安装淘宝则打开淘宝
    fun copyAndOpen(context: Context, kouling: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", kouling)
        clipboardManager.setPrimaryClip(clipData)
        val isInstalled = AppUtils.isAppInstalled("com.taobao.taobao")
        if (isInstalled) {
            context.startActivity(context.packageManager.getLaunchIntentForPackage("com.taobao.taobao"))
        } else {
            ToastUtils.showShortFormatted("请安装淘宝应用！")
        }
    }
}
