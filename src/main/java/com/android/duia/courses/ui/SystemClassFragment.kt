/*
 * Shows a pull-to-refresh list of paid-order courses under an image banner, fed by two view models
 * keyed by the SKU id from CourseHelper. onViewCreated wires up the list, the refresh layout and
 * the banner indicator, then sets a flag. onActivityCreated subscribes to both view models'
 * LiveData and loads banners if the page is already visible. Later visibility changes load banners
 * again. A pull or the retry button refreshes both models with a freshly read SKU id. The
 * observers end the refresh spinner, swap in course data, toggle the error hint and rebuild the
 * banner adapter.
 */
package com.android.duia.courses.ui

import adapter.CourseAdapter
import app.course.special.ImageAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.CourseListViewModel
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import common.CourseHelper
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.live.model.BannerInfo
import app.live.model.PageType
import app.live.model.PayOrder
import network.Status
import app.utils.CourseViewModelProvider
import com.scwang.smartrefresh.layout.api.RefreshLayout
class SystemClassFragment : BaseFragment(), OnRefreshListener, ImageAdapter.ImageClickListener {
    private lateinit var bannerAdapter: ImageAdapter
    private var courseAdapter: CourseAdapter? = null
    /**
     * Set true only at the end of onViewCreated, so setUserVisibleHint does not request data
     * before the views it updates exist.
     */
    private var viewCreated4: Boolean = false

    /**
     * Created lazily on first access, with the SKU id parsed as an Int and a fixed second argument
     * of 0.
     */
    private val mainViewModel: CourseListViewModel by viewModels {
        CourseViewModelProvider.createCourseTypeViewModel(
            CourseHelper.getSkuId(context).toInt(), 0
        )
    }
    /**
     * The position from CoursesMainFragment is read once, when this model is first created;
     * refreshData later updates only its SKU id.
     */
    private val bannerViewModel: BannerViewModel by viewModels {
        CourseViewModelProvider.createCourseItemViewModel(
            CourseHelper.getSkuId(context).toInt(), CoursesMainFragment.currentPosition()
        )
    }
    override val pageTitle: String
        get() = "系统班"

    /**
     * Packs the banner as a Gson JSON string, together with the banner event type and current
     * position, into a bundle and sends it as a local "COURSE_ACTION" broadcast; if the fragment
     * has no context, nothing is sent.
     */
    override fun onImageClick(bannerInfo: BannerInfo?) {
        val intent = Intent("COURSE_ACTION").apply {
            putExtra("COURSE_BUNDLE_NAME", Bundle().apply {
                putString(
                    "COURSE_JUMP_BANNER",
                    GsonBuilder().create().toJson(bannerInfo, BannerInfo::class.java)
                )
                putInt("COURSE_EVENT_TYPE", PageType.BANNER.type)
                putInt("COURSE_BANNER_POSITION", CoursesMainFragment.currentPosition())
            })
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header comes from BaseFragment and is applied only when one is set, otherwise the
        // layout keeps its default header.
        if (refreshHeader != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).setRefreshHeader(refreshHeader!!)
        }
        inflateEmptyHint(R.id.ssx_course_cl_content)
        courseAdapter = CourseAdapter()
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.ssx_course_rv)
        mRecyclerView.adapter = courseAdapter
        val mLinearLayoutManager = LinearLayoutManager(mRecyclerView.context)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = mLinearLayoutManager
        // Load-more is off, so this fragment's onRefresh is reached only by pulling down.
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).setOnRefreshListener(this)

        requireView().findViewById<Banner>(R.id.ssx_course_bn).setIndicator(
            requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator), false
        )
        viewCreated4 = true
    }

    /**
     * Only loads once the view exists; a visibility hint that arrives earlier is covered by the
     * userVisibleHint check in onActivityCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && viewCreated4) {
            requestData()
        }
    }

    /**
     * Observers are registered here rather than in onCreateView because viewLifecycleOwner and
     * requireView are both available after onViewCreated has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModels()

        if (userVisibleHint) {
            requestData()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.ssx_course_fragment_banner_recycler,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModels() {
        // Copies the emitted list into a new ArrayList before handing it to the adapter, then
        // redraws the whole list.
        mainViewModel.courses.observe(viewLifecycleOwner, Observer<ArrayList<PayOrder>> {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            courseAdapter?.let { adapter ->
                adapter.setData(arrayListOf<PayOrder>().apply {
                    addAll(it)
                })
                adapter.notifyDataSetChanged()
            }
        })

        // The spinner is finished for every state, including LOADING. FAILED hides the list and
        // shows the network-error hint, whose retry runs refreshData. Any other status shows the
        // list again.
        mainViewModel.loadState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            when (it.status) {
                Status.LOADING -> {

                }
                Status.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).visibility =
                        View.GONE
                    showEmptyHint(R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener { refreshData() })
                }
                else -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).visibility =
                        View.VISIBLE
                    hideEmptyHint()
                }
            }
        })

        bannerViewModel.banners.observe(viewLifecycleOwner, Observer<ArrayList<BannerInfo>> {
            // A null or empty banner list hides both the banner and its indicator, so no blank
            // carousel shows.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<Banner>(R.id.ssx_course_bn).visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator).visibility =
                    View.GONE
            } else {
                requireView().findViewById<Banner>(R.id.ssx_course_bn).visibility = View.VISIBLE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator).visibility =
                    View.VISIBLE
                // Builds a new adapter on each emission and makes this fragment its click
                // listener, so taps reach onImageClick.
                context?.let { ctx ->
                    bannerAdapter = ImageAdapter(ctx, it)
                    bannerAdapter.clickListener = this
                    requireView().findViewById<Banner>(R.id.ssx_course_bn).apply {
                        setAdapter(bannerAdapter)
                        bannerAdapter.notifyDataSetChanged()
                        start()
                    }
                }
            }
        })
    }

    /**
     * Refreshes banners only; the course list is reloaded through refreshData.
     */
    private fun requestData() {
        bannerViewModel.refresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    /**
     * 刷新页面数据
     */
    override fun refreshData() {
        // The SKU id is read again on every refresh and set on both models before their refresh
        // calls, so a changed SKU is picked up by this reload.
        mainViewModel.setSkuId(CourseHelper.getSkuId(context).toInt())
        bannerViewModel.setSkuId(CourseHelper.getSkuId(context).toInt())
        bannerViewModel.refresh()
        mainViewModel.refresh()
    }
}
