/*
 * Adds mSpace pixels below each RecyclerView item and leaves the other offsets as the superclass
 * set them.
 */
package duia.living.sdk.chat.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace ;

    public SpaceItemDecoration (int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mSpace;
    }

}
