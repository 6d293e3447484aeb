/*
 * Shows course tabs as a fixed indicator bound to a ViewPager whose pages come from
 * CourseTabAdapter. initView wires the indicator to the pager, and each page change stores the new
 * tab in the shared QbankAppInitializer singleton. onResume and onHiddenChanged read that stored
 * tab back and move the pager to it, so the chosen tab carries across hiding and resuming. Syncing
 * does nothing until initView has created the pager.
 */
package com.evdanix.qbankapp.appqbank.ui.course

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import courselist.CourseTabAdapter
import app.util.CommonUtils2
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer
import com.evdanix.tool_core.helper.EventBusHelper
import com.shizhefei.view.indicator.FixedIndicatorView
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.LayoutBar
import com.shizhefei.view.indicator.slidebar.ScrollBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

class AQbankCourseFragment : AQbankBaseFragment() {


    private lateinit var idx_course_title: FixedIndicatorView
    private lateinit var vp_course: ViewPager
    private lateinit var indicatorViewPager: IndicatorViewPager


    /**
     * Each call builds a new QbankBaseViewModel rather than returning a kept one.
     */
    override fun getPresenter(): QbankBaseViewModel? {
        return QbankBaseViewModel()
    }

    override fun initListener() {
    }

    override fun initView(view: View?) {
        idx_course_title = view!!.findViewById(R.id.idx_course_title)
        vp_course = view.findViewById(R.id.vp_course)
        // The two values are passed to setColor as the selected and unselected tab text colors.
        val selectColor = CommonUtils2.getDimen(R.color.aqbank_c_ffffff)
        val unSelectColor = CommonUtils2.getDimen(R.color.aqbank_color_main)

        idx_course_title.onTransitionListener = OnTransitionTextListener().setColor(selectColor, unSelectColor)
        // The highlight behind the current tab is drawn from the aqbank_view_tab_bg layout,
        // centered as a background.
        idx_course_title.scrollBar = LayoutBar(activity, R.layout.aqbank_view_tab_bg, ScrollBar.Gravity.CENTENT_BACKGROUND)
        indicatorViewPager = IndicatorViewPager(idx_course_title, vp_course).apply {
            // Pages are children of this fragment, so they use childFragmentManager; activity!!
            // throws if the fragment is detached here.
            setAdapter(CourseTabAdapter(activity!!, childFragmentManager))
            // Every page change, by swipe or tab tap, writes the target tab that syncIndicatorPage
            // later restores.
            setOnIndicatorPageChangeListener { preItem, currentItem ->
                saveCourseTab(preItem, currentItem)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.aqbank_fragment_course
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }






    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only on becoming visible: re-sync the tab, then register a ReceiverEvent with code 6
        // through EventBusHelper.
        if (!hidden) {
            syncIndicatorPage()
            EventBusHelper.register(ReceiverEvent(6))
        }
    }

    override fun onResume() {
        super.onResume()
        syncIndicatorPage()
    }

    override fun loadData() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e("LG","courseRoot setUserVisibleHint -- "+isVisibleToUser)
    }

    // Moves the pager to the stored target tab without animation when they differ; before the
    // view is made (a new main screen that opens on this tab) onResume syncs it later
    private fun syncIndicatorPage(){
        if (!::indicatorViewPager.isInitialized) return
        if (QbankAppInitializer.getInstance().getTargetTab() != indicatorViewPager.currentItem){
            indicatorViewPager.setCurrentItem(QbankAppInitializer.getInstance().getTargetTab(), false)
        }
    }





    companion object {
        /**
         * Only indices 0 and 1 are stored as themselves; any other index, such as 2, leaves tab at
         * 0, so 0 is saved.
         */
        private fun saveCourseTab(preItem: Int, currentItem: Int) {
            var tab = 0
            if (currentItem == 0)
                tab = 0
            if (currentItem == 1)
                tab = 1
            QbankAppInitializer.getInstance().setTargetTab(tab)
        }
    }
}
