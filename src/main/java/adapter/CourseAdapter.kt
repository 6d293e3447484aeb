package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.model.PayOrder
import app.tormevel.list.SystemClassViewHolder

/**
 * The system class tab's list: one SystemClassViewHolder row a course. setData replaces the rows;
 * the caller notifies.
 */
class CourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<PayOrder>()

    fun setData(data: ArrayList<PayOrder>) {
        items.clear()
        items.addAll(data)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SystemClassViewHolder.create(parent.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SystemClassViewHolder).bind(items[position])
    }
}
