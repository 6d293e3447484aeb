// Stand-in for the liveness SDK's blur effect of the preview: the native blur handle (0 while no native
// effect exists, which is always the case here) and the blend colour and effect last set.
package liveness.engine.core.base.render;

public class BlurHandles {

    /** A native effect handle; 0 means none. */
    public static class Handle {
        public long handle;
    }

    /** The one blur effect of the preview. */
    public static class BlurHandleHolder {
        public static final BlurHandles handles = new BlurHandles();
        public static final BlurHandles instance = handles;
        public static final BlurHandles INSTANCE = handles;
    }

    public final Handle handleHolder = new Handle();
    public final Handle blur = handleHolder;
    public final Handle engine = handleHolder;
    public float strength;
    public int red;
    public int green;
    public int blue;
    public int effectType;
    public float effectLevel;

    public void setColor(float strength, int red, int green, int blue) {
        this.strength = strength;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setBlendColor(float strength, int red, int green, int blue) {
        setColor(strength, red, green, blue);
    }

    public void setBlurType(int type, float level) {
        setEffect(type, level);
    }

    public void updateBlur(int type, float level) {
        setEffect(type, level);
    }

    public void setEffect(int type, float level) {
        this.effectType = type;
        this.effectLevel = level;
    }
}
