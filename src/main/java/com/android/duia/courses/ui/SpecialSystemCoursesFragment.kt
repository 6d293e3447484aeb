/*
 * Shows a pull-to-refresh list of courses with a banner carousel above it, fed by a course view
 * model and a banner view model. Views and adapters are built in onViewCreated, and the LiveData
 * observers are registered later in onActivityCreated, so the observers can rely on the adapters
 * and payViewModel already being set. refreshData pushes the current sku id into both view models
 * and reloads them. Row and banner taps become local broadcasts, while sign-up goes through the
 * order view model, whose result shows a toast and may trigger a reload.
 */
package com.android.duia.courses.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.CourseListViewModel
import com.android.duia.courses.viewmodel.CourseOrderViewModel
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.google.gson.GsonBuilder
import app.course.special.ImageAdapter
import adapters.SpecialSystemCourseAdapter
import app.live.model.BannerInfo
import app.live.model.PageType
import app.live.model.PayOrder
import app.live.model.ResultCode
import app.utils.CourseViewModelProvider
import network.Status
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.CourseHelper
import session.UserSession
import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*

class SpecialSystemCoursesFragment : BaseFragment(), SpecialSystemCourseAdapter.Listener, ImageAdapter.ImageClickListener,
    OnRefreshListener {

    // Created lazily on first access from a factory built with the current sku id and the fixed
    // value 2. After that, sku changes reach it only through setSkuId in refreshData.
    private val courseViewModel: CourseListViewModel by viewModels(factoryProducer = {
        CourseViewModelProvider.createCourseTypeViewModel(
            CourseHelper.getSkuId(context).toInt(),
            2
        )
    })

    // The banner position is read once, when this view model is first created, so later position
    // changes do not reach the factory.
    private val bannerViewModel: BannerViewModel by viewModels(factoryProducer = {
        CourseViewModelProvider.createCourseItemViewModel(
            CourseHelper.getSkuId(context).toInt(),
            CoursesMainFragment.getBannerPosition()
        )
    })

    // Assigned in onViewCreated and scoped to this fragment. It must be set before
    // observeViewModels reads statusLiveData in onActivityCreated.
    private lateinit var payViewModel: CourseOrderViewModel

    private lateinit var adapter: SpecialSystemCourseAdapter
    private lateinit var bAdapter: ImageAdapter
    // Set at the end of onViewCreated so that setUserVisibleHint does not touch banner views
    // before they exist.
    private var viewCreated = false


    private fun observeViewModels() {
        courseViewModel.courses.observe(viewLifecycleOwner, Observer {
            // The refresh spinner is stopped both here and on every load-state change, so
            // whichever arrives first ends it.
            ssx_course_refresh.finishRefresh()
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        })
        // A null or empty list hides both the carousel and its indicator. A non-empty list builds
        // a fresh ImageAdapter, replacing the placeholder from onViewCreated, and restarts the
        // carousel.
        bannerViewModel.banners.observe(viewLifecycleOwner, Observer { banners ->
            if (banners.isNullOrEmpty()) {
                ssx_course_bn.visibility = View.GONE
                ssx_course_indicator.visibility = View.GONE
                return@Observer
            }
            ssx_course_bn.visibility = View.VISIBLE
            ssx_course_indicator.visibility = View.VISIBLE

            // If the fragment has no context, the views stay visible but keep their previous
            // adapter.
            val context = context ?: return@Observer
            bAdapter = ImageAdapter(context, banners)
            bAdapter.clickListener = this
            ssx_course_bn.setAdapter(bAdapter)
            bAdapter.notifyDataSetChanged()
            ssx_course_bn.start()
        })
        // LOADING leaves the screen unchanged. FAILED hides the list and shows the error hint,
        // whose retry button reloads everything. Any other status shows the list and clears the
        // hint.
        courseViewModel.loadState.observe(viewLifecycleOwner, Observer { state ->
            ssx_course_refresh.finishRefresh()
            when (state.status) {
                Status.LOADING -> {
                    // ignored
                }
                Status.FAILED -> {
                    ssx_course_rv.visibility = View.GONE
                    showEmptyHint(R.drawable.ssx_course_net_error
                        , R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener {
                            refreshData()
                        })
                }
                else -> {
                    ssx_course_rv.visibility = View.VISIBLE
                    loadCourses()
                }
            }
        })

        // On SUCCESS the whole page reloads. Otherwise the message from the result is shown and
        // the rows are redrawn without new data.
        payViewModel.statusLiveData.observe(viewLifecycleOwner, Observer {
            when (it.result) {
                ResultCode.SUCCESS -> {
                    Toast.makeText(context, "报名成功!", Toast.LENGTH_SHORT).show()
                    refreshData()
                }
                else -> {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /** The loaded courses are shown: the error hint goes away and the rows are drawn again. */
    private fun loadCourses() {
        hideEmptyHint()
        adapter.notifyDataSetChanged()
    }

    private fun refreshBanners() {
        bannerViewModel.refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override val pageTitle: String get() {
        return "专题/系统课"
    }

    // The sku id is read again on every refresh so both view models follow a changed sku before
    // their data is reloaded.
    override fun refreshData() {
        courseViewModel.setSkuId(CourseHelper.getSkuId(context).toInt())
        bannerViewModel.setSkuId(CourseHelper.getSkuId(context).toInt())
        bannerViewModel.refresh()
        courseViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty hint is inflated into the content container before anything else, so later
        // showEmptyHint calls have a view to use.
        inflateEmptyHint(R.id.ssx_course_cl_content)
        // A custom header is applied only when the base class provides one; otherwise the layout
        // keeps its default.
        if (refreshHeader != null) {
            ssx_course_refresh.setRefreshHeader(refreshHeader!!)
        }

        payViewModel = ViewModelProvider(this).get(CourseOrderViewModel::class.java)

        ssx_course_refresh.setOnRefreshListener(this)
        ssx_course_rv.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        adapter = SpecialSystemCourseAdapter(view.context, ArrayList())
        adapter.setListener(this)
        ssx_course_rv.adapter = adapter
        ssx_course_rv.adapter = adapter

        // An empty placeholder adapter; the banner observer swaps in a real one once data arrives.
        bAdapter = ImageAdapter(view.context, ArrayList())
        bAdapter.clickListener = this
        ssx_course_bn.setIndicator(ssx_course_indicator, false)

        viewCreated = true


    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible after the view exists reloads banners only, not courses.
        if (isVisibleToUser && viewCreated ) {
            refreshBanners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    = inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered only here, after onViewCreated has set up adapter and
        // payViewModel. If the page is already visible, banners load at once.
        observeViewModels()
        if (userVisibleHint) {
            refreshBanners()
        }
    }

    override fun onSignUpClick(position: Int, data: PayOrder) {
        val isLogin = UserSession.isLogin()
        // The check `?.isDisposed != false` passes when there is no subscription or it is
        // disposed. So a logged-in user starts a promotion fetch only while no poll is running. If
        // a poll is active the tap does nothing, and a logged-out user triggers a login broadcast
        // instead.
        if (isLogin && payViewModel.pollSubscription?.isDisposed != false) {
            payViewModel.fetchPromotion(data.stage, data)
        } else if (!isLogin) {
            val intent = Intent("COURSE_LOGIN_ACTION")
            context?.let { c ->
                LocalBroadcastManager.getInstance(c).sendBroadcast(intent)
            }
        }
    }

    override fun onDetailClick(position: Int, data: PayOrder) {
        //点击课程详情
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // Only score 1 adds COURSE_TYPE; for any other score the key is simply absent from the
        // bundle.
        if (data.score == 1) {
            bundle.putBoolean("COURSE_TYPE", true)
        }
        bundle.putInt("COURSE_JUMP_DETAIL", data.stage)
        bundle.putInt("COURSE_EVENT_TYPE", PageType.PAY_DETAIL.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let { c ->
            LocalBroadcastManager.getInstance(c).sendBroadcast(intent)
        }
    }

    override fun onClassClick(position: Int, data: PayOrder) {
        val context = context ?: return
        // Looks for entries with course type 1 whose class type id equals the order id. An entry
        // of type 6 shows an expired toast and the loop continues, so several expired matches each
        // show a toast. The first other match opens its activity and stops.
        val list = courseViewModel.classList.value as ArrayList<ClassListBean>?
        list?.forEach { cl ->
            if (cl.getCourseType() == 1 && cl.getClassTypeId() == data.id) {
                if (cl.getType() != 6) {
                    TormeVelFrameHelper.jumpTormeVelActivity(context, cl)
                    // After 1000 ms, once the new activity has had time to open, the parent
                    // switches to its own-classes tab.
                    Handler().postDelayed(
                        ParentFragmentRunnable(context, this, data), 1000)
                    return
                }
                Toast.makeText(context, "课程已过期", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private class ParentFragmentRunnable(
        private val context: Context,
        private val fragment: SpecialSystemCoursesFragment,
        private val data: PayOrder
    ) : Runnable {
        override fun run() {
            // The parent fragment must be a CoursesMainFragment; otherwise this cast throws when
            // the delayed task runs.
            val parentFragment = fragment.parentFragment as CoursesMainFragment
            parentFragment.selectTabByTitle("我的班级")
        }
    }

    override fun onImageClick(bannerInfo: BannerInfo?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        // The whole banner is passed as a JSON string, alongside the same banner position used to
        // build bannerViewModel.
        val s = GsonBuilder().create().toJson(bannerInfo, BannerInfo::class.java)
        bundle.putString("COURSE_JUMP_BANNER", s)
        bundle.putInt("COURSE_EVENT_TYPE", PageType.BANNER.type)
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getBannerPosition())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let { c ->
            LocalBroadcastManager.getInstance(c).sendBroadcast(intent)
        }
    }
}
