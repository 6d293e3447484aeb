/*
 * Feeds a tabbed pager with four report pages whose tab titles come from string resources. Each
 * page is a new LearnReportFragment whose arguments carry its index and the class bean given at
 * construction. Tabs are inflated or reused views that show the title for their position.
 * getItemPosition forces pages to be rebuilt when the data changes.
 */
package app.tormevel.ui

import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.evdanix.cyleria.R
import com.evdanix.cyleria.ui_new.report.view.LearnReportFragment
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.helper.ApplicationHolder
import com.shizhefei.view.indicator.IndicatorViewPager

class ReportPagerAdapter(fragmentManager: FragmentManager?,classListBean:ClassListBean)
    :IndicatorViewPager.IndicatorFragmentPagerAdapter(fragmentManager) {
    /**
     * The order sets the page order and count: course, work, video, question bank. getCount
     * returns its size, 4.
     */
    private val titles = ArrayList<String>()
    private var classBean:ClassListBean

    init {
        val mCourse: String = ApplicationHolder.getApplication().getString(R.string.ai_report_sr_course)
        titles.add(mCourse)
        val mWork: String = ApplicationHolder.getApplication().getString(R.string.ai_report_sr_work)
        titles.add(mWork)
        val mVideo: String = ApplicationHolder.getApplication().getString(R.string.ai_report_sr_video)
        titles.add(mVideo)
        val mQBank: String = ApplicationHolder.getApplication().getString(R.string.ai_report_sr_qbank)
        titles.add(mQBank)
        this.classBean=classListBean
    }
    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Builds a new fragment on each call; "index" and "classBean" are the argument keys the
     * fragment must look up.
     */
    override fun getFragmentForPage(position: Int): Fragment {
        val fragment = LearnReportFragment()
        val bundle = Bundle()
        bundle.putInt("index", position)
        bundle.putParcelable("classBean", classBean)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * POSITION_NONE makes every page get rebuilt on each data change instead of being kept.
     */
    override fun getItemPosition(item: Any?): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getViewForTab(position: Int, convertView: View?, container: ViewGroup?): View {
        var view = convertView
        // Inflates a view only when the indicator passes no view to reuse.
        if (view == null) {
            view = LayoutInflater.from(ApplicationHolder.getApplication())
                    .inflate(R.layout.ai_view_report_tab, container, false)
        }
        // The tab layout's root must be a TextView, or this cast throws ClassCastException.
        val textView: TextView = view as TextView
        textView.text = titles[position]
        val tp: TextPaint = textView.paint
        // Fake bold is cleared on every call, including for reused tab views.
        tp.isFakeBoldText = false
        return view
    }

}
