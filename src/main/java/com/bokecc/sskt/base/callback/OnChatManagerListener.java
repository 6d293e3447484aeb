package com.bokecc.sskt.base.callback;

/**
 * 聊天管理的监听接口
 */
public interface OnChatManagerListener {

    //添加聊天消息的监听
    void onChatMessage(String msg);
    //添加聊天图片的监听
    void onChatImage(String msg);
    //全体禁言或解禁
    void onGag(boolean gag);
    //单人禁言
    void onGagOne(String userId, boolean gag);

}
