package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The main area of the live room, which holds the video or the document (the kits put their
 * views into it and mark which one it holds with a tag).
 */
public class LivingMainContainerView extends RelativeLayout {

    public LivingMainContainerView(Context context) {
        super(context);
    }

    public LivingMainContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingMainContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
