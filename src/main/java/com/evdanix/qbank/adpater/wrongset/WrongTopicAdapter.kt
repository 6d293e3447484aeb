/*
 * Shows the first-level knowledge points of the wrong-question set as RecyclerView rows, each able
 * to expand into a nested list of child points. onBindViewHolder sets each row's text, expand
 * state, divider lines and export checkbox, and hooks click handlers that report back through
 * ItemActionListener and pdfListener. The fields data and selectedPosition are read on every bind
 * and changed by those handlers, which then rebind. The export checkbox state is kept in step
 * between a parent entry and its childPoints in both directions. mode chooses between normal
 * browsing (value 2 is export selection, any other value is normal).
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ItemActionListener
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import app.player2.ExportPointsUtil
import java.util.concurrent.TimeUnit

/**
 * 描述：错题集一级考点列表的Adapter
 */
class WrongTopicAdapter(testingData: ArrayList<TestingPointsEntity>,
                        var listener: ItemActionListener,
                        var mode: Int = 1,
                        var pdfListener: (Int, Boolean) -> Unit) : RecyclerView.Adapter<WrongTopicAdapter.WrongTopicViewHolder>() {

    /**
     * Backing list, shared with the listener through onWrongTopicItemClick; the click handlers
     * change isExportPdfState on its entries in place.
     */
    var data: ArrayList<TestingPointsEntity> = testingData
    private lateinit var context: Context
    /**
     * Index of the single expanded row, or -1 when none is expanded; only rows with children can
     * take this value.
     */
    var selectedPosition = -1
    override fun onBindViewHolder(holder: WrongTopicViewHolder, position: Int) {
        holder.titleTv.text = data[position]?.name
        holder.intoTv.text = "${data[position].doTitleCount}道"
        val childList = data[position]?.childPoints
        // A row without children can't expand, so it always looks collapsed and hides its nested
        // list and bottom lines.
        if (childList == null || childList.size < 1) {
            holder.childRecycler.visibility = View.GONE
            holder.addIv.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        } else {
            if (selectedPosition == position) {
                holder.line.visibility = View.GONE
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                // Child callback: the parent becomes selected only if every child is selected. For
                // example, with three children where one is false, the loop resets the parent to
                // false and pdfListener gets (position, false).
                holder.childRecycler.adapter = WrongTopicSetAdapter(childList, position == data.size - 1, listener, mode){ _, _ ->
                    data[position]?.isExportPdfState = true
                    for (childEntity in data[position].childPoints) {
                        if (!childEntity.isExportPdfState) {
                            data[position]?.isExportPdfState = false
                            break
                        }
                    }
                    if (data[position].isExportPdfState) {
                        holder.exportSelectIv.setImageResource(R.drawable.qbank_exported_error_select)
                        // 子列表条目状态都为true 父条目同样为true 并renew选择点的数据
                        pdfListener.invoke(position, true)
                    } else {
                        holder.exportSelectIv.setImageResource(R.drawable.qbank_exported_error_unselect)
                        // 只要有一个false 则父条目为false并renew选择点的数据
                        pdfListener.invoke(position, false)
                    }
                }
                holder.childRecycler.layoutManager = LinearLayoutManager(context)
                holder.addIv.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
                holder.childRecycler.visibility = View.VISIBLE
            } else {
                holder.line.visibility = View.VISIBLE
                holder.childRecycler.visibility = View.GONE
                holder.addIv.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        }

        // 最后一条不显示分割线，除非最后一条处于展开状态
        if (position == data.size - 1) {
            holder.line.visibility = View.INVISIBLE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // When the last row is expanded, every row shows its divider, including the last. For
        // example, with 5 rows and selectedPosition 4, all five show the line.
        if (selectedPosition == data.size - 1) {
            holder.line.visibility = View.VISIBLE
        }

        // Flips the parent's export state, reports it through pdfListener, then passes the whole
        // child list to ExportPointsUtil. The nested adapter is then refreshed so the child rows
        // redraw. The handler uses the position captured at this bind.
        RxView.clicks(holder.exportSelectIv).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            data[position].isExportPdfState = !data[position].isExportPdfState
            if (data[position].isExportPdfState) {
                holder.exportSelectIv.setImageResource(R.drawable.qbank_exported_error_select)
                pdfListener.invoke(position, true)
                val childPointsEntities = data[position].childPoints
                if (!childPointsEntities.isNullOrEmpty()) {
                    ExportPointsUtil.markAllForExport(childPointsEntities)
                    holder.childRecycler.adapter?.notifyDataSetChanged()
                }
            } else {
                holder.exportSelectIv.setImageResource(R.drawable.qbank_exported_error_unselect)
                pdfListener.invoke(position, false)
                val childPointsEntities = data[position].childPoints
                if (!childPointsEntities.isNullOrEmpty()) {
                    ExportPointsUtil.unmarkAllForExport(childPointsEntities)
                    holder.childRecycler.adapter?.notifyDataSetChanged()
                }
            }
        }
        RxView.clicks(holder.centerLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            listener.onPracticeClick(data[position]?.id)
        }
        // Expanding only works when there are children. Tapping the open row sets selectedPosition
        // back to -1. Tapping another row moves the expansion there.
        RxView.clicks(holder.leftLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (data[position]?.childPoints != null &&
                    data[position]?.childPoints?.size!! > 0) {
                selectedPosition = if (selectedPosition == position) {
                    -1
                } else {
                    position
                }
                // The listener gets the nested RecyclerView of this holder before the rebind.
                listener.onNestedListBound(data[position]?.id, holder.childRecycler)
                // A full refresh is needed so the row that was open before is rebound as
                // collapsed, and so the divider rules above are worked out again for all rows.
                notifyDataSetChanged()
            }
        }
        // The list and this adapter are handed to the listener, so it can change data and refresh.
        RxView.clicks(holder.closeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            listener.onWrongTopicItemClick(position, data, this)
        }
        // In mode 2 the row can't be swiped, and the checkbox replaces the arrow icon, drawn from
        // the saved isExportPdfState.
        if (mode == 2) {
            holder.intoIv.visibility = View.GONE
            holder.exportSelectIv.visibility = View.VISIBLE
            holder.swipeLayout.setSwipeEnable(false)
            if (data[position].isExportPdfState) {
                holder.exportSelectIv.setImageResource(R.drawable.qbank_exported_error_select)
            } else {
                holder.exportSelectIv.setImageResource(R.drawable.qbank_exported_error_unselect)
            }
        } else {
            holder.intoIv.visibility = View.VISIBLE
            holder.exportSelectIv.visibility = View.GONE
            holder.swipeLayout.setSwipeEnable(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrongTopicViewHolder {
        // The context is saved here because onBindViewHolder needs it for the child LayoutManager,
        // and RecyclerView always creates a holder before binding it.
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_wrong_topic_set_one, parent, false)
        return WrongTopicViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up all views of one row once, so binding doesn't search the layout again.
     */
    class WrongTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val intoTv: TextView = itemView.findViewById(R.id.qbank_wrong_item_one_into_tv)
        val closeLayout: RelativeLayout = itemView.findViewById(R.id.qbank_wrong_item_one_close_rl)
        val centerLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_one_center_ll)
        val leftLayout: LinearLayout = itemView.findViewById(R.id.qbank_item_wrong_item_one_left_ll)
        val addIv: ImageView = itemView.findViewById(R.id.qbank_item_wrong_item_one_add_iv)
        val titleTv: TextView = itemView.findViewById(R.id.qbank_item_wrong_item_one_tv)
        val childRecycler: RecyclerView = itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)
        val topLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_top_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_bottom_line)
        val bottomLine2: View = itemView.findViewById(R.id.qbank_item_wrong_item_one_bottom_line2)
        val line: View = itemView.findViewById(R.id.qbank_item_wrong_one_line)
        val intoIv: ImageView = itemView.findViewById(R.id.qbank_wrong_item_into_iv)
        val exportSelectIv: ImageView = itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)
        val swipeLayout: SwipeMenuLayout = itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
    }
}
