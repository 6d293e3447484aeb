/*
 * Holds a context, one layout id and a list. onCreateViewHolder inflates each holder through
 * ViewHolder.get and wires click and long click on its root once. onBindViewHolder hands each item
 * to the subclass's convert. Clicks look up the item by the holder's adapter position at click
 * time, so they follow moved items without listeners being rebound. The list is stored by
 * reference, and setDatas replaces it as a whole.
 */
package duia.living.sdk.core.commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list with one item layout; subclasses bind an item in
 * {@link #convert(ViewHolder, Object, int)}.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    /**
     * One listener serves the whole adapter. While it is null, clicks do nothing and long clicks
     * return false.
     */
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.get(mContext, parent, mLayoutId);
        // Listeners are set when the holder is created rather than on each bind, so every holder
        // gets them exactly once.
        setListener(parent, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    private void setListener(final ViewGroup parent, final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION, for example a holder whose item is being removed, skips the
                // callback.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mDatas is not null whenever this runs, because getItemCount reports 0 for a null list
        // and no binding happens.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** The adapter position of a holder (where it is now, after items moved). */
    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    /** Puts in another list of items (the caller notifies the change). */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }
}
