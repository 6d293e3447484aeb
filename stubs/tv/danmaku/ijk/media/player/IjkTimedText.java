// Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkTimedText): a subtitle line.
package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

/**
 * Returns bounds and text as given, nulls included.
 */
public final class IjkTimedText {

    private final Rect mTextBounds;
    private final String mTextChars;

    public IjkTimedText(Rect bounds, String text) {
        mTextBounds = bounds;
        mTextChars = text;
    }

    public Rect getBounds() {
        return mTextBounds;
    }

    public String getText() {
        return mTextChars;
    }
}
