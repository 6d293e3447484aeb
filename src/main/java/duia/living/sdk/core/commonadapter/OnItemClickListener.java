package duia.living.sdk.core.commonadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click and long click on an item of a {@link CommonAdapter}.
 */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
