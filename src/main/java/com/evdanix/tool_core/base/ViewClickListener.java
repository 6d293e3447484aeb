package com.evdanix.tool_core.base;

/**
 * Click listener of the title bar's parts; the same callback as {@link ClickListener}, so it is
 * bound through BindingClickHelper.
 */
public interface ViewClickListener extends ClickListener {
}
