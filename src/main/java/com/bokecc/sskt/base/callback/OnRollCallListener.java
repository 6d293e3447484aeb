/*
 * Roll-call callbacks: start receives a Vote, result receives a VoteResult, and stop receives a
 * type string.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;

public interface OnRollCallListener {
    void onStart(Vote vote);

    void onResult(VoteResult result);

    void onStop(String type);
}
