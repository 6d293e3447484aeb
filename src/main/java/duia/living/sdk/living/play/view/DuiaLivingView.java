package duia.living.sdk.living.play.view;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/**
 * The live room screen as its presenter sees it: it builds the view holder the kits bind to and
 * takes the chat messages and the "clear everything" of the room.
 */
public interface DuiaLivingView {

    ViewBuilder initViewBuilder();

    DuiaLivingKitProxy getLivingKit();

    void onHaveMessage(DuiaChatMessage message);

    void clearDatas();
}
