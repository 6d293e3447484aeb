/*
 * Reward callbacks for a single cup and for several cups, both given a SendReward.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.SendReward;

public interface OnSendCupListener {
    void onSendCup(SendReward reward);

    void onSendCups(SendReward reward);
}
