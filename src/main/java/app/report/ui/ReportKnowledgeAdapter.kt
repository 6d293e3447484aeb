/*
 * Shows knowledge points as expandable parent rows, each with its name, a colored count line and
 * an optional nested list of children. The expansion state lives in selectedPosition and
 * expandAll. Tapping a row that has children toggles selectedPosition and rebinds every row, and
 * bindHolder then shows or hides each nested list. setLevel chooses which child adapter fills an
 * expanded row. mContext is captured in onCreateViewHolder, so binding depends on a holder having
 * been created first.
 */
package app.report.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.report.QbankReportKnowThreeAdapter
import com.evdanix.qbank.bean.report.ReportEntity.PointInfos

/**
 * 功能描述 : 知识点考点列表的父adapter
 *
 */
class ReportKnowledgeAdapter : RecyclerView.Adapter<ReportKnowledgeAdapter.ItemHolder>() {
    lateinit var mContext: Context
    // 父列表选中项
    var selectedPosition = -1
    /**
     * Reassigned on every bind of an expanded row, so these refer only to the child adapter of the
     * most recently bound expanded row.
     */
    lateinit var twoAdapter: ChildAdapter
    lateinit var threeAdapter: QbankReportKnowThreeAdapter
    // 是否需要展开全部
    var expandAll = false
    /**
     * Level 3 or 5 selects QbankReportKnowThreeAdapter for expanded rows, and any other value
     * selects ChildAdapter.
     */
    private var level: Int = 0

    var mDataList: List<PointInfos> = ArrayList()
        set(mDataList) {
            // Assigning a list redraws all rows, but selectedPosition is kept, so it may point at
            // a different row of the new list.
            field = mDataList
            notifyDataSetChanged()
        }

    companion object {
        /**
         *
         * 构建知识点和考点的带颜色字体
         *
         * @param context
         * @param totalCount
         * @param rightCount
         * @return
         */
        fun buildStatsText(context: Context, totalCount: String, rightCount: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder("共$totalCount")
            // A second span object is needed because one span instance can cover only one range,
            // and setting it again would move it.
            val fcsRight = ForegroundColorSpan(
                context.resources.getColor(R.color.qbank_color_main)
            )
            builder.setSpan(
                ForegroundColorSpan(
                    context.resources.getColor(R.color.qbank_color_main)
                ),
                1,
                totalCount.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append("道试题，答对$rightCount" + "道")


             // With totalCount "12" and rightCount "9", the text is 共12道试题，答对9道. 对 sits at index
             // 8, so dui is 9 and hu is 10, and the span colors just the 9, as the first span
             // colored indices 1 to 3.
             val dui =   builder.indexOf("对") + 1

             val hu =  dui+ rightCount.length
            Log.e("knowone", "str2:" + builder.length + "dui: " + dui)
            builder.setSpan(fcsRight, dui, hu, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            return builder
        }
    }


    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        bindHolder(holder, position)

    }


    fun bindHolder(holder: ItemHolder, position: Int) {
        holder.title.setText(mDataList.get(position).pointName)
        val hasNumberMap = mDataList.get(position).hasNumberMap
        // When hasNumberMap is null, both counts become the text "null", because toString is
        // called on a null result.
        val builder =
            buildStatsText(mContext, hasNumberMap?.getTotleCount().toString(), hasNumberMap?.getRightCount().toString())

        holder.content.setText(builder)
        if (position == mDataList.size - 1) {
            holder.line.visibility = View.INVISIBLE
        }
        // Rows with null or empty children are leaves: they get no nested list, a leaf icon and no
        // connector line.
        if (mDataList.get(position).children == null || mDataList.get(position).children.size < 1) {
            holder.list.visibility = View.GONE
            //折叠图标
            //不可点击的标志
            holder.icon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.line.visibility = View.INVISIBLE

        } else if ((position == selectedPosition) || expandAll) {
            //展开引线显示
            holder.line.visibility = View.VISIBLE
            holder.list.visibility = View.VISIBLE
            //箭头应该向下
            holder.icon.setImageResource(R.drawable.nqbank_report_sub_daynight)
            // A new child adapter is built on each bind of an expanded row.
            if (level == 3 || level == 5) {
                threeAdapter = QbankReportKnowThreeAdapter()
                holder.list.adapter = threeAdapter
                threeAdapter.setHideLastLine(true)

                threeAdapter.setNewData(mDataList.get(position).children)
            } else {
                //重新拼凑知识点列表
                val children = mDataList.get(position).children
                // The flag is true only for the last parent row, and expandAll is passed down so
                // the children follow the same setting.
                twoAdapter = ChildAdapter(children, position == mDataList.size - 1)
                twoAdapter.setExpandAll(expandAll)
                holder.list.adapter = twoAdapter
            }



        } else {
            holder.icon.setImageResource(R.drawable.nqbank_report_add_daynight)
            holder.list.visibility = View.GONE
            //折叠是引线不显示
            holder.line.visibility = View.INVISIBLE
        }

        // position is captured at bind time. Selecting a row clears the previous selection, so
        // only one row is open unless expandAll is set. For example, with row 2 selected, tapping
        // row 2 gives -1 and tapping row 4 gives 4.
        holder.container.setOnClickListener {
            //展开只允许子集大于0的点
            if (mDataList.get(position).children != null && mDataList.get(position).children.size > 0) {
                /*展开规则：
                 * 如果选中项为当前，取消选中，列表消失
                 * 如果选中为其他，选中相应项目
                 * */
                selectedPosition = if (selectedPosition == position) -1 else position
                notifyDataSetChanged()
            }
        }
    }


    /**
     * This does not notify, so the new level applies only when rows are next bound.
     */
    fun setLevel(level: Int) {
        this.level = level
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        mContext = parent.context

        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_report_know_one, parent, false)
        )

    }


    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     *
     * ViewHolder
     *
     */
    class ItemHolder(
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.qbank_iv_ione_icon)
        val line: View = itemView.findViewById(R.id.qbank_iv_ione_line)
        val title: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_ione_title)
        val content: TextView = itemView.findViewById<TextView>(R.id.qbank_tv_ione_content)
        val list: RecyclerView = itemView.findViewById<RecyclerView>(R.id.qbank_rv_ione_list)
        val container: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.qbank_cl_ione)


        /**
         * Set once per holder, so every adapter swapped into the nested list lays out vertically.
         */
        init {
            list.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        }
    }


}
