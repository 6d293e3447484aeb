/*
 * Shows a ListView whose adapter reads the inherited chapters list. The playing lecture is known
 * only as a position in the flat lecture list, and currentChapterIndex() turns it into the chapter
 * row to highlight. setCurrentPosition and refreshData only redraw when the adapter exists, so
 * they can be called before createView(), and the stored position applies once rows are built.
 */
package page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.video.bean.Chapters;

import id.BaseVideoPage;

/**
 * The contents page under the player: the course's chapters, the one being played marked.
 */
public class ChapterPageView extends BaseVideoPage {

    private ListView listView;
    private ChapterAdapter adapter;
    private int currentPosition = -1;

    public ChapterPageView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        listView = new ListView(context);
        adapter = new ChapterAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    /** Marks the chapter of the lecture at this position of the lecture list. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Reads the chapters again (after the lecture list was loaded). */
    public void refreshData() {
        refreshChapters();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        if (listView != null) {
            listView.setAdapter(null);
        }
    }

    private class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as empty, so getItem and getView are never asked for a row.
            return chapters == null ? 0 : chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            text.setPadding(32, 24, 32, 24);
            Chapters chapter = chapters.get(position);
            text.setText(chapter.getChapterName());
            // Rows are colored on every bind, so a recycled row loses an old highlight.
            text.setTextColor(position == currentChapterIndex() ? Color.parseColor("#FF8B1A") : Color.parseColor("#333333"));
            return text;
        }
    }

    /**
     * Walks running totals of lecture counts and returns the first chapter whose total exceeds the
     * position. Example with 3, 2 and 4 lectures: position 4 passes 3, then is below 5, so the
     * result is chapter 1, while position 9 or more gives -1. A chapter with null lectures adds 0
     * and is never picked.
     */
    private int currentChapterIndex() {
        if (currentPosition < 0 || chapters == null) {
            return -1;
        }
        int lectureCount = 0;
        for (int i = 0; i < chapters.size(); i++) {
            lectureCount += chapters.get(i).lectures == null ? 0 : chapters.get(i).lectures.size();
            if (currentPosition < lectureCount) {
                return i;
            }
        }
        return -1;
    }
}
