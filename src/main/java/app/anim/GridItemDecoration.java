package app.anim;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shifts each grid item right by its column index times spacing, with no top, bottom or right
 * offsets.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    private final int spanCount;



    public GridItemDecoration(int spacing, int spanCount) {

        this.spacing = spacing;

        this.spanCount = spanCount;

    }





    /**

     * target view item 对应尺寸

     *

     * @param outRect  对应可显示矩形框（Item的内容部分 + ItemDecoration 部分）区域

     * @param view     Item对应 View

     * @param parent   RecyclerView

     * @param state    RecyclerView 当前状态

     */

    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {





        int position = parent.getChildAdapterPosition(view);

        // spanCount must not be zero, or this divides by zero.
        int column = position % spanCount;



        // Column 2 with spacing 10 gets a left inset of 20.
        outRect.left = column * spacing;

    }
}
