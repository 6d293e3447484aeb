/*
 * Supplies list rows for a list of MyNewsBean items, reusing row views through a holder stored in
 * each view's tag. Every bind sets the notice, formatted content and formatted date. Rows with
 * readSign 0 get readColor and the normal icon; all other rows get grayColor and the gray icon.
 * The last row shows a different bottom divider from the rest.
 */
package app.mynews.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.tool_core.helper.ApplicationHolder;

import util.ContentFormatter;
import app.util.DateUtils;

import java.util.List;

import androidx.core.content.ContextCompat;

public class MyNewsAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView, so it must not be null; changes to it show once the
     * list view re-queries the adapter.
     */
    private List<MyNewsBean> news;
    private int readColor;
    private int grayColor;

    private LayoutInflater inflater;

    /**
     * Colors and the inflater come from the application context once here, so binding does no
     * resource lookups.
     */
    public MyNewsAdapter(List<MyNewsBean> news) {
        this.news = news;
        inflater = LayoutInflater.from(ApplicationHolder.getApplication());
        readColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_333333);
        grayColor = ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.cl_999999);
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder2 = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_mynews, null);
            viewHolder2 = new ViewHolder2(convertView);
            // The holder is stored in the tag so that a recycled view can skip the findViewById
            // lookups on the else branch.
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }
        MyNewsBean messageListEntity = news.get(position);

        viewHolder2.tvNotice.setText(messageListEntity.getNotice());
        viewHolder2.tvContent.setText(ContentFormatter.format(messageListEntity.getContent()));
        viewHolder2.tvDate.setText(DateUtils.formatDate(messageListEntity.getDate()));
        int readSign = messageListEntity.getReadSign();
        // readSign 0 selects readColor and the normal icon; any other value selects grayColor and
        // the gray icon. Both branches set both properties, because a recycled row keeps the
        // previous item's state.
        if (readSign == 0) {
            viewHolder2.tvNotice.setTextColor(readColor);
            viewHolder2.ivLeft.setImageResource(R.drawable.ai_v3_0_mynews_news);
        } else {
            viewHolder2.tvNotice.setTextColor(grayColor);
            viewHolder2.ivLeft.setImageResource(R.drawable.ai_v3_0_mynews_news_gray);
        }

        // Example: with 5 items, only position 4 hides bottomLine and shows bottomLine1. Both
        // views are set on every bind because recycled rows carry the old visibility.
        if (position == getCount() - 1) {
            viewHolder2.bottomLine.setVisibility(View.GONE);
            viewHolder2.bottomLine1.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.bottomLine.setVisibility(View.VISIBLE);
            viewHolder2.bottomLine1.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the six child views of one row; created only when a new row is inflated.
     */
    class ViewHolder2 {

        public TextView tvNotice;
        public TextView tvDate;
        public TextView tvContent;
        private ImageView ivLeft;
        private View bottomLine;
        private View bottomLine1;

        public ViewHolder2(View convertView) {
            tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            bottomLine = convertView.findViewById(R.id.bottom_line);
            bottomLine1 = convertView.findViewById(R.id.bottom_line1);
            ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
        }
    }

}
