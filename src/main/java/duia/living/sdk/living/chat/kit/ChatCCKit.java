/*
 * Sends chat through the CC live SDK: the constructor casts the player object to DWLive, and
 * sendMessage marks the message as the user's own, then posts its text as a public chat message.
 * init does nothing and getUserName returns null.
 */
package duia.living.sdk.living.chat.kit;

import com.bokecc.sdk.mobile.live.DWLive;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

public class ChatCCKit implements IChatKitStragety {

    private DWLive dwLive;
    private DuiaLivingListener livingListener;

    public ChatCCKit(Object playerObject, DuiaLivingListener livingListener) {
        dwLive = (DWLive) playerObject;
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
    public boolean sendMessage(DuiaChatMessage msg) {
        msg.setChatType(2);
        msg.setUserRole("self");
        msg.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
        String richText = msg.getStrText();
        // The nickname is changed on the DWLive singleton before sending, so the chat goes out
        // under the message's sender name.
        DWLive.getInstance().changeNickName(msg.getSendName());
        LoggerHelper.e("sendMessage>>[发送聊天内容]>>" + richText,"",false,"直播ChatCCKit>>行数:" +  Thread.currentThread().getStackTrace()[2].getLineNumber());
        dwLive.sendPublicChatMsg(richText);
        // The result is false in every case; nothing here waits for or inspects the send.
        return false;
    }


}
