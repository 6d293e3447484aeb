/*
 * Keeps rows in a public ArrayList, wires item click and long-click listeners on every bind, and
 * leaves per-row view filling to bindItem in subclasses.
 */
package app.mock3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Adapter基类
 *
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }
    /**
     * Public and mutable; direct edits do not notify the RecyclerView, unlike setData.
     */
    public ArrayList<T> items = new ArrayList<>();
    public LayoutInflater inflater;

    public BaseRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract void bindItem(VH holder, int position);

    public View inflateItemView(@LayoutRes int layoutId, @Nullable ViewGroup parent) {
        // Passing false attaches nothing now; the parent only supplies layout params so
        // RecyclerView can add the view itself.
        return inflater.inflate(layoutId, parent, false);
    }

    public void setData(List<T> data) {
        // A null list throws here, before items is cleared.
        List<T> copy = new ArrayList<>(data);
        // Copying first means setData(items) still works: clearing the same list before copying
        // would leave it empty.
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int i) {
        // The position is read when the row is clicked, so clicks report where the row is now,
        // including after later moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout is
                    // pending, and that value is passed on as is.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning false leaves the long click unconsumed, so the view may go on to other
                // long-press handling.
                return false;
            }
        });
        // bindItem runs after the listeners are set, so a subclass may replace the itemView
        // listeners for its own rows.
        bindItem(holder, i);
    }

}
