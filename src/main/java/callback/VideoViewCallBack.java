package callback;

/** Set on the embedded video view (no caller calls it back yet). */
public interface VideoViewCallBack {
}
