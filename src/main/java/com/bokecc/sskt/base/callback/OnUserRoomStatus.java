/*
 * Callbacks for users joining and leaving the room, each given a CCUserRoomStatus.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCUserRoomStatus;

public interface OnUserRoomStatus {

    void OnJoinRoomUser(CCUserRoomStatus ccUserRoomStatus);

    void OnExitRoomUser(CCUserRoomStatus ccGagStatus);

}
