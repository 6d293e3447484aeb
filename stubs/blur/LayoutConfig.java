// Stand-in for the liveness SDK's layout values of the detection screens: the preview's width and
// height (pixels), the scale of the face mask drawn on it and where the screens place their views (0
// while no preview has been measured).
package blur;

public class LayoutConfig {

    public static final LayoutConfig instance = new LayoutConfig();
    public static final LayoutConfig INSTANCE = instance;

    public float previewWidth;
    public float previewHeight;
    public float scale;
    public float actionTipsTop, finishTipsTop, statusTipsTop, flashTipsTop, countdownTop, verticalBgTop, verticalBgWidth, verticalBgHeight;
    public float animationY, faceCenterY, faceSize, circleCenterY, maskCenterX, maskCenterY, maskSize;
}
