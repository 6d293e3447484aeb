/*
 * Binds testing-point entries to expandable rows. Each row shows a name, done/total counts, a star
 * score and an entry label, and one row at a time can open a nested list. Which row is open is
 * kept in expandedPosition, where -1 means none. Tapping a row's root flips that value and reports
 * it through listener.onExpand, passing the row's child RecyclerView. The nested list uses
 * childAdapter, which createChildAdapter must build before an expanded bind can attach it; taps on
 * the label or the center area go to onFirstClick or onOpenClick.
 */
package app.qbank.points

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import app.player2.ScoreStars
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import callback.PointsListener

/**
 * Rows follow testingData in order. It is a plain var with no setter logic, so assigning a new
 * list does not refresh the rows by itself.
 */
class TestingPointsAdapter(
    /**
     * 试题数据
     */
    var testingData: ArrayList<TestingPointsEntity>,
    /**
     * 事件传递
     */
    val listener: PointsListener
) :
    RecyclerView.Adapter<TestingPointsAdapter.PointsViewHolder>() {


    /**
     * 记录子试题位置
     */
    var expandedPosition: Int = -1

    /**
     * 子试题的adapter
     */
    private var childAdapter: SecondLevelPointsAdapter? = null

    /**
     * The interceptor keeps no state, so this one instance is shared by the child list of
     * whichever row is expanded.
     */
    private val touchInterceptor = TouchInterceptor()

    /**
     * 上下文
     */
    private lateinit var context: Context

    /**
     * Every value is read from testingData[position]. The open/closed look depends on
     * expandedPosition, so a row only changes look when it is bound again.
     */
    override fun onBindViewHolder(holder: PointsViewHolder, position: Int) {

        // 名称
        holder.titleText.text = testingData[position]?.name

        // The total is drawn after a slash next to currentText; for example, doTitleCount 3 and
        // titleCount 12 read as "3/12".
        holder.totalText.text = "/" + testingData[position].titleCount

        holder.currentText.text = testingData[position].doTitleCount.toString()

        // 星星数量
        if (testingData[position].doTitleCount > 0) {
            // Stars are only set when doTitleCount > 0. A holder with no attempts has all five
            // reset.
            ScoreStars.ScoreStarsHelper.setStarImages(testingData[position]!!.starNum, holder)
        } else {
            // Stars are reset to zero because holders are recycled, and a reused holder would
            // otherwise keep the stars of the row it showed before.
            ScoreStars.ScoreStarsHelper.setStarImages(0, holder)
        }

        // 选中题库，存在题目，才可进入试题
        if (testingData[position].titleCount > 0) {
            // A row with titleCount 0 goes to the else branch: it gets the grey "暂无题目" label and a
            // hidden arrow, while the row stays in the list.
            holder.intoIcon.visibility = View.VISIBLE
            // lastDoStatus 0 or 2 shows the continue label, and the click handler below routes
            // those statuses to onFirstClick. Any other status goes to onOpenClick.
            when (testingData[position].lastDoStatus) {
                0, 2 -> {
                    holder.intoText.text = "继续练习"
                    holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                }
                else -> {
                    // The label becomes spaces only, so it shows no text while the arrow icon
                    // stays visible.
                    holder.intoText.text = "       "
                }
            }
        } else {
            holder.intoText.text = "暂无题目"
            holder.intoText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.intoIcon.visibility = View.INVISIBLE
        }

        // 是否有分类
        when {
            // A childCount of 0 or below means there is nothing to expand, so the child list is
            // hidden and the plain icon is shown.
            testingData[position].childCount < 1 -> {
                holder.childRecycler.visibility = View.GONE
                holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
                holder.centerLine.visibility = View.INVISIBLE
                holder.bottomLine.visibility = View.INVISIBLE
            }
            else -> {
                // Only the row equal to expandedPosition is drawn open. Every other row takes the
                // closed branch, which keeps at most one row open.
                when (expandedPosition == position) {
                    true -> {
                        holder.childRecycler.layoutManager = LinearLayoutManager(context)
                        // Each bind of the expanded row attaches the shared TouchInterceptor once
                        // to the RecyclerView.
                        holder.childRecycler.removeOnItemTouchListener(touchInterceptor)
                        holder.childRecycler.addOnItemTouchListener(touchInterceptor)
                        holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
                        holder.centerLine.visibility = View.VISIBLE
                        holder.bottomLine.visibility = View.VISIBLE
                        // If createChildAdapter has not run yet, childAdapter is null and the
                        // child list keeps whatever adapter it already had.
                        childAdapter?.let {
                            holder.childRecycler.adapter = it
                        }
                        holder.childRecycler.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.childRecycler.visibility = View.GONE
                        holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
                        holder.centerLine.visibility = View.INVISIBLE
                        holder.bottomLine.visibility = View.INVISIBLE
                    }
                }
            }
        }


        // 进入试题
        RxView.clicks(holder.intoText).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // The title count is checked again when the click fires, against the entry at the
            // position captured at bind time.
            when (testingData[position].titleCount > 0) {
                true -> {
                    when (testingData[position].lastDoStatus) {
                        0, 2 -> {
                            listener.onFirstClick(testingData[position])
                        }
                        else -> {
                            listener.onOpenClick(testingData[position])
                        }
                    }
                }
                else -> {
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // 最后一项隐藏分隔线
        if (position == (testingData.size - 1)) {
            holder.line.visibility = View.INVISIBLE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // 展开的是最后一项时显示分隔线
        if (expandedPosition == (testingData.size - 1)) {
            holder.line.visibility = View.VISIBLE
        }

        // This is a separate entry path with a 2-second throttle. It always calls onOpenClick
        // and ignores lastDoStatus.
        RxView.clicks(holder.centerLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe {
            when (testingData[position].titleCount > 0) {
                true -> {
                    listener.onOpenClick(testingData[position])
                }
                else -> {
                    Toast.makeText(context, "暂无题目", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // 展开试题分类
        RxView.clicks(holder.rootLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // Expansion needs a connection. When offline, a toast is shown and expandedPosition is
            // left as it was.
            when (NetworkUtils.isConnected()) {
                true -> {
                    when (testingData[position].childCount > 0) {
                        true -> {
                            // Only collapsing requests a full rebind here. That rebind runs in a
                            // later layout pass, after expandedPosition below has been reset to
                            // -1, so the row is then drawn closed.
                            if (expandedPosition == position) {
                                notifyDataSetChanged()
                            }
                            // This is a toggle. With expandedPosition 3, tapping row 3 gives -1
                            // and tapping row 5 gives 5; the old row 3 is redrawn closed only when
                            // it is next bound.
                            expandedPosition = if (expandedPosition == position) -1 else position
                            // The last argument is true when this tap opened the row and false
                            // when it closed it.
                            listener.onExpand(
                                testingData[position]?.id,
                                holder.childRecycler,
                                expandedPosition == position
                            )
                        }
                        else -> {}
                    }
                }
                else -> {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        // The context is taken from the parent on each create, and onBindViewHolder uses it for
        // colors and toasts.
        context = parent.context
        return PointsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.nqbank_item_points_one,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    /**
     * The views are looked up once per inflated row. The whole holder is passed to
     * ScoreStarsHelper, which sets star1 to star5.
     */
    class PointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val centerLayout =
            itemView.findViewById<ConstraintLayout>(R.id.qbank_item_points_item_one_center_cl)
        val rootLayout = itemView.findViewById<ConstraintLayout>(R.id.qbank_item_points_one_cl)
        val addIcon = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_one_add_iv)
        val titleText = itemView.findViewById<TextView>(R.id.qbank_item_points_item_one_tv)
        val childRecycler = itemView.findViewById<RecyclerView>(R.id.qbank_item_points_item_two_rv)
        val currentText = itemView.findViewById<TextView>(R.id.qbank_item_points_item_one_current)
        val totalText = itemView.findViewById<TextView>(R.id.qbank_item_points_item_one_total)
        val star1 = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_one_start1)
        val star2 = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_one_start2)
        val star3 = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_one_start3)
        val star4 = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_one_start4)
        val star5 = itemView.findViewById<ImageView>(R.id.qbank_item_points_item_one_start5)
        val intoText = itemView.findViewById<TextView>(R.id.qbank_point_item_into_tv)
        val topLine = itemView.findViewById<View>(R.id.qbank_item_points_item_one_top_line)
        val centerLine = itemView.findViewById<View>(R.id.qbank_item_points_item_one_center_line)
        val bottomLine = itemView.findViewById<View>(R.id.qbank_item_points_item_one_bottom_line)
        val line = itemView.findViewById<View>(R.id.qbank_item_points_one_line)
        val intoIcon = itemView.findViewById<ImageView>(R.id.qbank_points_item_into_iv)
    }

    class TouchInterceptor : RecyclerView.OnItemTouchListener {
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

        /**
         * This runs for every event that reaches the child list, including each new down press,
         * and each time it asks the parent again not to intercept. Scroll gestures therefore stay
         * with the nested list, and item views still get the event.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // 让父容器无权拦截该事件
            rv.parent.requestDisallowInterceptTouchEvent(true)
            //不对事件做处理直接传递到子View进行处理
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }
    }

    /**
     * The child adapter's list is swapped in place and redrawn. Nothing happens if
     * createChildAdapter has not been called.
     */
    fun updateChildData(twoData: ArrayList<TestingPointsEntity>) {
        childAdapter?.testingData = twoData
        childAdapter?.notifyDataSetChanged()
    }

    /**
     * This replaces any earlier child adapter. Here it is attached only while an expanded row is
     * bound, so the open row shows it after it is bound again.
     */
    fun createChildAdapter(twoData: ArrayList<TestingPointsEntity>, pointsListener: PointsListener?) {
        childAdapter = SecondLevelPointsAdapter(twoData, pointsListener)
        childAdapter?.notifyDataSetChanged()
    }
}
