package com.evdanix.qbank.adpater.wrongset

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.answer.TitleEntity
import listener.ItemClickListener

/**
 * The questions of a wrong or collected set, one row each (type and stem); a tap hands the row's
 * position to the listener. The source is -100 for wrong questions and -101 for collected ones.
 */
class TitleAdapter(
    val data: ArrayList<TitleEntity>,
    val source: Int,
    val listener: ItemClickListener?
) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nqbank_item_newset_title, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        val title = data[position]
        holder.typeText.text = title.typeName ?: ""
        holder.titleText.text = "${position + 1}. ${title.des ?: ""}"
        holder.itemView.setOnClickListener { listener?.onClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = data.size

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeText: TextView = itemView.findViewById(R.id.qbank_newset_tv_type)
        val titleText: TextView = itemView.findViewById(R.id.qbank_newset_tv_title)
    }
}
