/*
 * Adds spacing around RecyclerView items laid out by a LinearLayoutManager. Vertical lists get
 * space above and below each item; horizontal lists also get left spacing on every item except the
 * first.
 */
package app.anim;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int verticalSpacing;

    public LinearItemDecoration(int leftSpacing, int verticalSpacing) {
        this.leftSpacing = leftSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.top = outRect.bottom = verticalSpacing ;

        } else {
            // The item count comes from the layout manager. The last item's right inset is zeroed
            // here and the first item's left inset below, so a single item has no side insets.
            if(parent.getChildAdapterPosition(view) == layoutManager.getItemCount()-1){
                outRect.right = 0;
            }
            if(parent.getChildAdapterPosition(view) == 0){
                outRect.left = 0;
                outRect.top= outRect.bottom = verticalSpacing ;
            }else{
                outRect.top= outRect.bottom = verticalSpacing ;
                outRect.left= leftSpacing ;
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
