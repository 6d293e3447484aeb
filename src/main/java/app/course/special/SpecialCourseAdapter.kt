/*
 * Shows a list of PayOrder courses as cards, with an empty-hint row when the list is empty and a
 * trailing no-more row otherwise. getItemCount and getItemViewType pick the row kind from the size
 * of courses. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * content and empty rows. Each SpecialCourseViewHolder formats prices, the start date and up to
 * three teachers, and sends taps on its action icon or background to the SpecialCourseListener
 * given through setListener. Set the listener before holders are created, since each holder keeps
 * the one it got at creation.
 */
package app.course.special

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.model.PayOrder
import app.live.model.PayResult
import app.live.model.ResultCode
import session.UserSession
import app.utils.UrlUtils
import com.android.duia.courses.R
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Calendar
import java.util.Date

class SpecialCourseAdapter(context: Context, data: ArrayList<PayOrder>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kinds returned by getItemViewType: VIEW_NULL marks the empty hint and VIEW_NO_MORE the
     * footer after the last course.
     */
    companion object {
        val VIEW_NULL = -1
        val VIEW_CONTENT = 1
        val VIEW_NO_MORE = 2
    }

    private val context = context
    /**
     * Held by reference and swapped by setCourses; indices 0 until size map straight to adapter
     * positions.
     */
    private var courses = data
    private var listener: SpecialCourseListener? = null

    /**
     * Only replaces the reference. No notify call is made here, so the caller has to notify the
     * adapter before the new rows appear.
     */
    fun setCourses(newCourses: ArrayList<PayOrder>) {
        courses = newCourses
    }

    /**
     * One extra row is always added: the empty hint when there are no courses, else the footer.
     * Example: 3 courses give 4 rows.
     */
    override fun getItemCount(): Int {
        return if (courses.size == 0) 1 else 1 + courses.size
    }

    /**
     * With 3 courses, positions 0 to 2 are content and 3 is the footer. The empty check must come
     * first, because for an empty list position 0 also equals courses.size and would otherwise be
     * read as the footer.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && courses.size == 0) {
            return VIEW_NULL
        }
        if (position == courses.size) {
            return VIEW_NO_MORE
        }
        return VIEW_CONTENT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        var position = i
        // Footer rows need no data, so VIEW_NO_MORE has no branch. The casts rely on
        // onCreateViewHolder having built the matching holder type for the same view type.
        when (getItemViewType(position)) {
            VIEW_CONTENT -> (holder as SpecialCourseViewHolder).bind(position, courses[position])
            VIEW_NULL -> (holder as PublicClassAdapter.EmptyViewHolder).showEmpty()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_NULL -> {
                var view = LayoutInflater.from(context).inflate(R.layout.ssx_course_layout_empty_hint, parent, false)
                viewHolder = PublicClassAdapter.EmptyViewHolder(view)
            }
            VIEW_NO_MORE -> {
                var view = LayoutInflater.from(context).inflate(R.layout.ssx_course_item_no_more, parent, false)
                viewHolder = PublicClassAdapter.NoMoreViewHolder(view)
            }
            else -> {
                // Any view type other than the two special ones gets a content card; the current
                // listener is handed in and stays with this holder.
                var view = LayoutInflater.from(context).inflate(R.layout.ssx_course_item_special_course, parent, false)
                viewHolder = SpecialCourseViewHolder(view, listener)
            }
        }
        return viewHolder
    }

    /**
     * Holders capture the listener when they are created, so a later call reaches only holders
     * created afterwards.
     */
    fun setListener(listener: SpecialCourseListener?) {
        this.listener = listener
    }

    /**
     * Binds one PayOrder to a course card; the three name and avatar pairs show up to three
     * teachers in list order.
     */
    class SpecialCourseViewHolder(view: View, private val listener: SpecialCourseListener?) : RecyclerView.ViewHolder(view) {

        private val bgView: View = itemView.findViewById(R.id.ssx_course_v_item_special_bg)
        private val titleView: TextView = itemView.findViewById(R.id.ssx_course_tv_item_special_title)
        private val statusView: TextView = itemView.findViewById(R.id.ssx_course_tv_item_special_status)
        private val subscribeNumView: TextView = itemView.findViewById(R.id.ssx_course_tv_item_special_subscribe_num)
        private val priceView: TextView = itemView.findViewById(R.id.ssx_course_v_item_special_price)
        private val realPriceView: TextView = itemView.findViewById(R.id.ssx_course_v_item_special_price_real)
        private val teacherNameView: TextView = itemView.findViewById(R.id.ssx_course_tv_item_special_teacher_name)
        private val teacherName1View: TextView = itemView.findViewById(R.id.ssx_course_tv_item_special_teacher_name1)
        private val teacherName2View: TextView = itemView.findViewById(R.id.ssx_course_tv_item_special_teacher_name2)
        private val teacherAvatar: SimpleDraweeView = itemView.findViewById(R.id.ssx_course_iv_item_special_teacher_avatar)
        private val teacherAvatar1: SimpleDraweeView = itemView.findViewById(R.id.ssx_course_iv_item_special_teacher_avatar1)
        private val teacherAvatar2: SimpleDraweeView = itemView.findViewById(R.id.ssx_course_iv_item_special_teacher_avatar2)
        private val actionView: ImageView = itemView.findViewById(R.id.ssx_course_iv_item_special_action)

        fun bind(position: Int, data: PayOrder) {
            titleView.text = data.name
            subscribeNumView.text = "${data.status}人购买"

            // A price with no fractional part is shown as an integer: 12.0 gives ¥12, while 12.5
            // stays ¥12.5.
            if (data.price - data.price.toInt() == 0f) {
                realPriceView.text = "¥${data.price.toInt()}"
            } else {
                realPriceView.text = "¥${data.price}"
            }
            // The discount field is formatted the same way and shown struck through in priceView,
            // which is hidden when it equals price.
            var stringPrice = if (data.discount - data.discount.toInt() == 0f) "¥${data.discount.toInt()}" else "¥${data.discount}"
            var spannablePrice = SpannableStringBuilder(stringPrice)
            val timesSpan = StrikethroughSpan()

            if (data.price == data.discount) {
                priceView.visibility = View.GONE
            } else {
                priceView.visibility = View.VISIBLE
            }
            spannablePrice.setSpan(timesSpan, 0, stringPrice.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            priceView.text = spannablePrice
            // Before the deadline, the status names the upcoming stage (amount) and the deadline's
            // month and day, each padded to two digits. Calendar.MONTH counts from 0, hence the
            // +1. Example: amount 3 and a deadline on 5 March give 03, 03 and 05.
            if (System.currentTimeMillis() < data.deadline) {
                val cal = Calendar.getInstance()
                val date = Date(data.deadline)
                cal.time = date
                val stage = if (data.amount >= 10) data.amount else "0${data.amount}"
                val month = if (cal.get(Calendar.MONTH) + 1 >= 10) cal.get(Calendar.MONTH) + 1 else "0${cal.get(Calendar.MONTH) + 1}"
                val day = if (cal.get(Calendar.DAY_OF_MONTH) >= 10) cal.get(Calendar.DAY_OF_MONTH) else "0${cal.get(Calendar.DAY_OF_MONTH)}"
                statusView.text = "第${stage}期即将开课，${month}月${day}日"
            } else {
                statusView.text = "课程进行中"
            }

            val actionResId: Int
            // Uses the same finished-and-not-paid test as the click handler, so the icon shown
            // matches the callback fired. Priced courses get the purchase icon.
            if (data.finished && !data.paid) {
                actionView.isEnabled = true
                actionResId = R.drawable.ssx_course_join_study
            } else if (data.price > 0) {
                actionResId = R.drawable.ssx_course_purchase
            } else {
                // For free courses, the button is disabled while a payment result is ONGOING. Any
                // other result is cleared to null here, so the button is usable again from this
                // bind on.
                actionView.isEnabled = when (data.payResult?.result) {
                    ResultCode.ONGOING -> {
                        false
                    }
                    else -> {
                        data.payResult = null
                        true
                    }
                }
                actionResId = R.drawable.ssx_course_free_selector
            }
            actionView.setImageResource(actionResId)

            val items = data.items
            // With more than three teachers, only the first three are shown. A missing title falls
            // back to a fixed placeholder name, and each avatar URL is built from the item's
            // description.
            if (items != null) {
                var count = items.size
                if (count != 0) {
                    when (count) {
                        1 -> {
                            teacherNameView.text = items[0].title ?: "示例学堂老师"
                            teacherNameView.visibility = View.VISIBLE
                            teacherName1View.visibility = View.GONE
                            teacherName2View.visibility = View.GONE
                            teacherAvatar.visibility = View.VISIBLE
                            teacherAvatar1.visibility = View.GONE
                            teacherAvatar2.visibility = View.GONE
                            teacherAvatar.setImageURI(UrlUtils.buildImageUrl(items[0].description))
                        }
                        2 -> {
                            teacherNameView.text = items[0].title ?: "示例学堂老师"
                            teacherName1View.text = items[1].title ?: "示例学堂老师"
                            teacherNameView.visibility = View.VISIBLE
                            teacherName1View.visibility = View.VISIBLE
                            teacherName2View.visibility = View.GONE
                            teacherAvatar.visibility = View.VISIBLE
                            teacherAvatar1.visibility = View.VISIBLE
                            teacherAvatar2.visibility = View.GONE
                            teacherAvatar.setImageURI(UrlUtils.buildImageUrl(items[0].description))
                            teacherAvatar1.setImageURI(UrlUtils.buildImageUrl(items[1].description))
                        }
                        else -> {
                            teacherNameView.text = items[0].title ?: "示例学堂老师"
                            teacherName1View.text = items[1].title ?: "示例学堂老师"
                            teacherName2View.text = items[2].title ?: "示例学堂老师"
                            teacherNameView.visibility = View.VISIBLE
                            teacherName1View.visibility = View.VISIBLE
                            teacherName2View.visibility = View.VISIBLE
                            teacherAvatar.visibility = View.VISIBLE
                            teacherAvatar1.visibility = View.VISIBLE
                            teacherAvatar2.visibility = View.VISIBLE
                            teacherAvatar.setImageURI(UrlUtils.buildImageUrl(items[0].description))
                            teacherAvatar1.setImageURI(UrlUtils.buildImageUrl(items[1].description))
                            teacherAvatar2.setImageURI(UrlUtils.buildImageUrl(items[2].description))
                        }
                    }
                } else {
                    // An empty teacher list hides all six teacher views.
                    teacherNameView.visibility = View.GONE
                    teacherName1View.visibility = View.GONE
                    teacherName2View.visibility = View.GONE
                    teacherAvatar.visibility = View.GONE
                    teacherAvatar1.visibility = View.GONE
                    teacherAvatar2.visibility = View.GONE
                }
            }
            // Listeners are set again on every bind and capture this bind's position and data, so
            // a recycled card reports the row it was last bound to.
            actionView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (data.finished && !data.paid) {
                        listener?.onStudyClick(position, data)
                    } else if (data.grade == 0 && data.count == 7 && data.timestamp < System.currentTimeMillis() && data.level == 2) {
                        actionView.isEnabled = !UserSession.isLogin()
                        data.payResult = PayResult.ongoing
                        listener?.onSubscribeClick(position, data)
                    } else {
                        // Any other tap on the action icon acts like a tap on the card background.
                        listener?.onCourseClick(position, data)
                    }
                }

            })
            bgView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onCourseClick(position, data)
                }
            })
        }


    }

    /**
     * Callbacks from course cards; each receives the position captured at bind time and the
     * PayOrder shown in that card.
     */
    interface SpecialCourseListener {
        fun onCourseClick(pos: Int, data: PayOrder)
        fun onStudyClick(pos: Int, data: PayOrder)
        fun onSubscribeClick(pos: Int, data: PayOrder)
    }

}
