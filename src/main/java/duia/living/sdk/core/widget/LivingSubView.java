/*
 * RelativeLayout subclass that only forwards the three standard constructors and adds no behavior,
 * so it lays out children exactly as RelativeLayout does.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LivingSubView extends RelativeLayout{

    public LivingSubView(Context context) {
        super(context);
    }

    public LivingSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivingSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
