/*
 * Sends chat through the Gensee player in two steps. sendMessage reads the player's own user info
 * and renames the user when the message's sender name differs. sendChat then wraps the text with
 * ChatKitTools.onSendText and publishes it as a public ChatMsg. The senderName and selfInfo fields
 * are shared between the two steps and their async callbacks. When a rename is needed, sendChat
 * runs inside the rename callback and sendMessage returns right away. On completion the message is
 * filled in as the user's own and handed to the living listener.
 */
package duia.living.sdk.living.chat.kit;

import com.gensee.entity.ChatMsg;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

import java.util.UUID;

public class ChatGenseeKit implements IChatKitStragety {

    private Player player;
    private DuiaLivingListener livingListener;

    /**
     * The name last read from or set on the player; sendChat puts it on the outgoing ChatMsg and
     * back on the message.
     */
    String senderName = "";
    UserInfo selfInfo;

    public ChatGenseeKit(Object playerObject, DuiaLivingListener livingListener) {
        player = (Player) playerObject;
        this.livingListener = livingListener;
    }

    @Override
    public void init() {
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public boolean sendMessage(final DuiaChatMessage msg) {
        final String richText = msg.getStrText();
        selfInfo = player.getSelfInfo();
        if (null != selfInfo) {
            senderName = selfInfo.getName();
            // Comparing against the player's current name avoids a rename round trip when the
            // names already match.
            if (!senderName.equals(msg.getSendName())) {
                player.reName(msg.getSendName(), new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {
                        if (b) {
                            // Only a successful rename updates senderName; on failure the chat is
                            // still sent under the old name.
                            senderName = msg.getSendName();
                        }
                        LoggerHelper.e("onTaskRet>>[b, i, s]>>" + b+i+s,"",false,"直播ChatGenseeKit>>行数:" +  Thread.currentThread().getStackTrace()[2].getLineNumber());
                        sendChat(msg, richText);
                    }
                });
                return false;
            }
        } else {
            // Without self info the message is not sent at all.
            return false;
        }
        return sendChat(msg, richText);
    }

    private boolean sendChat(final DuiaChatMessage msg, final String richText) {
        selfInfo = player.getSelfInfo();

        String richTexts = ChatKitTools.onSendText(richText);
        // A fresh random UUID is used as the ChatMsg id argument for every message.
        final String viewerId = UUID.randomUUID().toString();
        int contentType = 0;
        final ChatMsg chatMsg = new ChatMsg(richTexts, richTexts, contentType, viewerId);
        chatMsg.setSenderId(selfInfo.getUserId());
        chatMsg.setSender(senderName);
        player.chatToPublic(chatMsg, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {
                // This runs whatever b reports, so the listener is handed the message even when
                // the send did not succeed.
                msg.setViewerId(String.valueOf(selfInfo.getUserId()));
                msg.setSendName(senderName);
                msg.setStrRich(richTexts);
                LoggerHelper.e("onTaskRet>>[发送聊天内容:]>>" + richTexts,"",false,"直播ChatGenseeKit>>行数:" +  Thread.currentThread().getStackTrace()[2].getLineNumber());
                msg.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
                msg.setChatType(1);
                msg.setUserRole("self");
                livingListener.onHaveMessage(msg);
            }
        });
        return false;
    }

}
