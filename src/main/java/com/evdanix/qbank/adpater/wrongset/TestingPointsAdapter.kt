/*
 * Binds a list of TestingPointsEntity rows into swipeable RecyclerView items that show a name and
 * a count. Each bind attaches throttled RxView click streams. The center area sends the entity id
 * to listener.onPointPracticeClick. The close area passes the position, the whole list and this
 * adapter to listener.onTestingPointItemClick. The selection image flips the entity's
 * isExportPdfState and reports the change through pdfListener. mode chooses between the arrow
 * image with swiping and the selection image without swiping, and lashIndex decides whether the
 * last row hides its bottom lines.
 */
package com.evdanix.qbank.adpater.wrongset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.view.SwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import listener.ItemActionListener

/**
 * testingData is the list the rows are drawn from and is the same list handed to
 * onTestingPointItemClick, so edits made there appear here after the adapter is notified.
 */
class TestingPointsAdapter(val testingData: ArrayList<TestingPointsEntity>, private var lashIndex: Boolean,
                           val listener: ItemActionListener, private var mode: Int, val pdfListener: (Int, Boolean) -> Unit) : RecyclerView.Adapter<TestingPointsAdapter.WrongSetViewHolder>() {

    private lateinit var context: Context


    override fun onBindViewHolder(holder: WrongSetViewHolder, position: Int) {
        holder.titleText.text = testingData[position]?.name
        // doTitleCount is shown with the 道 suffix appended, so 12 becomes "12道".
        holder.intoTextView.text = testingData[position].doTitleCount.toString() + "道"
        // On the last row the lines are hidden only when lashIndex is true; otherwise the last row
        // keeps whatever visibility its recycled holder already had.
        if (position == testingData.size - 1) {
            if (lashIndex) {
                holder.bottomLine.visibility = View.INVISIBLE
                holder.bottomLine2.visibility = View.INVISIBLE
            }
        } else {
            holder.bottomLine.visibility = View.VISIBLE
            holder.bottomLine2.visibility = View.VISIBLE
        }
        // The listener captures position at bind time, and throttleFirst keeps the first click and
        // drops any others within the next 500 ms.
        RxView.clicks(holder.exportedSelectImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any) {
                        // The flag is stored in the entity rather than the view, so later binds in
                        // mode 2 show the same choice; the image is updated here directly, without
                        // notifying the adapter.
                        testingData[position]?.isExportPdfState = !testingData[position].isExportPdfState
                        if (testingData[position].isExportPdfState) {
                            holder.exportedSelectImage.setImageResource(R.drawable.qbank_exported_error_select)
                        } else {
                            holder.exportedSelectImage.setImageResource(R.drawable.qbank_exported_error_unselect)
                        }
                        // pdfListener gets the position and the new state, so a second tap on row
                        // 3 reports (3, false).
                        pdfListener.invoke(position, testingData[position].isExportPdfState)
                    }
                })




        RxView.clicks(holder.centerLayout)
             .throttleFirst(500, TimeUnit.MILLISECONDS)
             .subscribe(object : Consumer<Any> {
                 override fun accept(o: Any) {
                     listener.onPointPracticeClick(testingData[position]?.id)
                 }
             })

        // This stream uses a one-second window, longer than the 500 ms used by the other two.
        RxView.clicks(holder.closeLayout)
             .throttleFirst(1, TimeUnit.SECONDS)
             .subscribe(object : Consumer<Any> {
                 override fun accept(o: Any) {
                    listener.onTestingPointItemClick(position, testingData, this@TestingPointsAdapter)
                 }
             })
        // Mode 2 is the PDF export selection mode: show the checkbox and disable swiping
        if (mode == 2){
            holder.intoImage.visibility = View.GONE
            holder.exportedSelectImage.visibility = View.VISIBLE
            holder.swipeMenuLayout.setSwipeEnable(false)
            // Reading the stored flag on every bind keeps a recycled holder from showing the
            // selection of the row it held before.
            var isPdfState = testingData[position].isExportPdfState
            holder.exportedSelectImage.setImageResource(if (isPdfState) R.drawable.qbank_exported_error_select else R.drawable.qbank_exported_error_unselect)
        }else{
            holder.intoImage.visibility = View.VISIBLE
            holder.exportedSelectImage.visibility = View.GONE
            holder.swipeMenuLayout.setSwipeEnable(true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrongSetViewHolder {
        // onCreateViewHolder always runs before any bind, so context is set before it can be read.
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.nqbank_item_wrong_topic_set_three, parent, false)
        return WrongSetViewHolder(view)
    }

    override fun getItemCount(): Int {
        return testingData.size
    }

    /**
     * Looks up the views once when the holder is created, so each bind only sets text, images and
     * visibility.
     */
    class WrongSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val intoTextView = itemView.findViewById<TextView>(R.id.qbank_wrong_item_three_into_tv)
        val closeLayout = itemView.findViewById<RelativeLayout>(R.id.qbank_wrong_item_three_close_rl)
        val centerLayout = itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_three_center_ll)
        private val leftLayout = itemView.findViewById<LinearLayout>(R.id.qbank_item_wrong_item_three_left_ll)
        private val addImage = itemView.findViewById<ImageView>(R.id.qbank_item_wrong_item_three_add_iv)
        val titleText = itemView.findViewById<TextView>(R.id.qbank_item_wrong_item_three_tv)
        private val topLine = itemView.findViewById<View>(R.id.qbank_item_wrong_item_three_top_line)
        val bottomLine = itemView.findViewById<View>(R.id.qbank_item_wrong_item_three_bottom_line)
        val bottomLine2 = itemView.findViewById<View>(R.id.qbank_item_wrong_item_three_bottom_line2)
        val intoImage = itemView.findViewById<ImageView>(R.id.qbank_wrong_item_into_iv)
        val exportedSelectImage = itemView.findViewById<ImageView>(R.id.qbank_wrong_item_exported_select_iv)
        val swipeMenuLayout = itemView.findViewById<SwipeMenuLayout>(R.id.qbank_wrong_slide_sml_one)
    }


}
