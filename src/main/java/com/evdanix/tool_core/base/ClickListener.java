/*
 * Single-method click callback that DActivity and DFragment implement.
 */
package com.evdanix.tool_core.base;

import android.view.View;

/**
 * Description 对点击事件的包装类
 */
public interface ClickListener {
     abstract void onClick(View v);


}
