/*
 * Shows an answer card as a vertical list with one row per question type, each row holding a title
 * and a grid of numbered cells built by AnswerCardGridAdapter. Binding a row creates a fresh grid
 * adapter, gives it the total sheet count of all earlier rows as its numbering offset plus the
 * row's sheets, and forwards cell taps to the registered listener. The companion cache maps a
 * titleId to its displayed number; grid adapters fill and read it, and it is emptied only when an
 * AnswerCardAdapter is constructed, so numbers stay fixed across setNewData calls.
 */
package answercard

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.AnswerCardEntity
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.view.ExpandableGridView

/**
 * 答题卡列表：每个题型一组，组内用格子展示题号
 */
class AnswerCardAdapter(private val context: Context) : RecyclerView.Adapter<AnswerCardAdapter.AnswerCardViewHolder>() {
    private var data: List<AnswerCardEntity> = ArrayList()
    private var paperStatus = 0
    private var itemClickListener: AnswerCardItemClickListener? = null
    private var sheetOffset = 0
    private var gridAdapter: AnswerCardGridAdapter? = null
    private var endLineVisibility = View.GONE
    /**
     * Read only when a row is bound, so a change reaches only rows bound later; no refresh is
     * triggered here.
     */
    fun setPaperStatus(paperStatus: Int) {
        this.paperStatus = paperStatus
    }

    /**
     * Applied to every row's end line on bind; like setPaperStatus it does not refresh rows
     * already shown.
     */
    fun setEndLineVisibility(endLineVisibility: Int) {
        this.endLineVisibility = endLineVisibility
    }

    init {
        // The cache is shared by all instances, so creating an adapter also wipes numbers cached
        // by any earlier one.
        cache.clear()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setNewData(list: List<AnswerCardEntity>) {
        this.sheetOffset = 0
        this.data = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AnswerCardViewHolder, position: Int) {
        val answerCardEntity = data[position]
        // A new grid adapter is made on each bind; the field keeps only the most recently bound
        // one.
        gridAdapter = AnswerCardGridAdapter(context, paperStatus)
        // A null or empty typeName hides the row title.
        if (!TextUtils.isEmpty(answerCardEntity.typeName)) {
            if (holder.titleView != null) {
                holder.titleView.visibility = View.VISIBLE
            }
            if (holder.titleView != null) {
                holder.titleView.text = answerCardEntity.typeName
            }
        } else {
            if (holder.titleView != null) {
                holder.titleView.visibility = View.GONE
            }
        }

        //需要加上之前所有的sheet数量
        if (position > 0) {
            val preEntity = data[position - 1]
            // sheetOffset is the total sheet count of all earlier rows, so it does not depend on
            // bind order. With sheet sizes 5, 3, 4, row 1 gets 5 and row 2 gets 8.
            sheetOffset = data.subList(0, position - 1).sumOf { it.sheets.size } + preEntity.sheets.size
            val offset = sheetOffset
            gridAdapter?.setQuestionOffset(offset)
        }
        if (holder.gridView != null) {
            holder.gridView.adapter = gridAdapter
        }

        gridAdapter?.setTitles(answerCardEntity.sheets)
        if (holder.gridView != null) {
            // The listener captures this row's entity, and position1 indexes the same sheets list
            // given to the grid, so the reported TitleEntity matches the tapped cell.
            holder.gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, itemView, position1, id ->
                //每次点击一个Item，就要解决question位置偏移的问题
                sheetOffset = 0
                if (itemClickListener != null) {
                    itemClickListener!!.onSheetClick(itemView, position1, answerCardEntity.sheets[position1])
                }
            }
        }

        if (holder.endLine != null) {
            holder.endLine.visibility = endLineVisibility
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerCardViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.nqbank_item_answercard_list, parent, false)
        return AnswerCardViewHolder(itemView)
    }


    class AnswerCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView? = itemView.findViewById(R.id.qbank_tv_item_card_title)
        val gridView: ExpandableGridView? = itemView.findViewById(R.id.qbank_gv_item_card)
        val endLine: View? = itemView.findViewById(R.id.qbank_v_item_endLine)
    }


    fun setOnItemClickListener(clickListener: AnswerCardItemClickListener) {
        itemClickListener = clickListener
    }

    interface AnswerCardItemClickListener {
        fun onSheetClick(view: View, position: Int, titleEntity: TitleEntity?)
    }

    /**
     * 缓存quesitonId对应的应该显示在sheet上的position
     */
    companion object {
        /**
         * Keys are titleId values; values are the 1-based numbers shown on the cells.
         */
        val cache = HashMap<Long, Int>()
    }
}
