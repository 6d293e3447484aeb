/*
 * Shows a pull-to-refresh list of open classes and system-class packages for the current course,
 * fed by a view model that posts PToVData results into LiveData. Each result is routed by its
 * numeric type code in onDataChanged, which stores the matching list and calls rebuildItems to
 * turn both lists into one flat adapter list. Two loaded flags, openLoaded and baobanLoaded, make
 * a refresh finish only after both fetches report back. Resumes and EventBus events compare cached
 * user and course ids with the current session and refetch when they differ. Item clicks route by
 * click type to scheme pages, playback, subscription or a detail screen whose result is merged
 * back.
 */
package com.evdanix.qbankapp.appqbank.ui.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import common.CourseHelper
import session.UserSession
import com.evdanix.cyleria.ui_new.course_home.other.SafeLinearLayoutManager
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.opencourse.other.OpenClassHelper
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseFragment
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.qbankapp.appqbank.bean.CourseItemTitleBean
import com.evdanix.qbankapp.appqbank.bean.PToVData
import com.evdanix.qbankapp.appqbank.bean.event.ReceiverEvent
import com.evdanix.qbankapp.appqbank.ui.course.viewmodel.AQbankCourseLeftViewModel
import com.evdanix.qbankapp.appqbank.utils.GuideMiniProgramHelper
import com.evdanix.qbankapp.appqbank.utils.RouteUtils
import com.evdanix.qbankapp.appqbank.view.YYGhsWxMiniDialog
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import app.courselist.CourseListAdapter
import app.util.NetworkUtils2
import app.popup.ManagedPopup
import app.popup.PuwManager
import app.util.CommonUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Its view model must exist before any fetch or rebuild, because getPresenter is the only place
 * mViewModel is assigned.
 */
class AQbankCourseLeftFragment : AQbankBaseFragment() {
    /**
     * Null or empty means the open-class section, including its title row, is left out of the
     * list.
     */
    private var openClasses: List<OpenClassesEntity>? = null
    private var baobanList: List<BaobanEntity>? = null
    /**
     * Lets the first onResume skip reloading, since loadData already starts the initial fetches.
     */
    private var firstResume = true
    /**
     * Holds the user and course ids seen at the last load; reloadIfChanged compares them with the
     * session to decide what to refetch.
     */
    private var cachedUserId = 0
    private var cachedCourseId = 0

    /**
     * Replaced by a new list on each rebuild rather than cleared, so the adapter's earlier list is
     * never changed in place.
     */
    @Volatile
    lateinit var allData: MutableList<Any>

    private lateinit var adapter: CourseListAdapter

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var noNetLayout: LinearLayout
    override fun getLayoutId() = R.layout.aqbank_fragment_course_left
    private lateinit var mViewModel: AQbankCourseLeftViewModel
    /**
     * Creates the view model and subscribes to its results; observeViewModel needs mViewModel
     * assigned first.
     */
    override fun getPresenter(): QbankBaseViewModel? {
        mViewModel = ViewModelProviders.of(this).get(AQbankCourseLeftViewModel::class.java)

        observeViewModel()
        return mViewModel
    }

    /**
     * Always closes the progress dialog, but ends the pull-to-refresh only when it is active and
     * both fetches have reported. For example, after onRefresh both flags are false; the
     * open-class result sets one to true and the refresh keeps spinning until the package result
     * sets the other.
     */
    private fun completeRefresh() {
        mViewModel.dismissProgressDialog()
        if (refreshLayout.state == RefreshState.Refreshing) {
            if (openLoaded && baobanLoaded) {
                refreshLayout.finishRefresh()
            }
        }
    }

    private fun observeViewModel() {
        mViewModel.getResultLiveData().observe(this, Observer { onDataChanged(this, it) })
    }

