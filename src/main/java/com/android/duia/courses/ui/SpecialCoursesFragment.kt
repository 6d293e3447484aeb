/*
 * Shows a pull-to-refresh list of special courses with a banner carousel above it, and handles
 * taps on courses, banners, subscribe and study buttons. The course and banner view models are
 * created lazily from factories keyed by the SKU id. The pay view model and both adapters are
 * created in onViewCreated, so observeViewModels, which uses them, runs only afterwards in
 * onActivityCreated. LiveData emissions drive what the list, banner, error hint and toasts show.
 * Navigation requests leave the fragment as local broadcasts that carry a bundle under
 * "COURSE_BUNDLE_NAME".
 */
package com.android.duia.courses.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.special.ImageAdapter
import app.course.special.SpecialCourseAdapter
import app.live.model.BannerInfo
import app.live.model.PageType
import app.live.model.PayOrder
import app.live.model.ResultCode
import app.utils.CourseViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.CourseHelper
import session.UserSession
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.CourseListViewModel
import com.android.duia.courses.viewmodel.PayViewModel
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.ssx_course_fragment_banner_recycler.*
import com.scwang.smartrefresh.layout.api.RefreshLayout
import network.Status
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
class SpecialCoursesFragment : BaseFragment(),
    SpecialCourseAdapter.SpecialCourseListener,
    ImageAdapter.ImageClickListener, OnRefreshListener {
    /**
     * The factory runs on first access and passes the current SKU id and the constant 1; the model
     * lives in this fragment's own viewModelStore.
     */
    private val courseViewModel by createViewModelLazy(
        CourseListViewModel::class,
        { viewModelStore },
        factoryProducer = {
            CourseViewModelProvider.createCourseTypeViewModel(
                CourseHelper.getSkuId(context)
                    .toInt(), 1
            )
        }
    )
    /**
     * Keyed by the SKU id and by CoursesMainFragment.getPosition(), both read once, when the
     * factory first runs.
     */
    private val bannerViewModel by createViewModelLazy(
        BannerViewModel::class,
        { viewModelStore },
        factoryProducer = {
            CourseViewModelProvider
                .createCourseItemViewModel(
                    CourseHelper.getSkuId(context)
                        .toInt(), CoursesMainFragment.getPosition()
                )
        }
    )
    /**
     * Set to true only at the end of onViewCreated, so setUserVisibleHint does not refresh banners
     * before the views and adapters exist.
     */
    private var dataLoaded = false
    private lateinit var adapter: SpecialCourseAdapter
    private lateinit var bAdapter: ImageAdapter
    private lateinit var payViewModel: PayViewModel


    private fun observeViewModels() {
        // Each course list emission stops the refresh spinner and replaces the whole adapter
        // contents.
        courseViewModel.courses.observe(viewLifecycleOwner, Observer {
            ssx_course_refresh.finishRefresh()
            adapter.setCourses(it)
            adapter.notifyDataSetChanged()
        }
        )
        bannerViewModel.banners.observe(viewLifecycleOwner, Observer {
            // A null or empty banner list hides both the carousel and its indicator.
            if (it == null || it.isEmpty()) {
                ssx_course_bn.visibility = View.GONE
                ssx_course_indicator.visibility = View.GONE
            } else {
                ssx_course_bn.visibility = View.VISIBLE
                ssx_course_indicator.visibility = View.VISIBLE
                // Each non-empty emission builds a fresh ImageAdapter, which replaces the empty
                // one from onViewCreated, and restarts the carousel; nothing happens if the
                // fragment has no context.
                context?.let { ctx ->
                    bAdapter = ImageAdapter(ctx, it)
                    bAdapter.clickListener = this
                    ssx_course_bn.setAdapter(bAdapter)
                    bAdapter.notifyDataSetChanged()
                    ssx_course_bn.start()
                }
            }
        })
        // The spinner is finished for every state, LOADING included. FAILED hides the list and
        // shows an error hint whose retry button reloads everything; any other status shows the
        // list again.
        courseViewModel.loadState.observe(viewLifecycleOwner, Observer {
            ssx_course_refresh.finishRefresh()
            when (it.status) {
                Status.LOADING -> {
                    // nothing to show while loading
                }
                Status.FAILED -> {
                    ssx_course_rv.visibility = View.GONE
                    showEmptyHint(
                        R.drawable.ssx_course_net_error, R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener {
                            refreshData()
                        }
                    )
                }
                else -> {
                    ssx_course_rv.visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })
        // On success the fragment shows a toast and reloads both lists; on any other result it
        // shows the returned message and redraws the list.
        payViewModel.getStatusLiveData().observe(viewLifecycleOwner, Observer {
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

    private fun refreshBanners() {
        bannerViewModel.refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override val pageTitle = "专题课"

    /**
     * Re-reads the SKU id on every call, so a changed SKU reaches both view models before banners
     * and then courses are reloaded.
     */
    override fun refreshData() {
        courseViewModel.setSkuId(CourseHelper.getSkuId(context).toInt())
        bannerViewModel.setSkuId(CourseHelper.getSkuId(context).toInt())
        bannerViewModel.refresh()
        courseViewModel.refresh()
    }

    /**
     * Scans classList for an entry with courseType 1 whose classTypeId equals the order id. If
     * that entry's type is not 6, it opens the entry, waits 1000 ms, switches the parent to the
     * "我的班级" tab, and stops at this first match. Type 6 shows an expired toast and the scan goes
     * on. With no match, or a null list, nothing happens. The cast assumes the parent fragment is
     * a CoursesMainFragment.
     */
    override fun onStudyClick(position: Int, data: PayOrder) {
        if (context != null) {
            val classList = courseViewModel.classList.value
            if (classList != null) {
                for (bean in classList) {
                    if (bean.courseType == 1 && bean.classTypeId == data.id) {
                        if (bean.type != 6) {
                            TormeVelFrameHelper.jumpTormeVelActivity(requireContext(), bean)
                            //延迟1秒跳转
                            Handler().postDelayed({
                                (parentFragment as CoursesMainFragment).selectTabByTitle("我的班级")
                            }, 1000)
                            return
                        } else {
                            Toast.makeText(context, "课程已过期", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The banner is sent as Gson JSON together with the BANNER event type and the current tab
     * position.
     */
    override fun onImageClick(bannerInfo: BannerInfo?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        val gson = GsonBuilder().create()
        bundle.putString(
            "COURSE_JUMP_BANNER",
            gson.toJson(bannerInfo, BannerInfo::class.java)
        )
        bundle.putInt("COURSE_EVENT_TYPE", PageType.BANNER.type)
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getPosition())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    /**
     * Observers are attached here because the adapters and payViewModel they touch are set up in
     * onViewCreated, which runs earlier. Banners are loaded now only if the page is already
     * visible.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
            observeViewModels()
        if (userVisibleHint) {
            refreshBanners()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty or error hint is placed inside the content container, so the FAILED state can
        // show it.
        inflateEmptyHint(R.id.ssx_course_cl_content)
        // A custom header is applied only when one is available.
        refreshHeader?.let {
            ssx_course_refresh.setRefreshHeader(it)
        }
        payViewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        ssx_course_refresh.setOnRefreshListener(this)
        ssx_course_rv.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        // The adapters start empty and are filled by the LiveData observers.
        adapter = SpecialCourseAdapter(view.context, ArrayList<PayOrder>())
        adapter.setListener(this)
        ssx_course_rv.adapter = adapter
        ssx_course_rv.adapter = adapter
        bAdapter = ImageAdapter(view.context, ArrayList<BannerInfo>())
        bAdapter.clickListener = this
        ssx_course_bn.setIndicator(ssx_course_indicator, false)
        dataLoaded = true
    }

    /**
     * A logged-in user starts a promotion fetch for the order's stage, unless a poll subscription
     * exists and is not yet disposed. A user who is not logged in gets a login request broadcast
     * instead.
     */
    override fun onSubscribeClick(position: Int, data: PayOrder) {
        var isLogin = UserSession.isLogin()

        if(isLogin) {
            val poll = payViewModel.getPollSubscription()
            // a request that is still running blocks another one
            poll?.let {
                if(!it.isDisposed)
                    return
            }
            payViewModel.fetchPromotion(data.stage, data)
        }else {
            val intent = Intent("COURSE_LOGIN_ACTION")
            context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        }
    }

    /**
     * This can be called before the view exists, so dataLoaded guards the banner refresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && dataLoaded) {
            refreshBanners()
        }
    }

    /**
     * Requests the pay detail page for the order's stage, with COURSE_TYPE set to true.
     */
    override fun onCourseClick(position: Int, data: PayOrder) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        bundle.putBoolean("COURSE_TYPE", true)
        bundle.putInt("COURSE_JUMP_DETAIL", data.stage)
        bundle.putInt("COURSE_EVENT_TYPE", PageType.PAY_DETAIL.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }
}
