package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of lectures grouped by chapter; the adapter tells which rows are section (chapter)
 * rows.
 */
public class PinnedSectionListView extends ListView {

    /** Adapter side: whether the row at a position is a section row. */
    public interface PinnedSection {
        boolean isPinned(int position);
    }

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The position of the section row the row at this position belongs to, or -1. */
    public int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSection)) {
            return -1;
        }
        for (int i = position; i >= 0; i--) {
            if (((PinnedSection) adapter).isPinned(i)) {
                return i;
            }
        }
        return -1;
    }
}
