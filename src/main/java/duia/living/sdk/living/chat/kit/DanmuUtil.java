/*
 * Turns a chat message into a Danmu and queues it on a DanmuControl, but only in landscape. The
 * message type picks the content: types 2 and 3 show one of two option images built once at class
 * load, type 1 builds a gift line with the gift icon, and type 0 uses the message's danmu content.
 * The user role then sets the danmu's type value.
 */
package duia.living.sdk.living.chat.kit;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.model.Danmu;
import duia.living.sdk.core.view.control.danmu.DanmuControl;

public class DanmuUtil {

    /**
     * Built once, when the class loads, from the application context; option images 1 and 2 serve
     * message types 2 and 3.
     */
    public static CharSequence chars_kou1 = ChatUtils.getOptionImage(ApplicationHolder.getApplication(), 1);
    public static CharSequence chars_kou2 = ChatUtils.getOptionImage(ApplicationHolder.getApplication(), 2);

    /**
     * 弹幕
     *
     * @param danmuControl 弹幕控制器
     */
    public static void danmu(DuiaChatMessage msg, DanmuControl danmuControl) {
        if (LivingUtils.isPortrait()) {
            return;
        }
        if (msg == null) {
            return;
        }
        Danmu danmu = new Danmu();
        // Any other msgType leaves the content unset, but the danmu is still queued.
        if (msg.getMsgType() == 2) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(chars_kou1);
            danmu.contentSsb = builder;
        } else if (msg.getMsgType() == 3) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(chars_kou2);
            danmu.contentSsb = builder;
        } else if (msg.getMsgType() == 1) {
            // 礼物消息
            if (msg.getMessage() != null) {
                // The gift image is looked up by the full message text, and the danmu is marked as
                // a gift (msgType 1) only when an image is found.
                Drawable drawable = (Drawable) ChatResourceManager.get().getCompressGiftMap().get(msg.getMessage().toString());
                if (drawable != null) {
                    danmu.giftDrawable = drawable;
                    danmu.msgType = 1;
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("" + msg.getSendName().replace(ChatResourceManager.VIP, ""));
            if (msg.getMessage() != null) {
                CharSequence message = msg.getMessage();
                // Example: the message "【礼物_flower】" gives the name "flower", so the line reads
                // the sender's name followed by " 给老师送了flower".
                CharSequence name = message.toString().replace("【礼物_", "").replace("】", "");
                builder.append(" 给老师送了" + name);
            }
            danmu.contentSsb = builder;
        } else if (msg.getMsgType() == 0) {
            danmu.contentSsb = msg.getDanmuContent();
        }
        // Own messages get type 4 for gift and option messages and type 3 for plain text.
        // Publisher messages get 5 and student messages 4; any other role keeps the Danmu default.
        if (StringUtils.subStrNull(msg.getUserRole()).equals("self")) {
            if (msg.getMsgType() == 3 || msg.getMsgType() == 2|| msg.getMsgType() == 1) {
                danmu.type = 4;
            } else {
                danmu.type = 3;
            }
        } else if (StringUtils.subStrNull(msg.getUserRole()).equals("publisher")) {
            danmu.type = 5;
        } else if (StringUtils.subStrNull(msg.getUserRole()).equals("student")) {
            danmu.type = 4;
        }
        if (danmuControl != null) {
            // With a null control the built danmu is discarded.
            danmuControl.addDanmu(danmu, 1);
        }
    }

}
