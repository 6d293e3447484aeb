// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    void onAudioLevel(int i);
    void onCaching(boolean isCaching);
    void onCameraNotify(int i);
    void onDocSwitch(int docType, String s1);
    void onDoubleTeacherStatusChange(int i);
    void onErr(int errCode);
    void onFileShare(int i, String s, String s1);
    void onFileShareDl(int i, String s, String s1);
    void onGetUserInfo(UserInfo[] userInfo);
    void onGotoPay(PayInfo payInfo);
    void onHongbaoEnable(boolean b);
    void onIdcList(List<PingEntity> list);
    void onInvite(int type, boolean isOpen);
    void onJoin(int state);
    void onLeave(int i);
    void onLiveInfo(LiveInfo liveInfo);
    void onLiveText(String s, String s1);
    void onLottery(int i, String s);
    void onMicNotify(int i);
    void onModuleFocus(int i);
    void onPageSize(int i, int i1, int i2);
    void onPublicMsg(BroadCastMsg broadCastMsg);
    void onPublish(boolean isPlaying);
    void onReconnecting();
    void onRedBagTip(RewardResult rewardResult);
    void onRewordEnable(boolean b, boolean b1);
    void onRollcall(int i);
    void onRosterTotal(int onlinePeopleNum);
    void onScreenStatus(boolean isAs);
    void onSubject(String s);
    void onThirdVote(String s);
    void onUserJoin(UserInfo userInfo);
    void onUserLeave(UserInfo userInfo);
    void onUserUpdate(UserInfo userInfo);
    void onVideoBegin();
    void onVideoDataNotify();
    void onVideoEnd();
    void onVideoSize(int videoWidth, int videoHeight, boolean b);
}
