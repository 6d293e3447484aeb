// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.service;

import com.gensee.entity.LoginResEntity;
import com.gensee.entity.RewardResult;

/** The red-packet service of a room. */
public interface IRedEnvelopes {
    String createHongbaoForSomeBody(int money, int timeLimit, long userId, String userName, String msg);

    String createRandomHongbao(int money, int num, int timeLimit, boolean isRandomCount, String msg);

    void grabHongbao(String strHongbaoID);

    void init(LoginResEntity e);

    void notify(RewardResult entity);

    void queryBalance();

    void queryHongbaoGrabList(String hongbaoId);

    void queryHongbaoList();

    void querySelfGrabList();
}
