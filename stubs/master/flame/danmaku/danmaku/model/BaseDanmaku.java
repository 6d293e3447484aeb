// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.BaseDanmaku): one bullet comment.
package master.flame.danmaku.danmaku.model;

/**
 * Concrete here with the type passed in; the library's class is abstract, each subclass giving its
 * type.
 */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;

    /** When it appears, in ms of the view's clock. */
    private long time;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public int underlineColor = 0;
    public float textSize = -1;
    public int borderColor = 0;
    public int padding = 0;
    public byte priority = 0;
    public boolean isLive;
    public long duration = 3800;
    public int index;
    public Object tag;

    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getActualTime() {
        return time;
    }
}
