/*
 * Ballot lifecycle callbacks: start receives the ballot, result receives its outcome, and stop
 * receives a type string.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;

public interface OnBallotListener {
    void onStart(Ballot ballot);

    void onResult(BallotResult result);

    void onStop(String type);
}
