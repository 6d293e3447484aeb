/*
 * Lists either subjects or exam cities in a popup, depending on which constructor built the
 * adapter, and highlights the row at the selected index. A click on a row, throttled to one per
 * second, stores that position as selected, reports it to the listener, redraws all rows and
 * dismisses the popup if one was given. The context used to look up colors is captured in
 * onCreateViewHolder, so binding relies on a holder having been created first.
 */
package qbank.homepop

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.R
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import java.util.concurrent.TimeUnit
import popup.SubjectPopupWindow

class SubjectPopupAdapter : RecyclerView.Adapter<SubjectPopupAdapter.PopupItemHolder> {

    /**
     * Row drawn highlighted; the city constructor starts at -1, so no city row is highlighted
     * until one is clicked.
     */
    private var selectedIndex: Int
    private val listener: SubjectPopupWindow.PopClickListener

    /**
     * Only the list matching the mode is initialised; reading the other one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var examInfosData: ArrayList<HomeExamInfosEntity>
    private lateinit var subjectData: ArrayList<HomeSubjectEntity>
    lateinit var mContext: Context
    // 1: subject list, 2: exam city list
    private val mode: Int

    /**
     * Set only by the subject constructor; in city mode it stays null, so a click there dismisses
     * nothing.
     */
    var popup: PopupWindow? = null
        private set

    constructor(listener: SubjectPopupWindow.PopClickListener, data: ArrayList<HomeExamInfosEntity>) {
        this.listener = listener
        this.examInfosData = data
        this.mode = 2
        selectedIndex = -1
    }

    constructor(listener: SubjectPopupWindow.PopClickListener, data: ArrayList<HomeSubjectEntity>, selectedIndex: Int, popup: PopupWindow) {
        this.popup = popup
        subjectData = data
        this.listener = listener
        mode = 1
        this.selectedIndex = selectedIndex
    }

    /**
     * Doesn't redraw on its own; the adapter must be notified before the highlight moves.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupItemHolder {
        mContext = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.nqbank_home_pop_subject_item, parent, false)
        return PopupItemHolder(itemView)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: PopupItemHolder, position: Int) {
        val title: String
        if (mode == 1) {
            val temp = subjectData[position].subName
            // Long subject names are cut to 10 characters
            title = if (temp.length > 10) {
                temp.substring(0, 10) + "..."
            } else {
                temp
            }
        } else {
            title = examInfosData[position].cityName
        }

        holder.titleView.text = title

        if (selectedIndex == position) {
            holder.titleView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_f2f3f5))
            holder.titleView.setTextColor(mContext.resources.getColor(R.color.qbank_c_303133))
        } else {
            holder.titleView.setBackgroundColor(mContext.resources.getColor(R.color.qbank_c_ffffff))
            holder.titleView.setTextColor(mContext.resources.getColor(R.color.qbank_c_6c6f76))
        }

        // In city mode the last row hides its divider; subject rows always show theirs.
        if (mode != 1) {
            if (position == examInfosData.size - 1) {
                holder.bottomLine.visibility = View.INVISIBLE
            } else {
                holder.bottomLine.visibility = View.VISIBLE
            }
        } else {
            holder.bottomLine.visibility = View.VISIBLE
        }

        // The position captured here is the one at bind time; notifyDataSetChanged then rebinds
        // every row, so the old highlight clears and the new one appears.
        RxView.clicks(holder.titleView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            setSelectedIndex(position)
            listener.onClick(position)
            notifyDataSetChanged()
            popup?.dismiss()
        }
    }

    /**
     * Counts whichever list the mode selects.
     */
    override fun getItemCount(): Int {
        return if (mode == 1) {
            subjectData.size
        } else {
            examInfosData.size
        }
    }

    /**
     * Finds the title and divider views once per inflated row, so rebinding reuses them.
     */
    class PopupItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.qbank_home_pop_subject_item_tv)
        val bottomLine: View = itemView.findViewById(R.id.qbank_home_pop_subject_item_bottom_line)
    }
}
