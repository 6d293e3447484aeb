/*
 * Fills one course list row from a PayOrder: its title, a start-date or in-progress tip, the buyer
 * count, the price and up to three teacher avatars with names. The create method inflates the row
 * layout and builds a holder, whose constructor looks up every child view once. After that, bind
 * is called for each item the row shows. Because a holder is reused across items, bind first hides
 * all teacher views and then re-shows only as many as the current order needs. A tap on the row
 * background sends an in-process broadcast carrying the order's stage.
 */
package app.tormevel.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.live.model.PageType
import app.live.model.PayOrder
import app.util.CommonUtils2
import app.util.UrlUtils
import app.utils.DateUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.R
import com.facebook.drawee.view.SimpleDraweeView
import util.ViewUtils

/**
 * Each field is declared non-null, so the inflated layout must contain every id below; if any is
 * missing, the Kotlin null check throws while the holder is being constructed.
 */
class SystemClassViewHolder(itemView: View) :
    BeanViewHolder<PayOrder>(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.ssx_course_tv_system_class_title)
    private val tvTip: TextView = itemView.findViewById(R.id.ssx_course_tv_system_class_tip)
    private val tvBoughtNum: TextView =
        itemView.findViewById(R.id.ssx_course_tv_system_class_bought_num)
    private val tvPrice: TextView = itemView.findViewById(R.id.ssx_course_tv_system_class_price)
    private val ivTeacher: SimpleDraweeView = itemView.findViewById(R.id.sdv_teacher_img)
    /**
     * The second and third teacher slots, shown only when the order has at least two or three
     * items.
     */
    private val ivTeacher1: SimpleDraweeView = itemView.findViewById(R.id.sdv_teacher_img1)
    private val ivTeacher2: SimpleDraweeView = itemView.findViewById(R.id.sdv_teacher_img2)
    private val tvTeacherName: TextView = itemView.findViewById(R.id.tv_teacher_name)
    private val tvTeacherName1: TextView = itemView.findViewById(R.id.tv_teacher_name1)
    private val tvTeacherName2: TextView = itemView.findViewById(R.id.tv_teacher_name2)
    private val viewBackground: View = itemView.findViewById(R.id.ssx_course_v_system_class_bg)


    @SuppressLint("SetTextI18n")
    fun bind(bean: PayOrder) {
        tvTitle.text = bean.name
        // Both sides are epoch milliseconds. A deadline already passed shows the in-progress tip,
        // and a deadline equal to now still takes the upcoming branch.
        if (System.currentTimeMillis() > bean.deadline) {
            tvTip.text = "课程进行中"
        } else {
            // The amount is used as the session number, and the deadline is formatted as month and
            // day; for example, amount 5 gives the session-5 tip followed by a date such as 3月8日.
            tvTip.text =
                "第" + bean.amount + "期即将开课，" + DateUtils.formatDate(bean.deadline, "M月d日")
        }
        // The status field is shown as the number of buyers.
        tvBoughtNum.text = bean.status.toString() + "人购买"
        // Whole prices are shown without a decimal part
        tvPrice.text =
            if (bean.discount - bean.discount.toInt() == 0f) "¥" + bean.discount
                .toInt() else "¥" + bean.discount
        // All six teacher views are hidden first, so a row recycled from an item with three
        // teachers shows none of them when the new order has fewer teachers or none.
        ivTeacher.visibility = View.GONE
        ivTeacher1.visibility = View.GONE
        ivTeacher2.visibility = View.GONE
        tvTeacherName.visibility = View.GONE
        tvTeacherName1.visibility = View.GONE
        tvTeacherName2.visibility = View.GONE
        // The listener is replaced on every bind and captures this bean, so a tap always reports
        // the stage of the item currently shown.
        viewBackground.setOnClickListener {
            // Receivers must register for this action with the LocalBroadcastManager in the same
            // process, and then read the bundle stored under COURSE_BUNDLE_NAME.
            val intent = Intent("COURSE_ACTION")
            val bundle = Bundle()
            bundle.putInt("COURSE_EVENT_TYPE", PageType.PAY_DETAIL.type)
            bundle.putInt("COURSE_JUMP_DETAIL", bean.stage)
            intent.putExtra("COURSE_BUNDLE_NAME", bundle)
            LocalBroadcastManager.getInstance(viewBackground.context).sendBroadcast(intent)
        }
            // When this check fails, the teacher views stay hidden from the reset above.
            if (CommonUtils2.isListNotEmpty(bean.items)) {
                // At most three teachers are shown
                val size = if (bean.items.size > 3) 3 else bean.items.size
                when (size) {
                    1 -> {

                        ivTeacher.visibility = View.VISIBLE
                        tvTeacherName.visibility = View.VISIBLE
                        // The item's title is the teacher name, and a null title falls back to a
                        // fixed default name.
                        tvTeacherName.text = bean.items[0].title ?: "示例学堂老师"
                        // The item's description is treated as the image address; it is encoded
                        // and then parsed into a Uri. The same default drawable is passed for both
                        // drawable arguments.
                        ViewUtils.loadImageWithSize(
                            itemView.context, ivTeacher,
                            Uri.parse(UrlUtils.buildEncodedUrl(bean.items[0].description)),
                            ivTeacher.layoutParams.width, ivTeacher.layoutParams.height,
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                        )
                    }
                    2 -> {
                        ivTeacher.visibility = View.VISIBLE
                        ivTeacher1.visibility = View.VISIBLE
                        tvTeacherName.visibility = View.VISIBLE
                        tvTeacherName1.visibility = View.VISIBLE
                        tvTeacherName.text = bean.items[0].title ?: "示例学堂老师"
                        tvTeacherName1.text = bean.items[1].title ?: "示例学堂老师"
                        ViewUtils.loadImageWithSize(
                            itemView.context, ivTeacher,
                            Uri.parse(UrlUtils.buildEncodedUrl(bean.items[0].description)),
                            ivTeacher.layoutParams.width, ivTeacher.layoutParams.height,
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                        )
                        // Every slot is sized from ivTeacher's layout params rather than its own,
                        // so all the avatar views are expected to share one size.
                        ViewUtils.loadImageWithSize(
                            itemView.context, ivTeacher1,
                            Uri.parse(UrlUtils.buildEncodedUrl(bean.items[1].description)),
                            ivTeacher.layoutParams.width, ivTeacher.layoutParams.height,
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                        )
                    }
                    // Slots are filled in order, first to third, matching items 0 to 2.
                    3 -> {
                        ivTeacher.visibility = View.VISIBLE
                        ivTeacher1.visibility = View.VISIBLE
                        ivTeacher2.visibility = View.VISIBLE
                        tvTeacherName.visibility = View.VISIBLE
                        tvTeacherName1.visibility = View.VISIBLE
                        tvTeacherName2.visibility = View.VISIBLE
                        tvTeacherName.text = bean.items[0].title ?: "示例学堂老师"
                        tvTeacherName1.text = bean.items[1].title ?: "示例学堂老师"
                        tvTeacherName2.text = bean.items[2].title ?: "示例学堂老师"
                        ViewUtils.loadImageWithSize(
                            itemView.context, ivTeacher,
                            Uri.parse(UrlUtils.buildEncodedUrl(bean.items[0].description)),
                            ivTeacher.layoutParams.width, ivTeacher.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                        )
                        ViewUtils.loadImageWithSize(
                            itemView.context, ivTeacher1,
                            Uri.parse(UrlUtils.buildEncodedUrl(bean.items[1].description)),
                            ivTeacher.layoutParams.width, ivTeacher.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                        )
                        ViewUtils.loadImageWithSize(
                            itemView.context, ivTeacher2,
                            Uri.parse(UrlUtils.buildEncodedUrl(bean.items[2].description)),
                            ivTeacher.layoutParams.width, ivTeacher.layoutParams.height,
                            itemView.context.resources.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            itemView.context.resources
                                .getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                            true, 0, 0, 0
                        )
                    }
                }
            }
        }


    companion object {

        /**
         * The view is inflated with no parent, so any layout_ attributes on the row's root element
         * are not applied at inflation; the list's layout manager supplies the layout params
         * instead.
         */
        fun create(context: Context): SystemClassViewHolder {
            val itemView = View.inflate(context, R.layout.ssx_course_item_system_class, null)
            return SystemClassViewHolder(itemView)
        }
    }

}
