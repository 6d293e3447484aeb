/*
 * A GridView that measures itself at full content height, so every row shows when it is placed
 * inside a scrolling parent.
 */
package com.evdanix.qbank.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {
	
	
	public ExpandableGridView(Context context) {
        super(context);
    }

    public ExpandableGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    /** 
    * 以最大可用高度测量，使网格展开显示全部条目
    */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in 30 bits. The >>
        // 2 gives the largest such size, and AT_MOST lets the grid take as many rows as it needs.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
	
}
