/*
 * Shows the logged-in user's classes in a pull-to-refresh list. refreshData asks
 * TormeVelFrameHelper to fetch the class list over the network; on success it reads the stored
 * list back and keeps course type 1, limited to the skuIds when that list is non-empty.
 * showClasses refills the list shared with the ClassListAdapter and switches between the list and
 * the empty hint. showFailure shows a network-error hint whose retry calls refreshData. Both end
 * the refresh animation, and both return early once the view is gone, since network callbacks can
 * arrive after that.
 */
package com.android.duia.courses.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.special.ClassListAdapter
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import session.UserSession

/**
 * The "my class" tab of the course tabs: the user's recorded classes (course type 1) fetched from
 * the class list, limited to the SKUs the host passed in when it passed any. A row opens its class.
 * Without login, or when no class is left, the empty hint is shown.
 */
class SSXCourseTormeVelFragment : BaseFragment(), OnRefreshListener {

    /**
     * This same instance is handed to ClassListAdapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private val classes = ArrayList<ClassListBean>()
    private var skuIds: List<Int>? = null

    override val pageTitle: String
        get() = context?.getString(R.string.tab_my_class_title) ?: ""

    fun setSkuIds(ids: List<Int>) {
        skuIds = ids
        // Before the view exists the ids are only stored; the refreshData call in onViewCreated
        // then uses them.
        if (view != null) {
            refreshData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflateEmptyHint(R.id.ssx_course_cl_content)
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)
        refreshHeader?.let { refresh.setRefreshHeader(it) }
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener(this)
        // The tab has no banner of its own.
        (view.findViewById<View>(R.id.ssx_course_bn).parent as View).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.ssx_course_rv).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            adapter = ClassListAdapter(classes)
        }
        refreshData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    override fun refreshData() {
        if (view == null) {
            return
        }
        if (!UserSession.isLogin()) {
            // When logged out, an empty list leads showClasses to the no-class hint without any
            // request.
            showClasses(emptyList())
            return
        }
        TormeVelFrameHelper.getClassListByNet(object : MVPModelCallbacks<Any?> {
            override fun onSuccess(t: Any?) {
                // Copied to a local so the filter reads a single value; null or empty keeps every
                // class of course type 1.
                val ids = skuIds
                showClasses(TormeVelFrameHelper.getClassList().orEmpty().filter {
                    it.courseType == 1 && (ids.isNullOrEmpty() || ids.contains(it.skuId))
                })
            }

            override fun onError(throwable: Throwable?) {
                showFailure()
            }

            override fun onException(baseModel: BaseModel<*>?) {
                showFailure()
            }
        })
    }

    private fun showFailure() {
        val root = view ?: return
        root.findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
        root.findViewById<RecyclerView>(R.id.ssx_course_rv).visibility = View.GONE
        showEmptyHint(R.drawable.ssx_course_net_error, R.string.ssx_course_net_error, R.drawable.ssx_course_click_retry,
            View.OnClickListener { refreshData() })
    }

    private fun showClasses(list: List<ClassListBean>) {
        val root = view ?: return
        root.findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
        classes.clear()
        classes.addAll(list)
        val rv = root.findViewById<RecyclerView>(R.id.ssx_course_rv)
        // The adapter holds the classes list itself, so a data-set change notice is enough to show
        // the new rows.
        rv.adapter?.notifyDataSetChanged()
        if (classes.isEmpty()) {
            rv.visibility = View.GONE
            // Unlike the network-error hint, this one gets no retry action.
            showEmptyHint(R.drawable.ssx_course_empty_data, R.string.ssx_course_no_class, R.drawable.ssx_course_click_retry, null)
        } else {
            rv.visibility = View.VISIBLE
            hideEmptyHint()
        }
    }
}
