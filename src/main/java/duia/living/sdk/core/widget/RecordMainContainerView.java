/*
 * A plain RelativeLayout subclass that adds no behavior of its own. Each of its three constructors
 * only forwards its arguments to the matching RelativeLayout constructor, so it lays out children
 * exactly as RelativeLayout does.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecordMainContainerView extends RelativeLayout {

    public RecordMainContainerView(@NonNull Context context) {
        super(context);
    }

    public RecordMainContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMainContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
