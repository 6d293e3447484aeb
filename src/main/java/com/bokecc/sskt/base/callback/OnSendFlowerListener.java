/*
 * Single callback that delivers a flower reward as a SendReward.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendFlowerListener {
    void onSendFlower(SendReward reward);
}
