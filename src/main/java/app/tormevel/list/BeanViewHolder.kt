/*
 * Gives every item view full-width, wrap-height layout params at construction unless overridden;
 * overrides run before subclass init, so must not read subclass fields.
 */
package app.tormevel.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BeanViewHolder<Bean>(itemView: View): RecyclerView.ViewHolder(itemView) {

    protected open val itemWidth: Int get() = RecyclerView.LayoutParams.MATCH_PARENT
    protected open val itemHeight: Int get() = RecyclerView.LayoutParams.WRAP_CONTENT

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
    }
}
