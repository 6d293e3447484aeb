// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.callback;

import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

/** Results and room events of the red-packet service. */
public interface IHongbaoCallBack {
    void onHongbaoCreate(int rc, String hongbaoId);

    void onHongbaoGrabHongbao(int rc, String hongbaoId, int money);

    void onHongbaoQueryBalance(boolean suc, int money);

    void onHongbaoQueryHongbaoGrabList(String hongbaoId, GrabInfo[] grabInfos);

    void onHongbaoQueryHongbaoList(HongbaoInfo[] infos);

    void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabInfos);

    void onHongbaoComingNotify(HongbaoInfo hongbaoInfo);

    void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int type);
}
