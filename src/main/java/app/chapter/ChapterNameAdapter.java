/*
 * Shows a list of chapter names, one TextView row per ChapterBean, with one position marked as
 * selected. Rows are recycled through a holder kept in the view tag. Each bind resets the colour
 * and weight, so the selected row is dark and bold and the other rows are brown and normal.
 * Calling setSelectedPosition moves the highlight by making the visible rows rebind.
 */
package app.chapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.ui.tormevel.other.BoldTypefaceHolder;

import app.util.CommonUtils2;

import java.util.List;

/**
 * Describe:章节名称列表的适配器
 */
public class ChapterNameAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Compared by index only, so it does not follow its chapter if the list changes underneath the
     * adapter.
     */
    private int selectedPosition;
    private List<ChapterBean> chapters;

    public ChapterNameAdapter(Context context, List<ChapterBean> chapters, int position) {
        inflater = LayoutInflater.from(context);
        this.chapters = chapters;
        selectedPosition = position;
    }

    @Override
    public ChapterBean getItem(int position) {
        // An empty or missing list gives null instead of throwing, but a position past the end of
        // a non-empty list still throws from List.get.
        if (CommonUtils2.isListNotEmpty(chapters)) {
            return chapters.get(position);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Without this refresh, the previously selected row would stay bold until it happened to
        // be rebound.
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if (CommonUtils2.isListNotEmpty(chapters)) {
            return chapters.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they are not stable when chapters are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_chapter_name, null);
            holder = new ViewHolder2(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the view lookup is skipped.
            holder = (ViewHolder2) convertView.getTag();
        }
        ChapterBean bean= chapters.get(position);
        // A null entry leaves the recycled row with whatever text and style it showed last.
        if (bean!=null) {
            holder.textView.setText(chapters.get(position).getChapterName());
            Typeface typeface = null;
            // A failure here is only logged, and rendering goes on with typeface left null.
            try {
                typeface = BoldTypefaceHolder.INSTANCE.getTypeface();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Applies the custom typeface (the system default when it is null) in bold or normal
            // style; both branches must set color and typeface because recycled rows keep
            // the previous state.
            if (selectedPosition == position) {
                holder.textView.setTextColor(CommonUtils2.getColor(R.color.cl_13110f));
                holder.textView.setTypeface(typeface, Typeface.BOLD);
            } else {
                holder.textView.setTypeface(typeface, Typeface.NORMAL);
                holder.textView.setTextColor(CommonUtils2.getColor(R.color.cl_806242));
            }
        }
        return convertView;
    }


    class ViewHolder2{
        private TextView textView;
        public ViewHolder2(View view){
            textView=view.findViewById(R.id.tv_chapter_name);
        }
    }
}
