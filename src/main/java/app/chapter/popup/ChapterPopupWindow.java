/*
 * Shows a full-width, content-height popup that lists chapter names and highlights one of them.
 * The constructor inflates the layout and stores the activity, chapter list, click listener and
 * mode. It then wires the list and adapter and configures the window. Item clicks go straight to
 * the caller's listener, and selectChapter later moves the highlight and the scroll position
 * together.
 */
package app.chapter.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;

import app.chapter.ChapterNameAdapter;

import java.util.List;

public class ChapterPopupWindow extends PopupWindow {

    private Activity activity;
    private final View contentView;
    private ListView chapterListView;
    private ChapterNameAdapter chapterAdapter;
    private int chapterMode;

    private AdapterView.OnItemClickListener itemClickListener;
    private List<ChapterBean> chapters;

    public ChapterPopupWindow(Activity context, List<ChapterBean> chapters, AdapterView.OnItemClickListener listener, int mode) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.ai_dialog_chapter_name, null);
        this.itemClickListener = listener;
        this.activity = context;
        this.chapters = chapters;
        this.chapterMode = mode;

        // initViews reads activity, chapters, chapterMode and itemClickListener, so those fields
        // must be assigned before this call.
        initViews(contentView);
        initPopup();

    }

    private void initPopup() {

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // The color 0x00ffffff has alpha zero, so the window background is fully transparent while
        // still being a non-null drawable.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        setBackgroundDrawable(dw);

        setFocusable(true);
        setOutsideTouchable(true);

    }

    private void initViews(View contentView) {
        chapterListView = (ListView) contentView.findViewById(R.id.rcl_chapter_list);
        chapterAdapter = new ChapterNameAdapter(activity, chapters, chapterMode);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(itemClickListener);
    }

    public void selectChapter(int position) {
        if (chapterAdapter != null && chapterListView != null) {
            // The adapter keeps the highlighted index, and setSelection scrolls the list to that
            // row; position is passed to both without a range check.
            chapterAdapter.setSelectedPosition(position);
            chapterListView.setSelection(position);
        }
    }
}
