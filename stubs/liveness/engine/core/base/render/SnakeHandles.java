// Stand-in for the liveness SDK's progress line of the preview: its native handle (0 while no native
// line exists, which is always the case here).
package liveness.engine.core.base.render;

public class SnakeHandles {

    /** The one progress line of the preview. */
    public static class SnakeHandleHolder {
        public static final SnakeHandles handles = new SnakeHandles();
        public static final SnakeHandles instance = handles;
        public static final SnakeHandles INSTANCE = handles;
    }

    public final BlurHandles.Handle handleHolder = new BlurHandles.Handle();
    public final BlurHandles.Handle snake = handleHolder;
    public final BlurHandles.Handle engine = handleHolder;
}
