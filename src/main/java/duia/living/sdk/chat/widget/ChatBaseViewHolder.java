/*
 * Abstract RecyclerView holder for chat rows. Its constructor inflates the layout whose resource
 * id arrives as viewType, then calls bindView so subclasses can find their child views. bindData
 * fills them for each item using a map of default icons, and every subclass must also handle
 * recycling.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public abstract class ChatBaseViewHolder<T> extends RecyclerView.ViewHolder implements RecyclerView.RecyclerListener {

    int viewType;

    public ChatBaseViewHolder(Context context, ViewGroup root, @LayoutRes int viewType) {
        super(LayoutInflater.from(context).inflate(viewType, root, false));
        this.viewType = viewType;
        // bindView runs inside this constructor, before subclass field initializers, so an
        // initializer would overwrite anything bindView set.
        bindView(viewType);
    }

    public abstract void bindView(int viewType);

    public abstract void bindData(final T t, Map<String, Drawable> mDefIcons, final int position);

    /**
     * Called by RecyclerView when a ViewHolder is recycled.
     *
     * @param holder The ViewHolder containing the View that was recycled
     */
    @Override
    public abstract void onViewRecycled(@NonNull RecyclerView.ViewHolder holder);
}
