/*
 * Shows a list of public live classes in which entries flagged isGroup render as date headers and
 * the rest as class rows, followed by a no-more footer, or a single empty-state row when the list
 * is empty. getItemCount and getItemViewType map adapter positions directly onto data indexes,
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder binds headers, class rows
 * and the empty row. Each row holder captures the PublicClassListener when it is created, so
 * listener must be assigned before rows are first created.
 */
package app.course.special

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.live.model.LiveClassInfo
import app.utils.ClickThrottle
import app.utils.UrlUtils
import app.utils.WeekDays
import com.android.duia.courses.R
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Calendar
import java.util.Date

class PublicClassAdapter(
    private val context: Context,
    var data: ArrayList<LiveClassInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val PUBLIC_CLASS_TYPE_HEADER = 1
        private const val PUBLIC_CLASS_TYPE_ITEM = 2
        private const val PUBLIC_CLASS_TYPE_FOOTER = 3
        private const val PUBLIC_CLASS_TYPE_EMPTY = -1
    }


    var listener: PublicClassListener? = null


    /**
     * One extra row is always added: the footer after the data, or the empty row when there is no
     * data. For 3 entries the count is 4, with position 3 as the footer.
     */
    override fun getItemCount(): Int {

        return if (data.size == 0) 1 else 1 + data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The empty check must come first, because with no data position 0 also equals data.size
        // and would otherwise be treated as the footer.
        return if (data.size == 0 && position == 0) {
            PUBLIC_CLASS_TYPE_EMPTY
        } else if (position == data.size) {
            PUBLIC_CLASS_TYPE_FOOTER
        } else if (data[position].isGroup) {
            PUBLIC_CLASS_TYPE_HEADER
        } else {
            PUBLIC_CLASS_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The footer type has no branch here since its row has nothing to bind.
        when (viewType) {
            PUBLIC_CLASS_TYPE_HEADER -> {
                (holder as DateViewHolder).bindDate(position, data[position])
            }
            PUBLIC_CLASS_TYPE_ITEM -> {
                (holder as PublicClassViewHolder).bind(position, data[position], data.size)
            }
            PUBLIC_CLASS_TYPE_EMPTY -> {
                (holder as EmptyViewHolder).showEmpty()
            }

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        when (viewType) {
            PUBLIC_CLASS_TYPE_HEADER -> {
                holder = DateViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.ssx_course_item_public_class_date, parent, false
                    )
                )
            }
            PUBLIC_CLASS_TYPE_ITEM -> {
                holder = PublicClassViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.ssx_course_item_public_class, parent, false
                    ), listener
                )
            }
            PUBLIC_CLASS_TYPE_EMPTY -> {
                holder = EmptyViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.ssx_course_layout_empty_hint, parent, false
                    )
                )
            }
            else -> {
                // The only type getItemViewType returns that is not matched above is the footer
                // type, so it gets the no-more row.
                holder = NoMoreViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.ssx_course_item_no_more, parent, false
                    )
                )

            }

        }

        return holder
    }


    class PublicClassViewHolder(view: View, private val listener: PublicClassListener?) :
        RecyclerView.ViewHolder(view) {
        private val titleView: TextView =
            view.findViewById(R.id.ssx_course_tv_item_public_class_title)
        private val periodView: TextView =
            view.findViewById(R.id.ssx_course_tv_item_public_class_period)
        private val subscribeNumView: TextView =
            view.findViewById(R.id.ssx_course_tv_item_public_class_subscribe_num)
        private val teacherNameView: TextView =
            view.findViewById(R.id.ssx_course_tv_item_public_class_teacher_name)
        private val actionView: ImageView =
            view.findViewById(R.id.ssx_course_iv_item_public_class_action)
        private val teacherAvatar: SimpleDraweeView =
            view.findViewById(R.id.ssx_course_iv_item_public_class_teacher_avatar)
        private val lineView: View = view.findViewById(R.id.ssx_course_v_item_public_class_line)
        private val bgView: View = view.findViewById(R.id.ssx_course_v_item_public_class_bg)
        private val redPacketView: ImageView =
            view.findViewById(R.id.ssx_course_iv_red_packet)

        /**
         * Only a redpackNotice of 1 shows the red packet icon, and any other value hides it.
         */
        private fun redPacketVisibility(redpackNotice: Int): Int {
            return if (redpackNotice == 1) View.VISIBLE else View.GONE
        }

        /**
         * position is the adapter position and size is the full data size with headers included;
         * size is used only to detect the last entry.
         */
        fun bind(position: Int, data: LiveClassInfo, size: Int) {
            titleView.text = data.title
            periodView.text = data.startTime + "-" + data.endTime
            subscribeNumView.text = "${data.subscribeNum}人预约"
            teacherNameView.text = data.teacherName ?: "示例学堂老师"
            when (data.states) {
                // 未开播，可预约
                0 -> {
                    redPacketView.visibility = redPacketVisibility(data.redpackNotice)
                    if (data.state == 1) {
                        //已预约
                        actionView.setImageResource(R.drawable.ssx_course_has_subscribe)
                        // Binding writes the subscription flag back into the model, so
                        // isAppointment follows state after each bind.
                        data.isAppointment = true
                    } else {
                        actionView.setImageResource(R.drawable.ssx_course_subscribe)
                        data.isAppointment = false
                    }

                }
                // 直播中
                1 -> {
                    redPacketView.visibility = redPacketVisibility(data.redpackNotice)
                    actionView.setImageResource(R.drawable.ssx_course_live_enter)
                }
                // 已结束，可看回放
                2 -> {
                    // Ended classes never show the red packet, whatever redpackNotice holds.
                    redPacketView.visibility = View.GONE
                    actionView.setImageResource(R.drawable.ssx_course_live_reply)
                }
                else -> {

                }
            }

            teacherAvatar.setImageURI(UrlUtils.buildImageUrl(data.teacherOriImg))
            val layoutParams = lineView.layoutParams as ConstraintLayout.LayoutParams
            // The line's bottom is anchored to the title on the last data entry and to the
            // background otherwise. With size 5, only position 4 anchors to titleView.
            layoutParams.bottomToBottom = if (position == size - 1) titleView.id else bgView.id
            lineView.layoutParams = layoutParams

            // The click rereads states and state from the bound model. A not-started class that is
            // already subscribed only shows a toast, and an unsubscribed one asks the listener to
            // subscribe with its position. Every other states value enters the live room.
            actionView.setOnClickListener {
                if (data.states == 0) {
                    if (data.state == 1) {
                        //已预约
                        Toast.makeText(actionView.context, "您已预约该课程！", Toast.LENGTH_SHORT).show()
                    } else {
                        listener?.onSubscribe(data, position)
                    }
                } else {
                    listener?.onEnterLive(data)
                }
            }
            // Taps on the row background go through ClickThrottle, while the action button uses a
            // plain listener.
            ClickThrottle.setThrottledClickListener(
                bgView,
                View.OnClickListener {
                    listener?.onItemClick(data)
                })

        }


    }

    class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val dateHeader: TextView =
            view.findViewById(R.id.ssx_course_tv_item_public_class_date_header)

        fun bindDate(position: Int, data: LiveClassInfo) {

            val calendar = Calendar.getInstance()
            // startDate is turned into a Date and read through a Calendar in the default time
            // zone.
            calendar.time = Date(data.startDate)
            // Calendar months start at 0, hence the +1. Month and day are zero-padded to two
            // digits, so 5 March becomes 03月05日, followed by a space and the weekCN name.
            val month =
                if (calendar[Calendar.MONTH] + 1 >= 10) calendar[Calendar.MONTH] + 1 else "0" + (calendar[Calendar.MONTH] + 1)
            val days =
                if (calendar[Calendar.DATE] >= 10) calendar[Calendar.DATE] else "0" + calendar[Calendar.DATE]
            val weekName = WeekDays.run { calendar.weekCN() }
            dateHeader.text = "$month" + "月" + "$days" + "日" + " $weekName"
        }


    }

    class NoMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val emptyIcon: ImageView = view.findViewById(R.id.ssx_course_iv_empty)
        private val emptyHint: TextView = view.findViewById(R.id.ssx_course_tv_empty_hint)
        private val emptyAction: ImageView = view.findViewById(R.id.ssx_course_iv_empty_action)

        /**
         * The empty row shows the no-data icon and text and hides its action button.
         */
        fun showEmpty() {
            emptyIcon.setImageResource(R.drawable.ssx_course_empty_data)
            emptyHint.text = emptyHint.context.resources.getString(R.string.ssx_course_empty_data)
            emptyAction.visibility = View.GONE
        }
    }


    interface PublicClassListener {

        fun onSubscribe(data: LiveClassInfo, position: Int)

        fun onEnterLive(data: LiveClassInfo)

        fun onItemClick(data: LiveClassInfo)
    }
}
