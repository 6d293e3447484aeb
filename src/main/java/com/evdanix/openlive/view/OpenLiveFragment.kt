/*
 * Builds the open-live screen: a sliding tab strip over a ViewPager holding three
 * OpenLivePageFragment pages, plus an ad banner fragment in its own frame. onCreateView inflates
 * the layout, looks up the views in initViews and then fills the pager and ad slot in
 * initPagerAndAd.
 */
package com.evdanix.openlive.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.evdanix.openlive.R
import com.evdanix.openlive.base.BaseFragment
import com.example.ad_banner.ADBannerFragment
import com.flyco.tablayout.SlidingTabLayout
import live.LivingPermission
import app.ui.LiveTabsAdapter

class OpenLiveFragment : BaseFragment() {

    private lateinit var inflateView: View
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var listViewPager: ViewPager
    private lateinit var adContainer: ViewGroup

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflateView = inflater.inflate(R.layout.ol_fragment_open_live, container, false)
        // This must run before initPagerAndAd, which reads the lateinit views it assigns.
        initViews()
        initPagerAndAd()
        return inflateView
    }

    fun initPagerAndAd() {
        // The array order sets the tab order, so the pages with types 1, 3 and 2 appear left to
        // right.
        val fragments = arrayOf(
            OpenLivePageFragment.newInstance(1),
            OpenLivePageFragment.newInstance(3),
            OpenLivePageFragment.newInstance(2)
        )
        val listFragments: ArrayList<Fragment> = arrayListOf(*fragments)
        val tabAdapter = LiveTabsAdapter(childFragmentManager)
        // With three pages, a limit of 2 keeps every page alive as the user swipes, so no list is
        // rebuilt on return.
        listViewPager.setOffscreenPageLimit(2)
        listViewPager.setAdapter(tabAdapter)
        tabAdapter.setFragments(listFragments)
        // The strip is bound only after the adapter holds its fragments, so it can read the page
        // count.
        tabLayout.setViewPager(listViewPager)
        //添加广告位
        val adFragment =
            ADBannerFragment.newInstance(LivingPermission.getAdId(), LivingPermission.getAdType(), 340, 70)
        val adTransaction = childFragmentManager.beginTransaction();
        // Child transactions tie the banner's lifecycle to this fragment and place it in the ad
        // frame found in initViews.
        adTransaction.add(R.id.ol_open_live_ad_fl, adFragment as Fragment).show(adFragment).commit()
    }

    fun initViews() {
        tabLayout = inflateView.findViewById(R.id.ol_open_live_tab)
        listViewPager = inflateView.findViewById(R.id.ol_open_live_vp)
        adContainer = inflateView.findViewById(R.id.ol_open_live_ad_fl)
    }
}
