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
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import listener.ItemActionListener

/**
 * Adapter for the wrong-question list: each row is a testing point whose child points show in a
 * nested list when expanded. Mode 2 is the export mode, where rows carry a selection icon instead
 * of the enter icon.
 */
class WrongTopicSetAdapter(
    testingData: ArrayList<TestingPointsEntity>,
    private val lashIndex: Boolean,
    val listener: ItemActionListener,
    private val mode: Int,
    val pdfListener: (Int, Boolean?) -> Unit//判断导出题型
) : RecyclerView.Adapter<WrongTopicSetAdapter.WrongTopicViewHolder>() {
    private var selectedIndex = -1
    private lateinit var context: Context
    val data: ArrayList<TestingPointsEntity> = testingData
    override fun onBindViewHolder(holder: WrongTopicViewHolder, position: Int) {
        holder.nameText.text = data[position].name
        holder.countText.text = "${data[position].doTitleCount}道"
        if (data[position].childPoints != null && data[position].childPoints!!.size >= 1) {
            if (data[position].isExpandState) {
                holder.childRecyclerView.layoutManager = LinearLayoutManager(context)
                // A fresh child adapter is built on every bind of an expanded row. Its callback
                // recomputes the parent's export flag from the children: the parent counts as
                // selected only when every child is selected.
                holder.childRecyclerView.adapter =
                    TestingPointsAdapter(
                        data[position].childPoints!!,
                        position == data.size - 1,
                        listener, mode
                    ) { _, isSelect ->
                        data[position]?.isExportPdfState = true
                        for (item in data[position].childPoints) {
                            if (!item.isExportPdfState) {
                                data[position]?.isExportPdfState = false
                            }
                        }
                        if (data[position]?.isExportPdfState == true) {
                            holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_select)
                        } else {
                            holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                        }
                        // -1 tells pdfListener the change came from a child row rather than from a
                        // parent position.
                        pdfListener(-1, data[position]?.isExportPdfState)
                    }
                holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                holder.bottomLine.visibility = View.VISIBLE
                holder.bottomLine2.visibility = View.VISIBLE
                holder.childRecyclerView.visibility = View.VISIBLE
            } else {
                holder.childRecyclerView.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.childRecyclerView.visibility = View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.bottomLine.visibility = View.INVISIBLE
            holder.bottomLine2.visibility = View.INVISIBLE
        }
        // The line visibility steps run in order and each later step overrides the earlier ones.
        // The last row hides its lines when lashIndex is set, other rows always show them, and the
        // expanded check below wins over both.
        if (position == data.size - 1) {
            if (lashIndex) {
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }
        // An expanded row always shows both bottom lines, even when it is the last row.
        if (data[position].isExpandState) {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }
        // throttleFirst keeps the first tap and drops repeats within 500 ms, so a double tap does
        // not flip the selection twice.
        RxView.clicks(holder.exportedIcon)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Flips this row's export flag. The parent choice is then copied down to every
                // child.
                data[position]?.isExportPdfState = data[position]?.isExportPdfState?.not() ?: false
                //判断父选状态 --->子选
                if (data[position]?.isExportPdfState == true) {
                    holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_select)
                    if (data[position].childPoints != null && data[position].childPoints.isNotEmpty()) {
                        data[position].childPoints!!.forEach {
                            it?.isExportPdfState = true
                        }
                        // The child list is refreshed so its icons reflect the copied state.
                        holder.childRecyclerView.adapter?.notifyDataSetChanged()
                    }
                } else {
                    holder.exportedIcon.setImageResource(R.drawable.qbank_exported_error_unselect)
                    if (data[position].childPoints != null && data[position].childPoints.isNotEmpty()) {
                        data[position].childPoints!!.forEach {
                            it?.isExportPdfState = false
                        }
                        holder.childRecyclerView.adapter?.notifyDataSetChanged()
                    }
                }
                // Unlike the child callback, this reports the row's own position.
                pdfListener(position, data[position]?.isExportPdfState)
            }
        RxView.clicks(holder.centerLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            listener.onItemClick(data[position]?.id)
        }
        RxView
            .clicks(holder.leftLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // A row without child points never toggles its expand state, so its add icon stays
                // in the no-children form.
                if (data[position]?.childPoints != null && data[position]?.childPoints!!.size > 0) {
                    data[position]?.isExpandState = !data[position]!!.isExpandState
                    // The whole list is rebound, not just this row, so the icons, lines and the
                    // nested adapter are all rebuilt from the new expand state.
                    notifyDataSetChanged()
                }
            }
        RxView
            .clicks(holder.closeLayout)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                listener.onCloseClick(position, data, this)
            }
        //导出模式
        if (mode == 2) {
            holder.intoIcon.visibility = View.GONE
            holder.exportedIcon.visibility = View.VISIBLE
            holder.swipeMenu.setSwipeEnable(false)
            //判断父选状态
            val isSelectItem = data[position]?.isExportPdfState == true
            holder.exportedIcon.setImageResource(
                if (isSelectItem) R.drawable.qbank_exported_error_select
                else R.drawable.qbank_exported_error_unselect
            )
        } else {
            holder.intoIcon.visibility = View.VISIBLE
            holder.exportedIcon.visibility = View.GONE
            holder.swipeMenu.setSwipeEnable(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrongTopicViewHolder {
        // The context is saved here for the LinearLayoutManager built in onBindViewHolder.
        // onCreateViewHolder always runs before the first bind, so it is set by then.
        context = parent.context
        return WrongTopicViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.nqbank_item_wrong_topic_set_two, parent, false)
        )
    }

    override fun getItemCount(): Int = data.size

    /**
     * Looks up every child view once per holder so binding does not search the view tree again.
     */
    class WrongTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val closeLayout: RelativeLayout =
            itemView.findViewById(R.id.qbank_wrong_item_two_close_rl)
        val intoIcon: ImageView =
            itemView.findViewById(R.id.qbank_wrong_item_into_iv)
        val exportedIcon: ImageView =
            itemView.findViewById(R.id.qbank_wrong_item_exported_select_iv)
        val centerLayout: LinearLayout =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_center_ll)
        val nameText: TextView =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_tv)
        val countText: TextView =
            itemView.findViewById(R.id.qbank_wrong_item_two_into_tv)
        val addIcon: ImageView =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_add_iv)
        val leftLayout: LinearLayout =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_left_ll)
        val swipeMenu: SwipeMenuLayout =
            itemView.findViewById(R.id.qbank_wrong_slide_sml_one)
        val childRecyclerView: RecyclerView =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_rv)
        val topLine: View =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_top_line)
        val bottomLine: View =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line)
        val bottomLine2: View =
            itemView.findViewById(R.id.qbank_item_wrong_item_two_bottom_line2)
    }
}
