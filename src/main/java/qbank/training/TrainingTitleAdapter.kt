/*
 * Shows the entity's title types as a list of selectable items and lets the user pick at most
 * three. A click toggles an item in two parallel lists, positions and names, then rebinds every
 * item so icon, text colour and background match the selection. The getters turn the current
 * selection into comma-joined big title types or a counted name summary, and clearSelection
 * empties both lists.
 */
package qbank.training

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity

class TrainingTitleAdapter(val data: QbankTopicTrainingEntity) : RecyclerView.Adapter<TrainingTitleAdapter.TitleViewHolder>() {

    /**
     * Positions and names are parallel lists filled in click order. The click handler caps both at
     * three entries, and they are cleared together.
     */
    val selectedPositions: ArrayList<Int> = ArrayList()
    /**
     * Assigned in onCreateViewHolder, which RecyclerView calls before any bind, so
     * onBindViewHolder can read resources from it.
     */
    lateinit var context: Context
    val selectedNames: ArrayList<String> = ArrayList()

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView
        val icon: ImageView = itemView.findViewById(R.id.qbank_training_gv_item_iv)
        val titleView: TextView = itemView.findViewById(R.id.qbank_training_gv_item_tv)
    }

    fun clearSelection() {
        selectedPositions.clear()
        selectedNames.clear()
        notifyDataSetChanged()
    }

    /**
     * Each bigTitleType is followed by a comma, including the last. Selections whose types are 3
     * and 7 give 3,7, and no selection gives an empty string.
     */
    fun getSelectedBigTitles(): String {
        val stringBuffer = StringBuffer()
        for (selectedPosition in selectedPositions) {
            val bigTitleType = data.titleTypes[selectedPosition].bigTitleType
            stringBuffer.append("$bigTitleType,")
        }
        return stringBuffer.toString()
    }

    /**
     * Gives a count prefix, then each name followed by two spaces, for example 2-A  B  . With
     * nothing selected it returns 0-.
     */
    fun getSelectedNamesSummary(): String {
        val count = selectedNames.size
        val stringBuffer = StringBuffer()
        stringBuffer.append("$count-")
        for (item in selectedNames) {
            stringBuffer.append("$item  ")
        }
        return stringBuffer.toString()
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        val titleTypesBean = data.titleTypes[position]
        val typeName = titleTypesBean.typeName
        holder.titleView.text = typeName
        var contains = false
        for (selectedPosition in selectedPositions) {
            if (selectedPosition == position) {
                contains = true
            }
        }
        if (contains) {
            holder.icon.visibility = View.VISIBLE
            holder.titleView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            holder.titleView.background = context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_sel)
        } else {
            holder.icon.visibility = View.GONE
            holder.titleView.setTextColor(context.resources.getColor(R.color.qbank_c_303133))
            holder.titleView.background = context.resources.getDrawable(R.drawable.nqbank_topic_training_gv_nor)
        }
        // A click toggles the item. remove(position) removes the Int by value, and a duplicated
        // typeName drops its first match. A fourth pick shows a toast and leaves both lists
        // unchanged. Every change rebinds all items so the highlights follow.
        holder.itemView.setOnClickListener {
            var contains = false
            for (selectedPosition in selectedPositions) {
                if (selectedPosition == position) {
                    contains = true
                }
            }
            if (contains) {
                selectedPositions.remove(position)
                selectedNames.remove(data.titleTypes[position].typeName)
            } else {
                if (selectedPositions.size >= 3) {
                    ToastUtils.showShort("最多选择三个")
                    return@setOnClickListener
                }
                selectedPositions.add(position)
                selectedNames.add(data.titleTypes[position].typeName)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data.titleTypes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        context = parent.context
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_training_gv, parent, false)
        return TitleViewHolder(inflate)
    }
}
