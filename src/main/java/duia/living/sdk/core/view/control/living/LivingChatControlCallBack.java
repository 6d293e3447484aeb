/*
 * Declares chat-control callbacks that pass an emoji string with its Drawable, an integer type, or
 * the TextView to speak from.
 */
package duia.living.sdk.core.view.control.living;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public interface LivingChatControlCallBack{
    void onChatEmoji(String emoji, Drawable url);
    void onChatKou(int type);
    void onSpeak(TextView textView);
}
