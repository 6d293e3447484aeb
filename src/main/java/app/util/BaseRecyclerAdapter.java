/*
 * Base RecyclerView adapter that keeps its items in a public ArrayList and notifies RecyclerView
 * of each change. Before handing each bound row to the subclass's onBindItem, it wires click and
 * long-click listeners onto the row.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public ArrayList<T> data = new ArrayList<>();
    public LayoutInflater inflater;
    private OnItemClickListener2 itemClickListener;
    private OnItemLongClickListener2 itemLongClickListener;

    protected abstract void onBindItem(VH holder, int position);

    public BaseRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces every item with the elements of data, which must not be null. The references are
     * copied, so later edits to the caller's list do not show until setData is called again.
     */
    public void setData(List<T> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends items and notifies each new position: with 5 items and 3 added, positions 5, 6 and 7
     * are notified.
     */
    public void addData(List<T> data) {
        int last = getItemCount();
        this.data.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            notifyItemInserted(last + i);
        }
    }


    /**
     * attachToRoot is false because RecyclerView adds the item view to its parent itself.
     */
    public View inflate(@LayoutRes int resId, @Nullable ViewGroup parent) {
        return inflater.inflate(resId, parent, false);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener2 itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position is captured at bind time, so a click reports the position the row had when
        // it was last bound, not where it sits when clicked.
        final int pos = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, pos);
                }

                // Returning false leaves the long press unconsumed, so other handling of it still
                // runs.
                return false;
            }
        });

        onBindItem(holder, position);

    }

    public interface OnItemClickListener2 {
        public void onItemClick(View v, int position);
    }


    public interface OnItemLongClickListener2 {
        public void onItemLongClick(View v, int position);
    }






}
