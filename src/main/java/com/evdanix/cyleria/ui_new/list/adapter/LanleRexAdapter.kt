/*
 * Binds a list of chapters, each showing its name and, when selectable is on, a checkbox icon that
 * follows the item's isCheck. A chapter whose chapterId equals expandedChapterId also shows a
 * nested list of its courses, bound by the inner ClassCourseAdapter. Taps inside that nested list
 * go to one of two listeners: a tap on a course row goes to the one set by setOnRvClickListener,
 * and a tap on a course checkbox goes to the one set by setOnCourseExportClickListener. The fields
 * selectable, expandedChapterId and selectedPosition are read only while rows bind, so a change
 * shows only after rows are rebound.
 */
package com.evdanix.cyleria.ui_new.list.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.LanleRexBeam

class LanleRexAdapter : BaseQuickAdapter<LanleRexBeam,BaseViewHolder>(R.layout.cyleria_chapter_item){
    /**
     * Read by both this adapter and the nested course adapter, so chapter and course checkboxes
     * show or hide together.
     */
    var  selectable = false
    /**
     * Set by setOnCourseExportClickListener and called when a course row's checkbox is tapped.
     */
    private var rvClickListener: OnCourseExportClickListener? = null
    /**
     * Set by setOnRvClickListener and called when a course row itself is tapped.
     */
    private var courseExportClickListener: OnRvClickListener? = null
    /**
     * Read only to keep the connector lines on the last chapter row; -1 matches no row.
     */
    var selectedPosition = -1
    /**
     * Holds the chapterId of the one expanded chapter; -1 expands none unless a chapter has that
     * id.
     */
    var expandedChapterId = -1

    override fun convert(helper: BaseViewHolder, item: LanleRexBeam?) {
        helper.setText(R.id.class_qbank_list_chapter_name, item?.chapterName)
            .setVisible(R.id.class_qbank_list_chapter_num, false)
            .setGone(R.id.textview1, false)
            .setGone(R.id.class_qbank_list_right_img, false)

        if (selectable) {
            // Registers the chapter checkbox as a child view, so its taps reach this adapter's own
            // onItemChildClickListener rather than the nested listeners.
            helper.addOnClickListener(R.id.class_qbank_list_exported_select_iv)
            helper.setGone(R.id.class_qbank_list_exported_select_iv, true)
            helper.setImageResource(R.id.class_qbank_list_exported_select_iv, if (item!!.isCheck) R.drawable.class_qbank_list_check else R.drawable.class_qbank_list_nocheck)
        } else {
            helper.setGone(R.id.class_qbank_list_exported_select_iv, false)
        }
        // A null item gives a null chapterId, which never equals this Int, so the row binds
        // collapsed.
        if (expandedChapterId == item?.chapterId) {
            helper.setVisible(R.id.class_qbank_list_chapter_course, true)
                .setVisible(R.id.class_qbank_list_chapter_vertical2, true)
                .setImageResource(R.id.class_qbank_list_chapter_icon, R.drawable.class_qbank_list_minus)
                .setVisible(R.id.class_qbank_list_chapter_line, true)
                .setVisible(R.id.class_qbank_list_chapter_vertical2, true)

            // A fresh layout manager and course adapter are made each time the expanded row binds,
            // so the nested list keeps no state across rebinds.
            val recyclerView = helper.getView<RecyclerView>(R.id.class_qbank_list_chapter_course)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            val chapterAdapter = ClassCourseAdapter()
            recyclerView.adapter = chapterAdapter
            chapterAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position -> courseExportClickListener?.onRvItemClick(adapter as BaseQuickAdapter<LanleRexBeam.CourseListBean, *>?, view, position) }
            // Only taps on the checkbox id are forwarded; taps on any other child view are
            // ignored.
            chapterAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position -> if (view.id == R.id.class_qbank_list_exported_select_iv) {
                rvClickListener?.onCourseExportItemClick(adapter as BaseQuickAdapter<LanleRexBeam.CourseListBean, *>?, view, position)
            } }
            chapterAdapter.setNewData(item?.courseList)
        } else {
            // Collapsed: the nested list is removed from layout and the icon switches to the plus
            // image.
            helper.setGone(R.id.class_qbank_list_chapter_course, false)
                .setVisible(R.id.class_qbank_list_chapter_vertical2, false)
                .setImageResource(R.id.class_qbank_list_chapter_icon, R.drawable.class_qbank_list_add)
                .setVisible(R.id.class_qbank_list_chapter_line, true)
        }

        // Hides the trailing lines on the last row, unless that row is the selected one; with 5
        // chapters, row 4 loses its lines unless selectedPosition is 4.
        if (data.size == helper.layoutPosition + 1 && selectedPosition != helper.layoutPosition) {
            helper.setVisible(R.id.class_qbank_list_chapter_line, false)
                    .setVisible(R.id.class_qbank_list_chapter_vertical2, false)
        }


    }

    fun setOnRvClickListener(listener: OnRvClickListener?) {
        courseExportClickListener = listener
    }

    fun setOnCourseExportClickListener(listener: OnCourseExportClickListener?) {
        rvClickListener = listener
    }

    interface OnRvClickListener {
        fun onRvItemClick(adapter: BaseQuickAdapter<LanleRexBeam.CourseListBean, *>?, view: View?, position: Int)
    }

    interface OnCourseExportClickListener {
        fun onCourseExportItemClick(adapter: BaseQuickAdapter<LanleRexBeam.CourseListBean, *>?, view: View?, position: Int)
    }

    /**
     * Inner, so it reads the outer selectable flag and reuses the outer chapter row layout.
     */
    inner class ClassCourseAdapter : BaseQuickAdapter<LanleRexBeam.CourseListBean, BaseViewHolder>(R.layout.cyleria_chapter_item) {
        override fun convert(holder: BaseViewHolder, item: LanleRexBeam.CourseListBean?) {
            holder.setImageResource(R.id.class_qbank_list_chapter_icon, R.drawable.ai_shape_course_dot)
                .setText(R.id.class_qbank_list_chapter_name ,item?.courseName)
                .setText(R.id.class_qbank_list_chapter_num ,item?.workNumber.toString())
                .setVisible(R.id.class_qbank_list_chapter_vertical1, true)
            if (selectable) {
                holder.addOnClickListener(R.id.class_qbank_list_exported_select_iv)
                holder.setGone(R.id.class_qbank_list_exported_select_iv, true)
                holder.setImageResource(R.id.class_qbank_list_exported_select_iv, if (item!!.isCheck) R.drawable.class_qbank_list_check else R.drawable.class_qbank_list_nocheck)
            } else {
                holder.setGone(R.id.class_qbank_list_exported_select_iv, false)
            }
            holder.setImageResource(R.id.class_qbank_list_right_img, R.drawable.class_qbank_list_more)

            // The last course row always hides its lines, with no selectedPosition exception.
            if (data.size == holder.layoutPosition + 1) {
                holder.setVisible(R.id.class_qbank_list_chapter_line, false)
                    .setVisible(R.id.class_qbank_list_chapter_vertical2, false)
            }

        }
    }


}
