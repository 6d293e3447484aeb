package duia.living.sdk.core.model;

import android.graphics.drawable.Drawable;

/**
 * One bullet comment over the player: its text, an optional gift picture, and its kind.
 */
public class Danmu {
    public CharSequence contentSsb;
    public Drawable giftDrawable;
    /** 1 = gift. */
    public int msgType;
    /** Who sent it (3, 4, 5 as chosen by DanmuUtil). */
    public int type;
}
