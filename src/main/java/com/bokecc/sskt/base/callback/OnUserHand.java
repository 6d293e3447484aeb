/*
 * Single callback that delivers a CCUser for a hand event.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUser;

public interface OnUserHand {
    void UserHand(CCUser user);
}
