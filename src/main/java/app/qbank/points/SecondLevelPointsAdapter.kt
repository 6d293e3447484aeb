/*
 * Shows second-level testing points as expandable rows. Each row has a name, done/total counts,
 * stars and a practice prompt, plus a nested RecyclerView of child points filled by PointsAdapter.
 * Only one row is expanded at a time: selectedPosition holds it, tapping the plus/minus area
 * toggles it, and notifyDataSetChanged rebinds every row. Clicks on the prompt and the center area
 * are throttled to one per second and passed to PointsListener. A shared TouchInterceptor keeps
 * the outer list from taking gestures that start inside a child list. Binding relies on context
 * being set in onCreateViewHolder first.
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
import app.player2.ScoreStars
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import callback.PointsListener

/** 做题模块--考点列表的二级考点（父级）
 *
 * */
class SecondLevelPointsAdapter(var testingData: ArrayList<TestingPointsEntity>,val listener: PointsListener?) : RecyclerView.Adapter<SecondLevelPointsAdapter.PointsViewHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder. Binding and the "暂无题目" toasts read it, so
     * reading it before any holder is created throws UninitializedPropertyAccessException.
     */
    private lateinit var context:Context
    /**
     * Reassigned to the toggled row's child list on each expand or collapse tap. This class never
     * reads it, and reading it before the first toggle throws.
     */
    lateinit var recyclerView:androidx.recyclerview.widget.RecyclerView
    /**
     * -1 means no row is expanded. Tapping row 3 sets it to 3 and tapping row 3 again returns it
     * to -1. Tapping row 5 while 3 is open moves it to 5, which collapses row 3 on the rebind.
     */
    var selectedPosition=-1
    /**
     * One instance serves every child list. Each bind removes it before adding it, so a recycled
     * holder never holds it twice.
     */
    private val touchInterceptor = TouchInterceptor()

    override fun onBindViewHolder(holder: PointsViewHolder, position: Int) {
        val testingPointsEntity2 = testingData[position]
        holder.titleView.text=testingPointsEntity2.name
        // The slash belongs to the total, so beside currentCount the row reads e.g. "4/20".
        holder.totalCount.text="/"+testingPointsEntity2.titleCount
        holder.currentCount.text=testingPointsEntity2.doTitleCount.toString()

        // Stars are set only once at least one question has been done; otherwise all five are
        // reset.
        if (testingPointsEntity2.doTitleCount>0){
            ScoreStars.setStarImages(testingPointsEntity2.starNum,holder)
        }else{
            ScoreStars.setStarImages(0,holder)
        }
        if (testingPointsEntity2.titleCount>0){
            holder.introIcon.visibility=View.VISIBLE
            // A lastDoStatus of 0 or 2 shows "继续练习". Any other value blanks the text with spaces
            // while the arrow icon stays visible.
            if (testingPointsEntity2.lastDoStatus==0||testingPointsEntity2.lastDoStatus==
                              2){
                holder.introText.text="继续练习"
                holder.introText.setTextColor(context.resources.getColor(R.color.qbank_color_main))
            }else{
                holder.introText.text="       "
            }
        }else{
            // No questions: the prompt turns grey and the icon becomes INVISIBLE, so it still
            // keeps its layout space.
            holder.introText.text="暂无题目"
            holder.introText.setTextColor(context.resources.getColor(R.color.qbank_c_909399))
            holder.introIcon.visibility=View.INVISIBLE
        }
        //初始化二级考点（父级）子recyclerView
        holder.childRecycler.layoutManager= LinearLayoutManager(context)
        //解决子recyclerView与父级滑动冲突
        holder.childRecycler.removeOnItemTouchListener(touchInterceptor)
        holder.childRecycler.addOnItemTouchListener(touchInterceptor)
        //子recyclerView内容
        var adapter:PointsAdapter?=null

        if (testingPointsEntity2.childPoints!=null){
            // The boolean is true only for the last row, so the child adapter knows its group ends
            // the whole list.
            adapter=PointsAdapter(testingPointsEntity2.childPoints!!,position==testingData.size-1,listener)
            holder.childRecycler.adapter=adapter
        }


        // Three cases. A row with no children stays collapsed with the neutral icon. The expanded
        // row shows its child list with a minus icon. Any other row is collapsed with a plus icon.
        if (testingPointsEntity2.childCount<1){
            holder.childRecycler.visibility=View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_nol_substact)
            holder.centerLine.visibility=View.INVISIBLE
            holder.bottomLine.visibility=View.INVISIBLE
        }else if (selectedPosition==position){
            holder.addIcon.setImageResource(R.drawable.nqbank_item_substact)
            holder.childRecycler.visibility=View.VISIBLE
        }else{
            holder.childRecycler.visibility=View.GONE
            holder.addIcon.setImageResource(R.drawable.nqbank_item_add)
        }


        // The last row and childless rows hide their connector lines so nothing trails below them.
        if (position==testingData.size-1||testingPointsEntity2.childCount<1){
            holder.centerLine.visibility=View.INVISIBLE
            holder.bottomLine.visibility=View.INVISIBLE
        }else{
            holder.centerLine.visibility=View.VISIBLE
            holder.bottomLine.visibility=View.VISIBLE
        }
        // This must run after the previous block. It makes the expanded row's lines visible even
        // when it is the last row.
        if (selectedPosition==position){
            holder.centerLine.visibility=View.VISIBLE
            holder.bottomLine.visibility=View.VISIBLE
        }

        //监听继续练习文字
        RxView.clicks(holder.introText).throttleFirst(1,TimeUnit.SECONDS).subscribe(object :Consumer<Any> {
            // position is captured at bind time, and testingData is read when the click happens.
            // Each bind adds a new subscription for the same view.
            override fun accept(objectValue: Any?) {
                if (testingData[position].titleCount>0) {
                    // The same status rule as the prompt text: 0 or 2 calls onSecondClick, and
                    // every other status calls onThirdClick.
                    if (testingData[position].lastDoStatus == 2 || testingData[position].lastDoStatus ==
                            0) {
                        listener?.onSecondClick(testingData[position])
                    } else {
                        listener?.onThirdClick(testingData[position])
                    }
                }else{
                    Toast.makeText(context,"暂无题目", Toast.LENGTH_SHORT).show()
                }

            }
        })

        //监听考点中心部分
        RxView.clicks(holder.centerLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe(object :Consumer<Any> {
            override fun accept(objectValue: Any?) {
                // Tapping the center always calls onThirdClick, whatever lastDoStatus is, as long
                // as the point has questions.
                if (testingData[position].titleCount>0) {
                    listener?.onThirdClick(testingData[position])
                }else{
                    Toast.makeText(context,"暂无题目", Toast.LENGTH_SHORT).show()
                }
            }
        })
        //监听考点加减号
        RxView.clicks(holder.containerLayout).throttleFirst(1,TimeUnit.SECONDS).subscribe(object :Consumer<Any> {
            override fun accept(objectValue: Any?) {

                // Rows without children ignore the toggle entirely, so selectedPosition never
                // points at a childless row.
                if (testingData[position].childCount>0){
                    selectedPosition=if (selectedPosition==position) -1 else position
                    recyclerView = holder.childRecycler
                    // Every row is rebound, not just this one, so the row that was expanded before
                    // gets its collapsed state back.
                    notifyDataSetChanged()
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointsViewHolder {
        context=parent.context
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return PointsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_points_two,parent,false))
    }

    override fun getItemCount(): Int= testingData.size

    class PointsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val centerLayout: ConstraintLayout= itemView.findViewById(R.id
                .qbank_item_points_item_two_center_cl)
        val containerLayout: ConstraintLayout= itemView.findViewById(R.id
                .qbank_item_points_two_cl)
        val addIcon: ImageView= itemView.findViewById(R.id.qbank_item_points_item_two_add_iv)
        val titleView: TextView= itemView.findViewById(R.id.qbank_item_points_item_two_tv)
        val childRecycler: RecyclerView= itemView.findViewById(R.id
                .qbank_item_points_item_two_rv)
        val currentCount: TextView= itemView.findViewById(R.id
                .qbank_item_points_item_two_current)
        val totalCount: TextView= itemView.findViewById(R.id
                .qbank_item_points_item_two_total)
        val star1: ImageView= itemView.findViewById(R.id
                .qbank_item_points_item_two_start1)
        val star2: ImageView= itemView.findViewById(R.id
                .qbank_item_points_item_two_start2)
        val star3: ImageView= itemView.findViewById(R.id
                .qbank_item_points_item_two_start3)
        val star4: ImageView= itemView.findViewById(R.id
                .qbank_item_points_item_two_start4)
        val star5: ImageView= itemView.findViewById(R.id
                .qbank_item_points_item_two_start5)
        val introText: TextView= itemView.findViewById(R.id
                .qbank_point_item_into_tv)
        private val topLine: View= itemView.findViewById(R.id.qbank_item_points_item_two_top_line)
        val centerLine: View= itemView.findViewById(R.id.qbank_item_points_item_two_center_line)
        val bottomLine: View= itemView.findViewById(R.id.qbank_item_points_item_two_bottom_line)
        val introIcon: ImageView= itemView.findViewById(R.id.qbank_points_item_into_iv)
        private val itemRoot: View = itemView
    }
    /**
     * Attached to each child list so that vertical drags inside an expanded row scroll the child
     * list and not the outer one.
     */
    class TouchInterceptor : androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent): Boolean {
            // Asks the outer parent not to intercept any event in the gesture now starting.
            // Returning false still lets the child list handle its own touches.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent) {

        }

        /**
         * Left empty, so disallow requests from further down are not acted on here.
         */
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }
}
