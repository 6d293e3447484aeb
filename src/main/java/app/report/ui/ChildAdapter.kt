/*
 * Binds each second-level point to a row showing its name and counts, and decides for each row
 * whether its nested third-level list is shown. Two fields hold the open state: expandAll opens
 * every row that has children, and selectedPosition opens at most one row, which taps toggle.
 * Every change rebinds the whole list through notifyDataSetChanged.
 */
package app.report.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportKnowThreeAdapter
import com.evdanix.qbank.bean.report.ReportEntity.PointInfos

/**
 * Second level of the knowledge-point list of a report: each point with its count of questions and
 * right answers; a point with children opens its third level (all of them when expandAll is set,
 * else the one tapped). lastParent: the parent row is the last one, so the guide line on the left is
 * not drawn.
 */
class ChildAdapter(private val dataList: List<PointInfos>?, private val lastParent: Boolean) :
    RecyclerView.Adapter<ChildAdapter.ItemHolder>() {

    private var expandAll = false
    /**
     * The value -1 means no row is tapped open. Only one position is held, so tapping a second row
     * closes the first.
     */
    private var selectedPosition = -1

    /**
     * selectedPosition is not reset here, so when expandAll is cleared the last tapped row stays
     * open.
     */
    fun setExpandAll(expandAll: Boolean) {
        this.expandAll = expandAll
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_two, parent, false)
        )
    }

    /**
     * A null list gives 0 items, so onBindViewHolder and its !! are never reached for it.
     */
    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = dataList!![position]
        holder.title.text = item.pointName
        // When hasNumberMap is null, both counts become the text "null", because toString on a
        // null Kotlin receiver returns that string.
        holder.content.text = ReportKnowledgeAdapter.buildStatsText(
            holder.itemView.context,
            item.hasNumberMap?.getTotleCount().toString(),
            item.hasNumberMap?.getRightCount().toString()
        )
        holder.line.visibility = if (lastParent) View.INVISIBLE else View.VISIBLE
        val children = item.children
        // Three states: no children shows the nol_substact icon with the list hidden, open shows
        // the sub icon with the list filled, and closed shows the add icon.
        if (children == null || children.isEmpty()) {
            holder.icon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.list.visibility = View.GONE
        } else if (expandAll || position == selectedPosition) {
            holder.icon.setImageResource(R.drawable.nqbank_report_sub_daynight)
            holder.list.visibility = View.VISIBLE
            // A new adapter is built on each bind, so an open row's nested list is rebuilt
            // whenever any row changes.
            val threeAdapter = QbankReportKnowThreeAdapter()
            holder.list.adapter = threeAdapter
            threeAdapter.setHideLastLine(true)
            threeAdapter.setNewData(children)
        } else {
            holder.icon.setImageResource(R.drawable.nqbank_report_add_daynight)
            holder.list.visibility = View.GONE
        }
        holder.container.setOnClickListener {
            if (children != null && children.isNotEmpty()) {
                // With row 2 open, tapping row 2 sets -1 and closes it, and tapping row 4 opens
                // row 4 instead. While expandAll is set, taps still change selectedPosition but
                // show no difference.
                selectedPosition = if (selectedPosition == position) -1 else position
                notifyDataSetChanged()
            }
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.qbank_cl_itwo)
        val line: View = itemView.findViewById(R.id.qbank_v_itwo_line)
        val icon: ImageView = itemView.findViewById(R.id.qbank_iv_itwo_icon)
        val title: TextView = itemView.findViewById(R.id.qbank_tv_itwo_title)
        val content: TextView = itemView.findViewById(R.id.qbank_tv_itwo_content)
        val list: RecyclerView = itemView.findViewById(R.id.qbank_rv_itwo_list)

        init {
            // This runs once per holder, so the nested list has a vertical layout manager before
            // onBindViewHolder attaches any adapter.
            list.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        }
    }
}
