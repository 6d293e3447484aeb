/*
 * Generic RecyclerView adapter base that holds a list of items and wires item click and long-click
 * listeners onto each bound row. Row content is left to subclasses through bindItem. setItems
 * replaces the whole list and refreshes every row; onBindViewHolder attaches the listeners and
 * then delegates.
 */
package id;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.ClickHelper;
import app.util3.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * setItems copies entries into this adapter-owned list rather than keeping the caller's list.
     */
    public List<T> items = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    public LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The argument must not be null, because addAll would throw. An empty list simply clears the
     * adapter.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int i) {
        // The layout position is captured when the row is bound, and both listeners report this
        // value rather than the argument i.
        final int pos = holder.getLayoutPosition();
        // The listener reads itemClickListener at click time, so a listener set after binding
        // still takes effect.
        ClickHelper.bindClick(holder.itemView, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("BindingClickHelper", "onclick");
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, pos);
                }
                // Returning false leaves the long press unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });
        // Subclasses fill the row only after the listeners are attached.
        bindItem(holder, i);
    }

    protected abstract void bindItem(final VH holder, final int i);
}
