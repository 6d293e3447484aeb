/*
 * Single-method callback carrying share data, where only shareUrl may be null.
 */
package com.evdanix.module_frame.living

interface LivingShareListener {
    fun share(type: Int, id: Int, position: Int, title: String, content: String, wxContent: String, shareUrl: String?)
}
