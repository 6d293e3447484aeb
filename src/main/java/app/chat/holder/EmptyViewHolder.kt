/*
 * Holds a list row that binds no data and adds no behavior.
 */
package app.chat.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