    /**
     * Registers for EventBus events and takes the starting user and course ids, which
     * reloadIfChanged compares against later.
     */
    override fun initData(bundle: Bundle?) {
        EventBusHelper.registerIfAbsent(this)
        cachedUserId = UserSession.getUserId().toInt()
        cachedCourseId = CourseHelper.getCourseId(context).toInt()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiverEvent(receiverEvent: ReceiverEvent) {
        // Only event type 6 is handled; it runs the same change check as a later resume.
        when (receiverEvent.eventType) {
            6 -> {
                reloadIfChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // A missing network only swaps in the no-network layout here; the reload below still runs.
        if (!NetworkUtils2.isNetworkConnected(
                activity!!.applicationContext
            )
        ) {
            noNetLayout.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        }
        if (firstResume) {
            firstResume = false
            return
        }

        reloadIfChanged()
    }

    // Reloads when the logged-in user or the selected course changed since the last load
    private fun reloadIfChanged() {
        // A user change refetches only open classes. A course change clears both lists and
        // rebuilds right away so stale entries vanish, then shows loading and refetches both. When
        // both ids changed, open classes are requested twice. With no change, open classes are
        // still refetched.
        var changed = false
        if (cachedUserId != UserSession.getUserId().toInt()) {
            openClasses = null
            changed = true
            mViewModel.fetchOpenClasses()
            cachedUserId = UserSession.getUserId().toInt()
        }
        if (cachedCourseId != CourseHelper.getCourseId(context).toInt()) {
            openClasses = null
            baobanList = null
            rebuildItems()
            changed = true
            mViewModel.showLoadingView()
            mViewModel.fetchOpenClasses()
            mViewModel.fetchBaobanList()
            cachedCourseId = CourseHelper.getCourseId(context).toInt()
        }
        if (!changed) {
            mViewModel.fetchOpenClasses()
        }
    }

    /**
     * Initial load: shows the loading view and requests both lists; each answer arrives separately
     * through onDataChanged.
     */
    override fun loadData() {
        mViewModel.showLoadingView()
        mViewModel.fetchOpenClasses()
        mViewModel.fetchBaobanList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 27 is the detail screen opened by the 101011 click; result 72 carries the
        // updated class as JSON under "open_course".
        if (requestCode == 27 && resultCode == 72) {
            var openClass: OpenClassesEntity? = null
            val s = data?.getStringExtra("open_course")
            if (CommonUtils2.hasText(s)) {
                openClass = com.google.gson.Gson().fromJson(s, OpenClassesEntity::class.java)
            }
            // Only subscribeNum and state of the first entry with the same id are copied, then the
            // list is rebuilt; an unknown id or an empty list changes nothing.
            if (openClass != null && CommonUtils2.hasItems(openClasses)) {
                openClasses?.let { list ->
                    for (it in list) {
                        if (it.id != openClass.id) {
                            continue
                        }

                        it.subscribeNum = openClass.subscribeNum
                        it.state = openClass.state
                        rebuildItems()
                        break
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Paired with the registration in initData.
        EventBusHelper.unregister(this)
    }

    /**
     * Both start true, so completeRefresh can end a refresh only after onRefresh has set them
     * false and both results have come back.
     */
    private var openLoaded = true
    private var baobanLoaded = true

    @Synchronized
    private fun rebuildItems() {
        // The list always begins with a 10104 header entry, then a 10101 title plus sorted open
        // classes, then a 10102 title plus packages; each section appears only when its list has
        // items.
        allData = ArrayList()
        allData.add(
            CourseItemTitleBean(
                10104,
                "",
                ""
            )
        )
        if (CommonUtils2.hasItems(openClasses)) {
            allData.add(
                CourseItemTitleBean(
                    10101,
                    "更多",
                    "今日直播公开课"
                )
            )
            // The sorted list is written back to the field, so later clicks and the "more" page
            // get the same order.
            openClasses = OpenClassHelper.sortByState(
                openClasses
            )
            allData.addAll(
                openClasses!!
            )
        }
        if (CommonUtils2.hasItems(baobanList)) {
            allData.add(
                CourseItemTitleBean(
                    10102,
                    "",
                    "系统班"
                )
            )
            allData.addAll(baobanList!!)
        }

        if (CommonUtils2.hasItems(allData)) {
            mViewModel.showContentView()
            // The new list is handed over and the whole adapter is redrawn; stable ids are on, so
            // each item needs its own id.
            adapter.setDataList(allData)
            adapter.notifyDataSetChanged()
        } else {
            mViewModel.showEmptyView()
        }
    }

    override fun initView(rootView: View?) {
        noNetLayout = rootView!!.findViewById(R.id.ll_no_net)
        refreshLayout = rootView.findViewById(R.id.rfl_course_left)
        recyclerView = rootView.findViewById(R.id.rlv_course_left)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableOverScrollDrag(false)
        recyclerView.layoutManager = SafeLinearLayoutManager(
            activity
        )
        // The item animator is removed, which matters because every rebuild calls
        // notifyDataSetChanged.
        recyclerView.itemAnimator = null
        adapter = CourseListAdapter(
            context,
            null,
            clickListener
        )
        adapter.setHasStableIds(true)
        recyclerView.adapter = adapter
    }

    // Adapter click callback; the payload's type depends on the click type
    private val clickListener: (Int, Any?, Int) -> Unit =
        { _, payload, clickType ->
            if (clickType != 101011) {
                // Click type 10100 is a title row whose payload is its Int title type; 10101 is an
                // open class; 10102 is a package; 101011 opens the detail screen.
                when (clickType) {
                    10100 -> {
                        when (payload as Int) {
                            10101 -> {
                                if (CommonUtils2.hasItems(
                                        openClasses
                                    )
                                ) {
                                    // Scheme 61559 gets the open classes as JSON under "homeData".
                                    val intent = SchemeHelper.createSchemeIntent(61559, null)
                                    if (CommonUtils2.hasItems(
                                            openClasses
                                        )
                                    ) {
                                        intent.putExtra("homeData", Gson().toJson(openClasses))
                                    }
                                    startActivity(intent)
                                }
                            }
                            10102 -> {
                                RouteUtils.openBaobanList(
                                    activity!!.applicationContext,
                                    CourseHelper.getCourseId(context).toString(),
                                    "home_page"
                                )
                            }
                        }
                    }
                    10101 -> {
                        val openClass = payload as OpenClassesEntity
                        // Action is chosen from states: 0 subscribes, or opens the login scheme
                        // when logged out; 1 plays live; 2 plays the recording. Other values do
                        // nothing.
                        when (openClass.states) {
                            0 -> {
                                if (UserSession.isLogin()) {
                                    // The dialog is closed when result 101013 or 101014 arrives.
                                    mViewModel.showProgressDialog()
                                    mViewModel.subscribeOpenClass(
                                        openClass
                                    )
                                } else {
                                    // Extras for scheme 61591, the page opened when a logged-out
                                    // user taps a class in state 0.
                                    val extra = Bundle()
                                    extra.putString("type", "duiaapp")
                                    extra.putString("task", "finish")
                                    extra.putString("scene", "home_page")
                                    extra.putString("position", "r_syzcwz_homeregister")
                                    SchemeHelper.openScheme(61591, extra)
                                }
                            }
                            1 -> TormeVelFrameHelper.playOciLiving(openClass)
                            2 -> TormeVelFrameHelper.playOciRecord(openClass)
                        }
                    }
                    10102 -> {
                        RouteUtils.openBaobanDetail(activity, (payload as BaobanEntity).id.toString(), "home_page")
                    }
                }
            } else {
                // The result comes back through onActivityResult with request code 27.
                startActivityForResult(
                    Intent(
                        context,
                        OpenCourseDetailActivity::class.java
                    ).putExtra("open_course", Gson().toJson(payload as OpenClassesEntity?)),
                    27
                )
            }
        }

    /**
     * Offline, the refresh ends right away with a toast and no fetch. Online, both loaded flags
     * are cleared so completeRefresh waits for both fetches.
     */
    private fun onRefresh(fragment: AQbankCourseLeftFragment) {
        if (!NetworkUtils2.isNetworkConnected(
                activity!!.applicationContext
            )
        ) {
            ToastUtils.showCenter("网络不给力，请检查网络设置")
            fragment.refreshLayout.finishRefresh()
            return
        }

        fragment.openLoaded = false
        fragment.baobanLoaded = false

        fragment.mViewModel.fetchOpenClasses()
        fragment.mViewModel.fetchBaobanList()
    }

    /**
     * Retry from the no-network layout; it reloads both lists like loadData, with the loading view
     * first.
     */
    private fun onNoNetClick(fragment: AQbankCourseLeftFragment) {
        fragment.mViewModel.showLoadingView()
        fragment.mViewModel.fetchOpenClasses()
        fragment.mViewModel.fetchBaobanList()
    }

    private fun onDataChanged(fragment: AQbankCourseLeftFragment, it: Any?) {
        // Each result resets the no-network or list visibility from the current connection.
        if (!NetworkUtils2.isNetworkConnected(
                activity!!.applicationContext
            )
        ) {
            fragment.noNetLayout.visibility = View.VISIBLE
            fragment.refreshLayout.visibility = View.GONE
        } else {
            fragment.noNetLayout.visibility = View.GONE
            fragment.refreshLayout.visibility = View.VISIBLE
        }
        val dataStore: PToVData =
            it as PToVData
        when (dataStore.type) {
            10101 -> {
                fragment.openLoaded = true
                fragment.completeRefresh()
                // A list is kept only if it is non-empty and its first element has the expected
                // type; otherwise it becomes null, which hides that section.
                fragment.openClasses =
                    if (dataStore.data is List<*> && CommonUtils2.hasItems(
                            dataStore.data
                        ) && dataStore.data[0] is OpenClassesEntity
                    ) {
                        dataStore.data as List<OpenClassesEntity>
                    } else {
                        null
                    }
                fragment.rebuildItems()
            }
            10102 -> {
                fragment.baobanLoaded = true
                fragment.completeRefresh()
                fragment.baobanList =
                    if (dataStore.data is List<*> && CommonUtils2.hasItems(
                            dataStore.data
                        ) && dataStore.data[0] is BaobanEntity
                    ) {
                        dataStore.data as List<BaobanEntity>
                    } else {
                        null
                    }
                fragment.rebuildItems()
            }
            // Type codes 101012 and 101021 only mark their fetch as reported so the refresh can
            // finish; the stored lists are untouched.
            101012 -> {
                fragment.openLoaded = true
                fragment.completeRefresh()
            }
            101021 -> {
                fragment.baobanLoaded = true
                fragment.completeRefresh()
            }
            // Subscribe result: the returned state picks the toast, state 0 showing the cancel
            // text. The rebuild shows the new state only if the view model updated the listed
            // entity itself, since this entity is not merged into openClasses here.
            101013 -> {
                fragment.mViewModel.dismissProgressDialog()
                val openClassesSub: OpenClassesEntity =
                    dataStore.data as OpenClassesEntity
                ToastUtils.showCenter((if (openClassesSub.state == 0) "取消预约" else "预约") + "成功")
                fragment.rebuildItems()
                // After a subscription, the advisory status is queried; a false answer queues
                // YYGhsWxMiniDialog through PuwManager on the home-page scope. Errors and
                // exceptions are ignored.
                if (openClassesSub.state != 0) {
                    GuideMiniProgramHelper.queryAdvisoryStatus(object : MVPModelCallbacks<Boolean> {
                        override fun onSuccess(baseModel: Boolean) {
                            handleAdvisory(baseModel)
                        }
                        private fun handleAdvisory(advisory: Boolean) {
                            if (!advisory) {
                                YYGhsWxMiniDialog.newInstance().also {
                                    PuwManager.getInstance().addDialogFragment(fragment.fragmentManager, it, "", 1000, ManagedPopup.DisplayScope.HOME_PAGE)
                                }
                            }
                        }

                        override fun onError(throwable: Throwable?) {

                        }

                        override fun onException(api: BaseModel<*>?) {

                        }

                    })
                }
            }
            // Subscribe failure: the data is a String that prefixes the failure toast.
            101014 -> {
                fragment.mViewModel.dismissProgressDialog()
                val msg: String = dataStore.data as String
                ToastUtils.showCenter(msg + "失败")
            }
        }
    }

    /**
     * Needs the views from initView, so it must run after initView.
     */
    override fun initListener() {
        refreshLayout.setOnRefreshListener { onRefresh(this) }
        noNetLayout.setOnClickListener { onNoNetClick(this) }
    }
}
