package duia.living.sdk.living.play.bean;

/**
 * An instruction message from the teacher's console to the room (type and content).
 */
public class LivingInstructMsg {
    public int type;
    public String content;
}
