/*
 * Single callback that delivers stream statistics as a CCPublicStream.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCPublicStream;

public interface OnStreamStatsListener {

    void OnStreamStats(CCPublicStream ccPublicStream);

}
