/*
 * Shows an expandable list where at most one row, selectedPosition, is open, revealing a nested
 * RecyclerView driven by the shared adapter field. Tapping a closed row while online marks it
 * selected and reports its id and position to the listener. Tapping the open row collapses all
 * rows and refreshes. bindSubList builds the nested adapter that an open row attaches when it is
 * bound, so it must run before such a row binds.
 */
package qbank.special

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player2.NumberFormatUtils
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.special.SpecialListEntity
import listener.ChapterItemClickListener

/**
 * 专项列表
 */
class SpecialListAdapter(
    testingData: ArrayList<SpecialListEntity>, val listener: ChapterItemClickListener?,
    private val vipState: Boolean, private val fragmentManager: FragmentManager?
) :
    RecyclerView.Adapter<SpecialListAdapter.SpecialViewHolder>() {
    /**
     * Holds the constructor's list itself, since the assignment in init does not copy it.
     */
    var data: ArrayList<SpecialListEntity> = ArrayList()
    /**
     * -1 means no row is open; otherwise it is the index of the open row.
     */
    var selectedPosition = -1
    /**
     * Reading this before bindSubList has run throws, which happens if a row is bound while
     * selectedPosition points at it.
     */
    lateinit var adapter: SpecialSubListAdapter
    /**
     * Captured in onCreateViewHolder, which RecyclerView calls before a holder is bound, so
     * binding and click handling can use it.
     */
    private lateinit var context: Context
    /**
     * A single instance is shared by every row's nested list.
     */
    private val disallowInterceptTouchListener = DisallowInterceptTouchListener()

    init {
        data = testingData
    }


    override fun onBindViewHolder(holder: SpecialViewHolder, position: Int) {
        holder.nameText.text = data[position]?.name
        holder.examPart.text = NumberFormatUtils.formatNumber(data[position].proportion) + "%"
        holder.hotText.text = data[position].hotDegree.toString()
        //设置字体type
        val font_Type_face =
            Typeface.createFromAsset(context.assets, "fonts/Qbank-DINCond-Bold.otf")

        // A fresh layout manager is assigned on every bind, open or not.
        holder.subList.layoutManager = LinearLayoutManager(context)
        if (selectedPosition == position) {
            holder.addImage.setImageResource(R.drawable.nqbank_item_substact)
            holder.centerLine.visibility = View.VISIBLE//分割线
            holder.bottomLine.visibility = View.VISIBLE//分割线
            holder.subList.visibility = View.VISIBLE
            holder.secondLine.visibility = View.VISIBLE
            // Attaches the shared listener once, however often the expanded row is bound.
            holder.subList.removeOnItemTouchListener(disallowInterceptTouchListener)
            holder.subList.addOnItemTouchListener(disallowInterceptTouchListener)
            holder.subList.adapter = adapter
        } else {
            holder.subList.visibility = View.GONE
            holder.addImage.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.visibility = View.INVISIBLE//分割线
            holder.bottomLine.visibility = View.INVISIBLE//分割线
            holder.secondLine.visibility = View.GONE
        }
        // The last row never shows its divider or second line, even when open.
        if (position == data.size - 1) {
            holder.line.visibility = View.INVISIBLE
            holder.secondLine.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }

        // When the open row is the last one, every row bound, the last included, shows its
        // divider. For example, with 5 items and selectedPosition 4, row 4 gets line visible
        // despite the step above.
        if (selectedPosition == data.size - 1) {
            holder.line.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When offline, a tap only shows a toast; the selection stays as it was.
                if (!NetworkUtils.isConnected()) {
                    Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                    return
                }
                //用以实现全部折叠
                if (selectedPosition != position) {
                    // In this branch the condition is always true, so the row becomes selected. No
                    // notify is issued here, so rows redraw only on a later refresh.
                    selectedPosition = if (selectedPosition != position) position else -1
                    listener?.apply {
                        // The captured position is the one from bind time; if items move without a
                        // rebind, the id and index reported may be stale.
                        onItemClick(data[position]?.id, position)
                    }
                } else {
                    // Here the expression always yields -1, so every row collapses, and the full
                    // rebind redraws them.
                    selectedPosition = if (selectedPosition != position) position else -1
                    notifyDataSetChanged()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nqbank_item_special_one, parent, false)
        return SpecialViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun bindSubList(twoData: ArrayList<SpecialListEntity>, parentPosition: Int) {
        // Rows already showing the old nested adapter keep it until they are rebound, because
        // subList.adapter is assigned only in onBindViewHolder.
        adapter = SpecialSubListAdapter(twoData, parentPosition, vipState, fragmentManager)
        adapter.notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references.
     */
    class SpecialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addImage = itemView.findViewById<ImageView>(R.id.qbank_item_special_item_one_add_iv)
        val nameText = itemView.findViewById<TextView>(R.id.qbank_item_special_item_one_tv)
        val subList = itemView.findViewById<RecyclerView>(R.id.qbank_item_special_item_two_rv)

        val topLine = itemView.findViewById<View>(R.id.qbank_item_special_item_one_top_line)
        val centerLine = itemView.findViewById<View>(R.id.qbank_item_special_item_one_center_line)
        val bottomLine = itemView.findViewById<View>(R.id.qbank_item_special_item_one_bottom_line)
        val line = itemView.findViewById<View>(R.id.qbank_item_special_one_line)
        val secondLine = itemView.findViewById<View>(R.id.qbank_item_special_one_line2)

        val examPart = itemView.findViewById<TextView>(R.id.tv_exam_part)
        val hotText = itemView.findViewById<TextView>(R.id.tv_special_hot)
        val rootView = itemView
    }

    /**
     * On each intercept check from the nested list, this asks the parent not to intercept the
     * gesture, keeping scroll touches inside the open sub-list. Returning false lets the nested
     * list handle the event itself.
     */
    class DisallowInterceptTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
            recyclerView.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

    }
}
