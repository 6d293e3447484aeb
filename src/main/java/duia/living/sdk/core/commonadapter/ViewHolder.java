/*
 * Wraps one inflated item root and caches child lookups by id in a SparseArray. Repeated binds of
 * a recycled holder therefore search the view tree once per id. The setters go through that cache
 * and return this, so calls can be chained.
 */
package duia.living.sdk.core.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item of a {@link CommonAdapter}; finds and keeps its views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
    }

    public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds the view itself; the parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found is stored as null, so the next call for it searches the tree
        // again.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // An unchecked cast: asking for the wrong view type throws ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    public ViewHolder setText(int viewId, String text) {
        // An id missing from the layout makes tv null, and setText then throws
        // NullPointerException.
        android.widget.TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageDrawable(int viewId, android.graphics.drawable.Drawable drawable) {
        android.widget.ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }
}
