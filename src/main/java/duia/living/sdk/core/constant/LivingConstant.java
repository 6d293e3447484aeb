package duia.living.sdk.core.constant;

/**
 * Shared state of the live room and replay.
 */
public class LivingConstant {
    /** Replay speed in use (1, 1.25, 1.5 ...). */
    public static float current_speed = 1f;
    /** Mic state shown on the bottom menu (20, 21, 22 as set by the control view). */
    public static int MIC_CURRENT_TYPE;
    /** The room offers scoring the class. */
    public static boolean isHasMarkFuntion;
    /** The class has been scored. */
    public static boolean isMark;
    /** The room offers a consultation entry. */
    public static boolean isHasConsult;
}
