package app.course.special

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tormevel.list.TormeVelViewHolder
import com.evdanix.module_frame.cyleria.ClassListBean

/**
 * Every row is bound as an TormeVelViewHolder; the list is kept by reference, so changes to the
 * caller's list show after a notify call.
 */
class ClassListAdapter(data: ArrayList<ClassListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = data

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TormeVelViewHolder) {
            // The item count is passed so each row can tell where it sits in the list.
            holder.bind(items[position], position, items.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TormeVelViewHolder.create(parent.context)
    }


}
