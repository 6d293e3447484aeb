/*
 * Hosts the course section as a swipeable pager of child course fragments, with a scaling tab
 * strip above it. onViewCreated first reuses or creates each enabled child and stores it in a
 * position-keyed sorted map. It then flattens the maps into parallel fragments and titles lists in
 * key order and hands those lists to the pager adapter. The starting tab depends on whether the
 * user is logged in. Refresh calls are passed on to the children through the same lists, and the
 * companion holds tab flags, limits, indices and the passed SKU list as state shared by every
 * instance.
 */
package com.android.duia.courses.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.course.special.TabPagerAdapter
import session.UserSession
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.widget.scaleTabLayout.SlidingScaleTabLayout
import kotlinx.android.synthetic.main.ssx_course_fragment_tab_host.*
import com.scwang.smartrefresh.layout.api.RefreshHeader
import network.CoursesApiFactory
import java.util.SortedMap
import java.util.TreeMap
import com.flyco.tablayout.listener.OnTabSelectListener
class CoursesMainFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Built in onViewCreated; as a lateinit property it throws if read before then.
     */
    private lateinit var pagerAdapter: TabPagerAdapter<BaseFragment>

    /**
     * These are set only in initFragments, and apart from the first only when their show flag is
     * true; an unset one throws on access.
     */
    private lateinit var myClassFragment: SSXCourseTormeVelFragment
    private lateinit var publicClassFragment: PublicClassFragment
    private lateinit var specialClassFragment: SpecialCoursesFragment
    private lateinit var systemClassFragment: SystemClassFragment
    private lateinit var specialSystemCoursesFragment: SpecialSystemCoursesFragment

    private var myClassRefreshHeader: RefreshHeader? = null
    private var publicClassRefreshHeader: RefreshHeader? = null
    private var specialCoursesRefreshHeader: RefreshHeader? = null
    private var systemClassRefreshHeader: RefreshHeader? = null
    private var specialSystemRefreshHeader: RefreshHeader? = null

    /**
     * Index into fragments of the selected page; setCurrentTab writes it and onViewCreated moves
     * the pager to it.
     */
    private var currentTab = 0

    private val fragments = arrayListOf<BaseFragment>()
    private val titles = arrayListOf<String>()

    /**
     * Sorted by key, so pager order follows the position constants rather than insertion order.
     */
    private val fragmentsByPosition: SortedMap<Int, BaseFragment> = TreeMap()
    private val titlesByPosition: SortedMap<Int, String> = TreeMap()

    override val pageTitle: String
        get() = ""

    /**
     * Skips children that are detached or have no FragmentManager, so only attached pages reload.
     */
    override fun refreshData() {
        for (fragment in fragments) {
            if (fragment.isDetached) {
                continue
            }
            if (fragment.fragmentManager == null) {
                continue
            }
            fragment.refreshData()
        }
    }

    fun refreshCurrentFragment() {
        // Uses the pager's current item as an index into fragments, which matches because the
        // adapter was built from that same list.
        if (fragments[ssx_course_vp_tab_host.currentItem].isDetached) {
            return
        }
        if (fragments[ssx_course_vp_tab_host.currentItem].fragmentManager == null) {
            return
        }
        fragments[ssx_course_vp_tab_host.currentItem].refreshData()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.ssx_course_fragment_tab_host, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with initClient in onResume to tear down the shared API client.
        CoursesApiFactory.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Tags are the classes' simple names; null means no earlier instance is held by the parent
     * manager.
     */
    private fun findFragmentByTag(tag: String) = parentFragmentManager.findFragmentByTag(tag) as BaseFragment?

    private fun initFragments() {
        // also keeps the found or new fragment in the field, and let then copies the header onto
        // it; the same pattern repeats for each enabled tab.
        findFragmentByTag(SSXCourseTormeVelFragment::class.java.simpleName).also {
            myClassFragment = (it ?: SSXCourseTormeVelFragment()) as SSXCourseTormeVelFragment
        }.let {
            myClassFragment.refreshHeader = myClassRefreshHeader
        }

        if (showPublicClass) {
            findFragmentByTag(PublicClassFragment::class.java.simpleName).also {
                publicClassFragment = (it ?: PublicClassFragment()) as PublicClassFragment
            }.let {
                publicClassFragment.refreshHeader = publicClassRefreshHeader
            }
        }

        if (showSpecialCourses) {
            findFragmentByTag(SpecialCoursesFragment::class.java.simpleName).also {
                specialClassFragment = (it ?: SpecialCoursesFragment()) as SpecialCoursesFragment
            }.let {
                specialClassFragment.refreshHeader = specialCoursesRefreshHeader
            }
        }

        if (showSystemClass) {
            findFragmentByTag(SystemClassFragment::class.java.simpleName).also {
                systemClassFragment = (it ?: SystemClassFragment()) as SystemClassFragment
            }.let {
                systemClassFragment.refreshHeader = systemClassRefreshHeader
            }
        }

        if (showSpecialSystemCourses) {
            findFragmentByTag(SpecialSystemCoursesFragment::class.java.simpleName).also {
                specialSystemCoursesFragment = (it ?: SpecialSystemCoursesFragment()) as SpecialSystemCoursesFragment
            }.let {
                specialSystemCoursesFragment.refreshHeader = specialSystemRefreshHeader
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The assignment runs with the tab layout as receiver, so a currentTab member on that
        // layout, if it has one, is set instead of this fragment's field.
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_layout).apply {
            currentTab = position
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the client is built again after onDestroy has reset it.
        CoursesApiFactory.initClient()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because the map assignments below read the lateinit fields it sets.
        initFragments()

        val arguments = arguments
        // The cast is unchecked. The list goes to the my-class page and is also kept in the
        // companion, where it outlives this instance.
        if (arguments != null && arguments.containsKey("sku_list")) { //里面传入了sku_list参数
            arguments.getSerializable("sku_list").run {
                val list: List<Int> = this as List<Int>
                myClassFragment.setSkuIds(list)
                skuList = list
            }
        }

        fragmentsByPosition[myClassPosition] = myClassFragment
        titlesByPosition[myClassPosition] = resources.getString(R.string.tab_my_class_title)

        if (showPublicClass) {
            fragmentsByPosition[publicClassPosition] = publicClassFragment
            titlesByPosition[publicClassPosition] =
                    resources.getString(R.string.tab_public_course_title)
        }

        if (showSpecialCourses) {
            fragmentsByPosition[specialCoursePosition] = specialClassFragment
            titlesByPosition[specialCoursePosition] =
                    resources.getString(R.string.tab_special_course_title)
        }

        if (showSystemClass) {
            fragmentsByPosition[systemClassPosition] = systemClassFragment
            titlesByPosition[systemClassPosition] =
                    resources.getString(R.string.tab_system_classes_title)
        }

        if (showSpecialSystemCourses) {
            fragmentsByPosition[specialSystemPosition] = specialSystemCoursesFragment
            titlesByPosition[specialSystemPosition] =
                    resources.getString(R.string.tab_special_and_system_course_title)
        }

        // Example with the current flags: keys 0, 1, 2 and 3 give my class, public, special and
        // system. If public were hidden, special would land at index 1 although its key is 2.
        fragments.clear()
        for (fragmentEntry in fragmentsByPosition) {
            fragments.add(fragmentEntry.value)
        }

        titles.clear()
        for (titleEntry in titlesByPosition) {
            titles.add(titleEntry.value)
        }

        pagerAdapter = TabPagerAdapter<BaseFragment>(fragments, titles, childFragmentManager)
        // Stored in the companion so other code can read the actual pager index rather than the
        // position key.
        myClassTabIndex = fragments.indexOf(myClassFragment)
        publicClassTabIndex = fragments.indexOf(publicClassFragment)

        ssx_course_vp_tab_host.apply {
            adapter = pagerAdapter
            // Keeps every page alive, so switching tabs does not recreate a child or drop its
            // loaded data.
            offscreenPageLimit = fragments.size
        }.apply {
            currentItem = currentTab
        }.apply {
            addOnPageChangeListener(this@CoursesMainFragment)
        }

        //初始化滑动指示器
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_layout)
                .run {
                    setViewPager(ssx_course_vp_tab_host)
                    setOnTabSelectListener(object : OnTabSelectListener {
                        override fun onTabSelect(position: Int) {

                        }

                        override fun onTabReselect(position: Int) {
                            // Only the first tab refreshes on reselect; since myClassPosition 0 is
                            // the smallest key and my class is always added, that is the my-class
                            // page.
                            if (position == 0) { //tab index 0
                                refreshCurrentFragment()
                            }
                        }
                    })
                }
        /**
         * 判断：
         *      登陆了->我的班级
         *      没有登陆->公共课
         */
        val initiativeIndex = if (UserSession.isLoggedIn()) {
            fragments.indexOf(myClassFragment)
        } else {
            fragments.indexOf(publicClassFragment)
        }
        // With the current flags, a logged-in user starts on index 0 and a guest on index 1, the
        // public class page. The index is stored first, then applied to the pager and the tab
        // strip.
        setCurrentTab(initiativeIndex)
        ssx_course_vp_tab_host.currentItem = currentTab
        selectTab(currentTab)


    }

    /**
     * Scrolls the strip to position with animation and restyles the tabs; it changes neither
     * currentTab nor the pager.
     */
    fun selectTab(position: Int) {
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_layout)
                .apply { scrollToTab(position, true) }.apply { updateTabStyles() }
    }

    /**
     * Like selectTab, but also records the index so the pager can be moved to it afterwards.
     */
    fun setCurrentTab(tabIndex: Int) {
        currentTab = tabIndex
        requireView().findViewById<SlidingScaleTabLayout>(R.id.tab_layout)
                .apply { scrollToTab(tabIndex, true) }.apply { updateTabStyles() }
    }

    fun selectTabByTitle(title: String) {
        // A title not in the list gives -1, which is passed on unchanged.
        selectTab(titles.indexOf(title))
    }

    /**
     * Position keys only order the tabs. A tab's actual pager index shifts when an earlier tab is
     * hidden, which is why the tab index fields below are set at run time.
     */
    companion object {

        /** SSX AI班级  */
        private var myClassPosition = 0
        /** 公共班级  */
        private var publicClassPosition = 1
        /** 专项课程  */
        private var specialCoursePosition = 2
        /** 体系班  */
        private var systemClassPosition = 3
        /** 专项体系班  */
        private var specialSystemPosition = 4

        /**
         * These decide which tabs exist; with these values four tabs are shown, in the order of
         * their position keys.
         */
        val showSpecialCourses = true
        val showPublicClass = true
        val showSystemClass = true
        val showSpecialSystemCourses = false

        /**
         * Fixed per-tab limits, exposed only through the getters below.
         */
        private val ssxTabLimit = 5
        private val publicTabLimit = 4
        private val specialTabLimit = 6
        private val systemTabLimit = 4

        /**
         * Set from the sku_list argument in onViewCreated and kept in the companion across
         * fragment instances.
         */
        var skuList: List<Int>? = null

        /** AI班Tab的Index  */
        private var myClassTabIndex = 0
        /** 公共课Tab的Index  */
        private var publicClassTabIndex = 1

        /**
         * Returns the limit for SSX class tab.
         */
        fun getSsxTabLimit(): Int {
            return ssxTabLimit
        }

        /**
         * Returns the limit for public class tab.
         */
        fun getPublicTabLimit(): Int {
            return publicTabLimit
        }

        /**
         * Returns the limit for system class tab.
         */
        fun getSystemTabLimit(): Int {
            return systemTabLimit
        }

        /**
         * Returns the limit for special class tab.
         */
        fun getSpecialTabLimit(): Int {
            return specialTabLimit
        }

        /** Index of the public class tab in the pager (its banner position). */
        fun getCurrentIndex(): Int {
            // Returns the index written in onViewCreated, or 1 before any instance has set it.
            return publicClassTabIndex
        }

        /** Banner position of the special course tab. */
        fun getPosition(): Int {
            return specialCoursePosition
        }

        /** Banner position of the system class tab. */
        fun currentPosition(): Int {
            return systemClassPosition
        }

        /** Banner position of the special system course tab. */
        fun getBannerPosition(): Int {
            return specialSystemPosition
        }

    }
}
