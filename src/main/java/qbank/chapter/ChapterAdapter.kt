/*
 * Shows a list of chapters in which at most one row, the one at selectedPosition, is expanded to
 * show a nested list of papers. Tapping a collapsed row records it as selected and passes its id
 * and position to the ChapterItemClickListener. Tapping the expanded row collapses it and redraws
 * the list. An expanded row always takes the PaperAdapter that setTwoLevelData built most
 * recently, so that method must run before a selected row is bound. Every nested list shares one
 * DisallowInterceptListener, which keeps the outer list from taking over drags inside it.
 */
package qbank.chapter

import android.content.Context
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
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import listener.ChapterItemClickListener

class ChapterAdapter(
    val testingData: ArrayList<TestChapterEntity?>,
    val listener: ChapterItemClickListener,
    private val modelVipState: Boolean,
    private val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {
    /**
     * Index of the expanded row, or -1 when every row is collapsed.
     */
    var selectedPosition: Int = -1
    /**
     * Set from the parent in onCreateViewHolder, so it is ready before any bind or tap handler
     * reads it.
     */
    private lateinit var context: Context
    private val disallowInterceptListener = DisallowInterceptListener()
    /**
     * This lateinit is read when the selected row is bound, so binding that row before
     * setTwoLevelData has run throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PaperAdapter
    /**
     * 更新二级列表数据
     */
    fun setTwoLevelData(twoData: ArrayList<TestChapterEntity.PaperVoBean?>) {
        // Replaces the nested adapter; rows that are already bound keep the old one until they are
        // bound again.
        adapter = PaperAdapter(twoData, modelVipState, fragmentManager)
        adapter.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        holder.titleView.text = testingData[position]?.name
        // Unlike the name and count, difficulty is read with !!, so a null entry in testingData
        // throws here.
        holder.difficultyView.text = testingData[position]!!.difficulty.toString()
        holder.numberView.text = testingData[position]?.doCountString
        holder.recyclerView.layoutManager = LinearLayoutManager(context)
        if (selectedPosition == position) {
            holder.recyclerView.visibility = View.VISIBLE
            holder.chapterLine2.visibility = View.VISIBLE
            //禁止嵌套兄弟View时的事件冲突
            holder.recyclerView.removeOnItemTouchListener(disallowInterceptListener)
            holder.recyclerView.addOnItemTouchListener(disallowInterceptListener)
            //初始化二级界面
            holder.recyclerView.adapter = adapter
            holder.addIv.setImageResource(R.drawable.nqbank_item_substact)
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        } else {
            holder.recyclerView.visibility = View.GONE
            holder.addIv.setImageResource(R.drawable.nqbank_item_add)
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
            holder.chapterLine2.visibility = View.GONE
        }
        // The last row hides its divider; for example, with 3 chapters, row 2 gets chapterLine
        // INVISIBLE.
        if (position == testingData.size - 1) {
            holder.chapterLine.visibility = View.INVISIBLE
            holder.chapterLine2.visibility = View.GONE
        } else {
            holder.chapterLine.visibility = View.VISIBLE
        }
        // When the last row is the expanded one, the divider is shown again on whatever row is
        // being bound, including the last; with 3 chapters and selectedPosition 2, every row shows
        // chapterLine.
        if (selectedPosition == testingData.size - 1) {
            holder.chapterLine.visibility = View.VISIBLE
        }
        //设置点击事件
        holder.itemView.setOnClickListener {
            // Without a connection the tap only shows a toast and leaves the selection as it was.
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (selectedPosition != position) {
                // Inside this branch the condition always holds, so selectedPosition becomes
                // position. Nothing is notified here, so the row only shows as expanded on its
                // next bind.
                selectedPosition = if (selectedPosition != position) position else -1
                //一级item点击回调
                listener.onItemClick(testingData[position]?.id, position)
            } else {
                // Here the condition is always false, so the selection drops to -1 and the whole
                // list is redrawn collapsed.
                selectedPosition = if (selectedPosition != position) position else -1
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        context = parent.context
        return ChapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_chapter_one, parent, false))
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    /**
     * 自定义RecyclerView事件拦截的ItemTouchListener类
     */
    class DisallowInterceptListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
            // Asks the outer parent not to intercept the gesture; returning false still lets this
            // nested list handle the touch itself.
            recyclerView.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
            //不实现
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            //不实现
        }
    }


    /**
     * 章节试题ViewHolder
     */
    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addIv: ImageView = itemView.findViewById(R.id.qbank_item_chapter_item_one_add_iv)
        val titleView: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_one_tv)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.qbank_item_chapter_item_two_rv)
        val topLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_one_bottom_line)
        val chapterLine: View = itemView.findViewById(R.id.qbank_item_chapter_one_line)
        val chapterLine2: View = itemView.findViewById(R.id.qbank_item_chaper_one_line2)
        val difficultyView = itemView.findViewById<TextView>(R.id.qbank_item_chapter_one_difficulty)
        val numberView = itemView.findViewById<TextView>(R.id.qbank_item_chapter_one_number)
        private val rootView: View = itemView
    }
}
