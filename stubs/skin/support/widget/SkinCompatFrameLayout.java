// Stand-in for skin-support (skin.support.widget.SkinCompatFrameLayout): a FrameLayout that the skin library
// would re-tint when the skin changes; no skins exist here, so it is a plain FrameLayout.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SkinCompatFrameLayout extends FrameLayout {

    public SkinCompatFrameLayout(Context context) {
        super(context);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
