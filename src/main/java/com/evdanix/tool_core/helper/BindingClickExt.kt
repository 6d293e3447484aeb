package com.evdanix.tool_core.helper

import android.view.View
import com.evdanix.tool_core.base.ClickListener

/**
 * Kotlin form of [BindingClickHelper.bindClick]: clicks on this view reach the listener, at most one
 * a second.
 */
fun View?.bindingClick(clickListener: ClickListener) {
    if (this != null) BindingClickHelper.bindClick(this, clickListener)
}
