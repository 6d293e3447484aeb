/*
 * Shows cached entries in a RecyclerView with name, start date and size. In select mode the check
 * state is kept on each bean's selectState, 1 checked and 0 not. A tap in select mode flips that
 * state and posts an event telling whether all items are now checked. Outside select mode a tap
 * forwards the position to the supplied item listener.
 */
package app.offline.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils2;
import app.util.DateUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineRecordAdapter extends RecyclerView.Adapter<OfflineRecordAdapter.PdfItemViewHolder> {
    private boolean selectMode = false;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private List<TextDownBean> items;

    public OfflineRecordAdapter(Context context, List<TextDownBean> items, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.items = items;
    }

    /**
     * Returns true when no item has state 0, including for a null or empty list.
     */
    private boolean isAllChecked() {
        boolean isAllChecked = true;
        if (CommonUtils2.isListNotEmpty(items)) {
            for (TextDownBean item : items) {
                if (item.getSelectState() == 0) {
                    isAllChecked = false;
                }
            }
        }
        return isAllChecked;
    }

    @Override
    public void onBindViewHolder(final PdfItemViewHolder holder, final int position) {
        final TextDownBean txtCache = items.get(position);
        holder.nameText.setText(txtCache.getName() + "");

        // -1 means no start time; the time text is then cleared.
        long startDateMillis = -1;
        // The start date is read from the entry's extra JSON. fastjson's getLongValue yields 0 for
        // a missing key, which falls into the cleared branch.
        if (CommonUtils2.isValidString(txtCache.getExtraJson())) {
            JSONObject object = JSON.parseObject(txtCache.getExtraJson());
            startDateMillis = object.getLongValue("startDateTime");
        }
        if (startDateMillis > 0) {
            holder.timeText.setText(DateUtils.formatTime(startDateMillis, "yyyy-MM-dd"));
        } else {
            holder.timeText.setText("");
        }
        // Size is converted from bytes to MB with one decimal, so 2621440 bytes shows as 2.5M.
        DecimalFormat df = new DecimalFormat("#0.0");
        double totalSize = txtCache.getFileSize() / 1024.0 / 1024.0;
        holder.sizeText.setText(df.format(totalSize) + "M");
        if (selectMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(txtCache.getSelectState() == 1 ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        BindingClickHelper.bindClick(holder.itemView, new ClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    // The whole list is refreshed after the flip. Then event 7 is posted if every
                    // item is checked, and event 6 otherwise.
                    items.get(position).setSelectState(items.get(position).getSelectState() == 1 ? 0 : 1);
                    notifyDataSetChanged();
                    EventBusHelper.register(isAllChecked() ? new MyClassRecordEventBean(7) : new MyClassRecordEventBean(6));
                } else if (itemClickListener != null) {
                    // The listener receives a null parent and view, the bound position and an id
                    // of 0.
                    itemClickListener.onItemClick(null, null, position, 0L);
                }
            }
        });
    }


    @Override
    public PdfItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.offline_item_tk_pdf, viewGroup, false);
        // The second argument is the view type, which is stored in the holder's position field.
        return new PdfItemViewHolder(view, i);
    }

    /**
     * A null or empty list is replaced by a new empty one, so the result is never null and can be
     * added to. It may then differ from the list the constructor received.
     */
    public List<TextDownBean> getDatas() {
        if (!CommonUtils2.isListNotEmpty(items)) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only records the mode; the caller must refresh the adapter for the check icons to change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    protected static class PdfItemViewHolder extends RecyclerView.ViewHolder {
        int position;
        View itemView;
        TextView nameText;
        TextView timeText;
        TextView sizeText;
        ImageView checkIcon;

        public PdfItemViewHolder(View itemView, int position) {
            super(itemView);
            this.position = position;
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
