// Stand-in for the liveness SDK's layout values of the detection screens: the preview's width and
// height (pixels) and the scale of the face mask drawn on it.
package blur;

public class LayoutConfig {

    public static final LayoutConfig instance = new LayoutConfig();

    public float previewWidth;
    public float previewHeight;
    public float scale;
}
