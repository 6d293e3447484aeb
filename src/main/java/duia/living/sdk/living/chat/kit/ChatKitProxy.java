/*
 * Chooses one chat strategy when constructed and forwards every IChatKitStragety call to it
 * unchanged. The choice comes from the launch data's actions: the cast-online action yields the
 * Gensee kit, anything else the CC kit. Both are built from the play core's player object and
 * listener.
 */
package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class ChatKitProxy implements  IChatKitStragety{
    /**
     * Fixed for the proxy's lifetime; the actions are not checked again after construction.
     */
    private  IChatKitStragety chatKit;

    public ChatKitProxy(DuiaLivingKitProxy playCore){
        // action 32 selects the Gensee implementation, otherwise CC
        chatKit = LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_ONLINE)?new ChatGenseeKit(playCore.getCore(),playCore.getListener()):new ChatCCKit(playCore.getCore(),playCore.getListener());
    }
    @Override
    public void init() {
        chatKit.init();
    }

    @Override
    public String getUserName() {
        return chatKit.getUserName();
    }

    @Override
    public boolean sendMessage(DuiaChatMessage msg) {
        return chatKit.sendMessage(msg);
    }
}
