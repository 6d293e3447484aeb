/*
 * Single callback that receives an updated custom status bean.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCustomBean;

public interface CustomCallback {
    void customStatusUpdated(CCCustomBean customBean);
}
