/*
 * Binds a per-point work report into a RecyclerView list. Rows come from pointInfos when it has
 * entries, otherwise from aiInfos, and getItemCount follows the same choice so positions line up
 * with the list in use. onCreateViewHolder inflates the row and captures the parent context, which
 * onBindViewHolder needs before it calls bindDifficulty. That method resets the row's difficulty
 * widgets, then shows the icon, highlighted dividers and labels for one level.
 */
package tormevel.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.cyleria.R
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity
import androidx.core.content.ContextCompat

class WorkReportAdapter(
    private val pointInfos: List<ReportPopEntity.PointInfos>?,
    private val aiInfos: List<AiInfoEntity>?
) : RecyclerView.Adapter<WorkReportAdapter.ReportViewHolder>() {

    /**
     * Null until the first onCreateViewHolder call; it is taken from the parent so bindDifficulty
     * can resolve colours.
     */
    private var context: Context? = null

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        // In point mode the row shows counts, progress and difficulty. Positions index pointInfos,
        // so getItemCount must report its size.
        if (!pointInfos.isNullOrEmpty()) {
            holder.titleView?.text = pointInfos?.get(position)?.pointName
            holder.topicNum2View?.text =
                pointInfos?.get(position)?.hasNumberMap?.totleCount.toString()
            holder.topicNum4View?.text =
                pointInfos?.get(position)?.hasNumberMap?.rightCount.toString()

            // Both counts must be non-null here, or the !! throws. Progress is the right share as
            // a percentage truncated toward zero: 3 right of 4 gives 3.0 / 4.0 * 100 = 75.
            val rightC = pointInfos?.get(position)?.hasNumberMap?.rightCount?.toDouble()!!
            val totalC = pointInfos?.get(position)?.hasNumberMap?.totleCount?.toDouble()!!
            holder.progressBar?.progress =
                (rightC / totalC * 100).toInt()

            context?.let {
                pointInfos?.get(position)?.let { info ->
                    // Stored difficulty is zero-based; 0 is reserved for "not assessed yet"
                    bindDifficulty(
                        it,
                        info.difficulty + 1,
                        pointInfos?.get(position)?.nextDifficulty, holder
                    )
                }
            }
        } else {
            // With no point data, rows show only the aiInfos title and are bound at level 0 with
            // next difficulty 0. The level-0 branch then replaces the target text with its submit
            // prompt.
            holder.titleView?.text = aiInfos?.get(position)?.pointName
            context?.let {
                bindDifficulty(it, 0, 0, holder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        // Kept for onBindViewHolder, which only draws difficulty when a context is set.
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.cyleria_item_work_report, parent, false)
        return ReportViewHolder(view)
    }

    /**
     * curDif is the one-based level 1 to 3, or 0 for not assessed; nextDif picks the target label.
     */
    fun bindDifficulty(
        context: Context,
        curDif: Int,
        nextDif: Int?,
        holder: ReportViewHolder
    ) {
        // Holders are recycled, so every icon, divider colour and count view is reset first;
        // otherwise a row could keep the icons of its previous binding. A curDif outside 0 to 3
        // matches no branch and leaves the row in this reset state.
        holder.icon0?.visibility = View.GONE
        holder.icon1?.visibility = View.GONE
        holder.icon2?.visibility = View.GONE
        holder.icon3?.visibility = View.GONE
        holder.divider1?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_f1F0EE))
        holder.divider2?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_f1F0EE))
        holder.divider3?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_f1F0EE))
        holder.topicNumView?.visibility = View.GONE
        holder.topicNumLayout?.visibility = View.GONE

        // 0 and 1 have their own labels; null or any other value falls to the third label, the
        // same one level 3 shows.
        val nextDifString = if (nextDif == 0) {
            "易"
        } else if (nextDif == 1) {
            "中"
        } else {
            "难"
        }
        holder.targetDifficultyView?.text = "目标难度：${nextDifString}，当前难度："

        // Level n shows icon n and colours the first n dividers with cl_E2BC66. For example,
        // stored difficulty 1 arrives as 2, showing icon2 and highlighting divider1 and divider2.
        when (curDif) {
            0 -> {
                holder.topicNumView?.visibility = View.VISIBLE
                holder.icon0?.visibility = View.VISIBLE
                // Replaces the target text set above, since an unassessed row has no current level
                // to name.
                holder.targetDifficultyView?.text = "提交试卷后，即可查看"
                holder.difficultyView?.text = ""
                holder.topicNumView?.visibility = View.VISIBLE
            }

            1 -> {
                holder.icon1?.visibility = View.VISIBLE
                holder.divider1?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_E2BC66))
                holder.topicNumLayout?.visibility = View.VISIBLE
                holder.difficultyView?.text = "易"
            }

            2 -> {
                holder.icon2?.visibility = View.VISIBLE
                holder.divider1?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_E2BC66))
                holder.divider2?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_E2BC66))
                holder.topicNumLayout?.visibility = View.VISIBLE
                holder.difficultyView?.text = "中"
            }

            3 -> {
                holder.icon3?.visibility = View.VISIBLE
                holder.divider1?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_E2BC66))
                holder.divider2?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_E2BC66))
                holder.divider3?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_E2BC66))
                holder.topicNumLayout?.visibility = View.VISIBLE
                holder.difficultyView?.text = "难"
            }
        }
    }

    override fun getItemCount(): Int {
        // Mirrors the mode test in onBindViewHolder: pointInfos wins whenever it has entries, and
        // the count is 0 when both lists are null or empty.
        return if (pointInfos.isNullOrEmpty()) {
            if (aiInfos.isNullOrEmpty()) 0 else aiInfos.size
        } else {
            pointInfos.size
        }
    }

    /**
     * Looks up each row view once per holder. Every field is nullable and callers use safe calls,
     * so a layout lacking a view just skips it.
     */
    class ReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon0: AppCompatImageView? =
            view.findViewById(R.id.work_report_cur_difficult_iv0)

        val icon1: AppCompatImageView? =
            view.findViewById(R.id.work_report_cur_difficult_iv1)

        val icon2: AppCompatImageView? =
            view.findViewById(R.id.work_report_cur_difficult_iv2)

        val icon3: AppCompatImageView? =
            view.findViewById(R.id.work_report_cur_difficult_iv3)

        val titleView: AppCompatTextView? =
            view.findViewById(R.id.work_report_item_title)

        val difficultyView: AppCompatTextView? =
            view.findViewById(R.id.work_report_item_difficulty_tv)

        val progressBar: ProgressBar? =
            view.findViewById(R.id.work_report_item_progress)

        val topicNum2View: AppCompatTextView? =
            view.findViewById(R.id.work_report_item_topic_num_tv2)

        val topicNum4View: AppCompatTextView? =
            view.findViewById(R.id.work_report_item_topic_num_tv4)

        val divider1: View? =
            view.findViewById(R.id.work_report_item_view1)

        val divider2: View? =
            view.findViewById(R.id.work_report_item_view2)

        val divider3: View? =
            view.findViewById(R.id.work_report_item_view3)

        val targetDifficultyView: AppCompatTextView? =
            view.findViewById(R.id.work_report_target_diff_tv)

        val topicNumView: AppCompatTextView? =
            view.findViewById(R.id.work_report_topic_num_tv)

        val topicNumLayout: ConstraintLayout? =
            view.findViewById(R.id.work_report_topic_num_cl)

    }
}
