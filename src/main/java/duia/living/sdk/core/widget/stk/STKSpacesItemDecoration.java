/*
 * Spaces RecyclerView items evenly. Each item gets the side space on both sides and the vertical
 * space below. Only the item at position 0 also gets it above, so gaps between items are not
 * doubled.
 */
package duia.living.sdk.core.widget.stk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class STKSpacesItemDecoration extends RecyclerView.ItemDecoration {//设定item间隔
    private int leftRightSpace;
    private int topBSpace;

    public STKSpacesItemDecoration(int leftRightSpace, int topBSpace) {
        this.leftRightSpace = leftRightSpace;
        this.topBSpace = topBSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftRightSpace;
        outRect.right = leftRightSpace;
        outRect.bottom = topBSpace;
        if (parent.getChildPosition(view) == 0)
            outRect.top = topBSpace;
    }
}
