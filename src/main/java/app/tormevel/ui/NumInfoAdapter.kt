/*
 * Shows rows of colour legend entries, where each row is an inner list of ReportNumItem. The first
 * item fills the left icon and text, and a second item, when present, fills the right pair. The
 * data is fixed at construction. Holders look up their four views once, and onBindViewHolder sets
 * the colour backgrounds and texts.
 */
package app.tormevel.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.cyleria.R
import bean.ReportNumItem

class NumInfoAdapter(mContext: Context, mDataArrayList: List<List<ReportNumItem> >) : RecyclerView.Adapter<NumInfoAdapter.NumInfoViewHolder>() {

    private val context: Context = mContext
    private var data: List<List<ReportNumItem> > = mDataArrayList

    /**
     * Holds the left and right icon/text pairs of one row.
     */
    class NumInfoViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        private val rootView: View = view
        private val viewType: Int = viewType

        private val leftIcon = rootView.findViewById<View>(R.id.iv_num_left)
        private val leftText = rootView.findViewById<TextView>(R.id.tv_num_left)
        private val rightIcon = rootView.findViewById<View>(R.id.iv_num_right)
        private val rightText = rootView.findViewById<TextView>(R.id.tv_num_right)

        fun getLeftIcon():View{
            return leftIcon
        }

        fun getRightIcon():View{
            return rightIcon
        }

        fun getLeftText():TextView{
            return leftText
        }

        fun getRightText():TextView{
            return rightText
        }
    }

    override fun onBindViewHolder(holder: NumInfoViewHolder, position: Int) {
        // An empty inner list throws at it[0], and items beyond the second are ignored.
        data[position].let {
            if (it.size > 1) {
                // Visibility is set in both branches because holders are reused; a one-item row
                // bound after a two-item row would otherwise keep the old right side showing.
                holder.getRightText().visibility=View.VISIBLE
                holder.getRightIcon().visibility=View.VISIBLE

                holder.getLeftIcon().setBackgroundColor(it[0].color)
                holder.getLeftText().text=it[0].text
                holder.getRightIcon().setBackgroundColor(it[1].color)
                holder.getRightText().text=it[1].text
            } else {
                holder.getRightText().visibility=View.GONE
                holder.getRightIcon().visibility=View.GONE

                holder.getLeftIcon().setBackgroundColor(it[0].color)
                holder.getLeftText().text=it[0].text
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumInfoViewHolder {
        // Inflated against parent to get layout params but not attached; RecyclerView attaches it.
        var view = LayoutInflater.from(context).inflate(R.layout.ai_item_report_num_info,parent, false)
        return NumInfoViewHolder(view,viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
