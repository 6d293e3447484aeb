package com.evdanix.tool_core.base;

import androidx.annotation.NonNull;

/**
 * Description 仅做消息显示
 */
public interface MessageShower {

    /**
     * 对客户提示
     *
     * @param message 文字信息
     */
    void showMessage(@NonNull CharSequence message);
}
