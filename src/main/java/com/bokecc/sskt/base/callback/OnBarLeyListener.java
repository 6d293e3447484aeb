/*
 * Listener for mic queue events in the room: type updates, room context, queueing users, kick-out
 * permission and kicks, user setting changes, and the result of a hand raise with its flag.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.UserSettingResult;

public interface OnBarLeyListener {

    void onUpdate(int type);

    void onRoomContext(String context);

    void onQueueMai(String userId);

    /**
     * 设置用户是否允许被踢下麦
     */
    void onAllowKickOut();

    /**
     * 当某个被踢下麦
     */
    void onKickOut(String userId);

    /**
     * 用户设置变更
     */
    void switchSetting(UserSettingResult userSettingResult);

    /**
     * 举手之后接口返回
     */
    void onHandup(String userId, boolean handup);
}
