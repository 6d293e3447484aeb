package state;

/** Switches of the log module; {@code closeLog} turns its output off. */
public class LogFlags {

    public static boolean closeLog = false;
}
