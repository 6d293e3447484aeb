// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {
    void onChatWithPerson(ChatMsg chatMsg);
    void onChatWithPublic(ChatMsg chatMsg);
    void onChatcensor(String s, String s1);
    void onMute(boolean b);
    void onPublish(boolean b);
    void onReconnection();
    void onRoomMute(boolean b);
    void onStuPriChat(boolean b);
}
