/*
 * Single callback that names the user id for a switch operation.
 */
package com.bokecc.sskt.base.callback;

public interface OnSwitchOperateListener {

    void onSwitchOperate(String userId);

}
