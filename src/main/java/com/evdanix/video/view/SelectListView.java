package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The lecture list of the full-screen player: a ListView whose adapter tells which rows are
 * chapter headers (those rows are not selectable).
 */
public class SelectListView extends ListView {

    /** Adapter side: whether the row at a position is a chapter header. */
    public interface HeaderProvider {
        boolean isHeader(int position);
    }

    public SelectListView(Context context) {
        super(context);
    }

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Whether the row at this position is a header of the list's adapter. */
    public boolean isHeaderRow(int position) {
        return getAdapter() instanceof HeaderProvider && ((HeaderProvider) getAdapter()).isHeader(position);
    }
}
