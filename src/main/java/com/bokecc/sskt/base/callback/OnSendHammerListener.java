/*
 * Single callback that delivers a hammer reward as a SendReward.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendHammerListener {
    void onSendHammer(SendReward reward);
}
