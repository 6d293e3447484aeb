/*
 * Binds a list of testing-point entries to RecyclerView rows, showing each point's name, answered
 * and total question counts, a star score and an action label. onCreateViewHolder inflates the row
 * and stores the context that onBindViewHolder later uses for colors and toasts, so binding
 * depends on a holder having been created first. Taps on the label and on the row body are
 * throttled and passed to the listener as onFourthClick or onFifthClick, chosen by the point's
 * question count and last status. Points without questions show a toast instead.
 */
package app.qbank.points

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import io.reactivex.functions.Consumer
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import callback.PointsListener
import app.player2.ScoreStars

/**
 * 考点列表的适配器
 */
class PointsAdapter(
    testingData: ArrayList<TestingPointsEntity>,
    lashIndex: Boolean,
    listener: PointsListener?
) : RecyclerView.Adapter<PointsAdapter.PointsViewHolder>() {

    /**
     * Set by onCreateViewHolder; reading it before any holder has been created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * The list passed to the constructor is kept as the same instance, and the item count and
     * every bind read it directly, so changes to it must be followed by the adapter's notify
     * calls.
     */
    val data: ArrayList<TestingPointsEntity> = testingData
    /**
     * When true, the final row's center and bottom divider lines are hidden.
     */
    private val lastItemHidden: Boolean = lashIndex
    val listener: PointsListener? = listener

    override fun onBindViewHolder(holder: PointsViewHolder, position: Int) {
        holder.apply {
            titleText.text = data[position]?.name
            // titleCount and doTitleCount are forced non-null, so a null count throws
            // NullPointerException; for example titleCount 12 and doTitleCount 5 display as "5"
            // and "/12".
            totalText.text = "/" + data[position]?.titleCount!!
            currentText.text = (data[position]?.doTitleCount!!).toString()
            // 做过题目时才填充星星
            if (data[position]?.doTitleCount!! > 0) {
                // Stars are set only for points with answered questions; otherwise all five are
                // reset.
                ScoreStars.ScoreStarsHelper.setStarImages(data[position]!!.getStarNum(), holder)
            } else {
                ScoreStars.ScoreStarsHelper.setStarImages(0, holder)
            }
            // 设置按钮状态
            if (data[position]?.titleCount!! > 0) {
                introIcon.visibility = View.VISIBLE
                // Status 0 or 2 gets the main-colored label, and any other value, including null,
                // gets a blank label of spaces; the label click below maps the same statuses to
                // onFourthClick and the rest to onFifthClick.
                when (data[position]?.lastDoStatus) {
                    0, 2 -> {
                        introText.text = "继续练习"
                        introText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                    }
                    else -> {
                        introText.text = "       "
                    }
                }
            } else {
                introText.text = "暂无题目"
                introText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
                introIcon.visibility = View.INVISIBLE
            }

            // throttleFirst lets the first tap through and drops any further taps in the next
            // second. The handler looks up the entry by the position captured when this bind ran.
            RxView.clicks(introText).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    if (data[position]?.titleCount!! > 0) {
                        when (data[position]?.lastDoStatus) {
                            0, 2 -> {
                                listener?.onFourthClick(data[position])
                            }
                            else -> {
                                listener?.onFifthClick(data[position])
                            }
                        }
                    } else {
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }
                }
            })

            // Lines are hidden only on the last row and only when lastItemHidden is set. Every
            // other row sets them back to visible because holders are reused for different
            // positions.
            if (position == data.size - 1) {
                if (lastItemHidden) {
                    centerLine.visibility = View.INVISIBLE
                    bottomLine.visibility = View.INVISIBLE
                }
            } else {
                centerLine.visibility = View.VISIBLE
                bottomLine.visibility = View.VISIBLE
            }


            // A tap on the row body goes to onFifthClick whenever the point has questions,
            // whatever its lastDoStatus.
            RxView.clicks(centerLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(object : Consumer<Any> {
                override fun accept(o: Any?) {
                    if (data[position]?.titleCount!! > 0) {
                        listener?.onFifthClick(data[position])
                    } else {
                        Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        // Stored here for later use by onBindViewHolder, which needs it for resource colors and
        // toasts.
        context = parent.context
        return PointsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_points_three, parent, false)
        )
    }

    override fun getItemCount(): Int = data.size


    /**
     * Looks up each row view once per inflated layout. The holder itself is passed to
     * ScoreStars.ScoreStarsHelper.setStarImages together with the star count.
     */
    class PointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val centerLayout: ConstraintLayout = itemView.findViewById(R.id.qbank_item_points_item_three_center_cl)
        val titleText: TextView = itemView.findViewById(R.id.qbank_item_points_item_three_tv)
        val currentText: TextView = itemView.findViewById(R.id.qbank_item_points_item_three_current)
        val totalText: TextView = itemView.findViewById(R.id.qbank_item_points_item_three_total)
        val star1: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start1)
        val star2: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start2)
        val star3: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start3)
        val star4: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start4)
        val star5: ImageView = itemView.findViewById(R.id.qbank_item_points_item_three_start5)
        val introText: TextView = itemView.findViewById(R.id.qbank_point_item_into_tv)
        private val topLine: View = itemView.findViewById(R.id.qbank_item_points_item_three_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_points_item_three_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_points_item_three_bottom_line)
        val introIcon: ImageView = itemView.findViewById(R.id.qbank_points_item_into_iv)
    }
}
